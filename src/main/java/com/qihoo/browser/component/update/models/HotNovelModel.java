package com.qihoo.browser.component.update.models;

import java.io.Serializable;

/** One book of the hot novel card (keys as in the card's JSON). */
public class HotNovelModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cover;
    private String latest_chapter;
    private String url;

    public String getCover() {
        return cover;
    }

    public String getLatest_chapter() {
        return latest_chapter;
    }

    public String getUrl() {
        return url;
    }
}
