package com.qihoo.browser.component.update.models;

import java.io.Serializable;

/** One news item of the top news card. */
public class TopNewsModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String src;
    private String url;
    private String img;
    private String view_num;

    public String getTitle() {
        return title;
    }

    public String getSrc() {
        return src;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getView_num() {
        return view_num;
    }
}
