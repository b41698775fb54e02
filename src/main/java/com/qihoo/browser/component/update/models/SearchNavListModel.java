package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** The search/weather navigation widget ("srchnav"): its site links. */
public class SearchNavListModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<SearchNavListModel> CREATOR = new JsonParcelCreator<SearchNavListModel>(SearchNavListModel.class);

    private List<SearchNavModel> list;

    public List<SearchNavModel> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }
}
