package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** The "hot funs" card: pages of pictures with a title and a link. */
public class HotFunsListModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<HotFunsListModel> CREATOR = new JsonParcelCreator<HotFunsListModel>(HotFunsListModel.class);

    private CardAttrModel attr;
    private CardMoreModel more;
    private List<HotFunsModel> list;

    public CardAttrModel getAttr() {
        return attr;
    }

    public CardMoreModel getMore() {
        return more;
    }

    public List<HotFunsModel> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }
}
