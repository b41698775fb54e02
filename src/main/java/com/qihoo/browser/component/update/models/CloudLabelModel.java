package com.qihoo.browser.component.update.models;

/** The label of the recent-sites card ("nav_recent"). */
public class CloudLabelModel extends BaseModel {
    private String title;
    private boolean visible;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
