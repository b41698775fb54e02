package com.qihoo.browser.freetraffic.models;

import com.qihoo.browser.component.update.models.BaseModel;

import java.util.ArrayList;

/**
 * One row of the traffic consumption detail: a date (a day, or a time within a day) and the
 * traffic used then, in bytes. A day row holds its own rows once they are loaded.
 */
public class FreeConsumeItemModel extends BaseModel {
    private String date;
    private String used;
    private transient boolean loading;
    private transient ArrayList<FreeConsumeItemModel> mFreeConsumeDetailItems = new ArrayList<FreeConsumeItemModel>();

    public FreeConsumeItemModel() {
    }

    public FreeConsumeItemModel(String date, String used) {
        this.date = date;
        this.used = used;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public ArrayList<FreeConsumeItemModel> getFreeConsumeDetailItems() {
        return mFreeConsumeDetailItems;
    }

    public void setFreeConsumeDetailItems(ArrayList<FreeConsumeItemModel> items) {
        this.mFreeConsumeDetailItems = items;
    }

    @Override
    public String toString() {
        return "FreeConsumeItemModel [date=" + date + ", used=" + used + "]";
    }
}
