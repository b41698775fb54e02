package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** The "eventvalidate" config: the event page URLs (domains) the browser trusts. */
public class EventValidateModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<EventValidateModel> CREATOR = new JsonParcelCreator<EventValidateModel>(EventValidateModel.class);

    private List<String> urls;
    /** The encoded key WebViewTab signs event-page requests with. */
    private String mKey;

    public List<String> getUrls() {
        return urls;
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }
}
