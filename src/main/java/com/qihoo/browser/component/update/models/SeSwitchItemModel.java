package com.qihoo.browser.component.update.models;

import java.io.Serializable;

/**
 * One entry of the online config's "seswitch" list: a search engine type (1 360so, 2 baidu,
 * 3 easou, 4 google) and the search URL prefix to use for it.
 */
public class SeSwitchItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String prefix;

    public String getType() {
        return type;
    }

    public String getPrefix() {
        return prefix;
    }
}
