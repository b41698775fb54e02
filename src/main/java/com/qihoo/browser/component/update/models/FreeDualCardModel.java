package com.qihoo.browser.component.update.models;

import java.io.Serializable;

/** The "dualcard" entry of the online config: the two free-traffic addresses for dual-SIM phones. */
public class FreeDualCardModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url1;
    private String url2;

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }
}
