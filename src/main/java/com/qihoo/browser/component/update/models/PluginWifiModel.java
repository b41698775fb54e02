/*
 * Holds two string settings, pushssid and pluginswitch, and moves them across an Android Parcel.
 * The creator rebuilds an instance through the Parcel constructor, which reads the strings back in
 * the same order that writeToParcel writes them.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginWifiModel extends BaseModel {

    private String pushssid;

    private String pluginswitch;

    public String getPushssid() {
        return pushssid;
    }

    public String getPluginswitch() {
        return pluginswitch;
    }

    /**
     * Reads must follow the write order in writeToParcel, pushssid then pluginswitch; swapping
     * them would silently exchange the two values.
     */
    public PluginWifiModel(Parcel in) {
        pushssid = in.readString();
        pluginswitch = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushssid);
        dest.writeString(pluginswitch);
    }

    /**
     * Android finds this static CREATOR by name when unparceling, so it must stay public, static
     * and named exactly CREATOR.
     */
    public static final Parcelable.Creator<PluginWifiModel> CREATOR = new PluginWifiModelCreator();

    @Override
    public String toString() {
        return "PluginWifiModel{" +
                "pushssid='" + pushssid + '\'' +
                ", pluginswitch='" + pluginswitch + '\'' +
                '}';
    }
}
