package com.qihoo.browser.component.update.models;

import java.io.Serializable;

/** One site link of the search/weather navigation widget. */
public class SearchNavModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String logo;
    private String url;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
