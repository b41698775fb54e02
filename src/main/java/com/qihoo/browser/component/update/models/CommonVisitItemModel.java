package com.qihoo.browser.component.update.models;

import java.io.Serializable;

/** One entry of the "commonvisit" list of the online config. */
public class CommonVisitItemModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
