package com.qihoo.browser.component.update.models;

import java.io.Serializable;

/** One entry of the navigation index: a card's name, its type and the hash of its data. */
public class NavigationIndexItemModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String type;
    private String hash;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
