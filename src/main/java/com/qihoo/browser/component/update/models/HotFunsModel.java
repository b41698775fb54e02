package com.qihoo.browser.component.update.models;

import java.io.Serializable;

/** One picture of the "hot funs" card. */
public class HotFunsModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
