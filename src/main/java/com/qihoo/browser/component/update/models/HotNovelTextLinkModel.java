package com.qihoo.browser.component.update.models;

import java.io.Serializable;

/** One text link of the hot novel card (keys as in the card's JSON). */
public class HotNovelTextLinkModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
