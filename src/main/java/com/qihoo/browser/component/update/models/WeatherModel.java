/*
 * Wraps a single string, bgpic, and parcels it as one string, which the Parcel constructor reads
 * back when the creator rebuilds the object.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherModel extends BaseModel {

    private String bgpic;

    public WeatherModel() {
    }

    public WeatherModel(Parcel in) {
        bgpic = in.readString();
    }

    public String getBgpic() {
        return bgpic;
    }

    /**
     * Stores the value as given, including null, which writeString and readString carry through
     * unchanged.
     */
    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(bgpic);
    }

    public static final Parcelable.Creator<WeatherModel> CREATOR = new WeatherModelCreator();
}
