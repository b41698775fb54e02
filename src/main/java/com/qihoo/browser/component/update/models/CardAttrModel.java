package com.qihoo.browser.component.update.models;

import java.io.Serializable;

/** The "attr" block of a navigation card: its title and update time. */
public class CardAttrModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
