package com.qihoo.browser.freetraffic.models;

import com.qihoo.browser.component.update.models.BaseModel;

/**
 * One row of the monthly traffic bill: what it was for, when, and the amount in bytes.
 */
public class FreeDetailItemModel extends BaseModel {
    private String remark;
    private String time;
    private String amount;

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }
}
