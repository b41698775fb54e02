package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** The top news card ("nav_top_news"): pages of news items. */
public class TopNewsListModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<TopNewsListModel> CREATOR = new JsonParcelCreator<TopNewsListModel>(TopNewsListModel.class);

    private CardAttrModel attr;
    private CardMoreModel more;
    private List<TopNewsModel> list;

    public CardAttrModel getAttr() {
        return attr;
    }

    public CardMoreModel getMore() {
        return more;
    }

    public List<TopNewsModel> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }
}
