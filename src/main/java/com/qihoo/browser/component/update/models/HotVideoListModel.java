package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** The hot video card ("nav_hot_video"): video items under a title and a "more" link. */
public class HotVideoListModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<HotVideoListModel> CREATOR = new JsonParcelCreator<HotVideoListModel>(HotVideoListModel.class);

    private CardAttrModel attr;
    private CardMoreModel more;
    private List<HotVideoModel> list;

    public CardAttrModel getAttr() {
        return attr;
    }

    public CardMoreModel getMore() {
        return more;
    }

    public List<HotVideoModel> getList() {
        return list;
    }

    public void setList(List<HotVideoModel> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }
}
