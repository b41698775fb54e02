package com.qihoo.browser.component.update.models;

import java.io.Serializable;

/** One show of the hot video card (keys as in the card's JSON); plug_addr is where it plays. */
public class HotVideoModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String intr;
    private String latest_state;
    private String score;
    private String cover;
    private String plug_addr;

    public String getName() {
        return name;
    }

    public String getIntr() {
        return intr;
    }

    public String getLatest_state() {
        return latest_state;
    }

    public String getScore() {
        return score;
    }

    public String getCover() {
        return cover;
    }

    public String getPlug_addr() {
        return plug_addr;
    }
}
