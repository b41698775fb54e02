package com.qihoo.browser.component.update.models;

/**
 * The online config's "nightmode" item: the address of the script that darkens web pages.
 */
public class WebViewNightModel extends BaseModel {

    private String jsurl;

    public String getJSUrl() {
        return jsurl;
    }
}
