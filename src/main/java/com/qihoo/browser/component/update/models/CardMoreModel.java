package com.qihoo.browser.component.update.models;

import java.io.Serializable;

/** The "more" link at the bottom of a navigation card. */
public class CardMoreModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
