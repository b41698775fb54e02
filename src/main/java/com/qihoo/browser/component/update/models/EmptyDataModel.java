package com.qihoo.browser.component.update.models;

/** Stands for a card whose content is local (e.g. "nav_frequent_visit"): it carries only the card id. */
public class EmptyDataModel extends BaseModel {
    private final String id;

    public EmptyDataModel(String id) {
        this.id = id;
    }

}
