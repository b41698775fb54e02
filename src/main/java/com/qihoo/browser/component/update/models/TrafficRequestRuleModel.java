package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** The "save_config" config: whether traffic saving is on, and the hosts/URL prefixes it must skip. */
public class TrafficRequestRuleModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<TrafficRequestRuleModel> CREATOR = new JsonParcelCreator<TrafficRequestRuleModel>(TrafficRequestRuleModel.class);

    private int save;
    private List<String> save_black_list;

    public int getSave() {
        return save;
    }

    public List<String> getSave_black_list() {
        return save_black_list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }
}
