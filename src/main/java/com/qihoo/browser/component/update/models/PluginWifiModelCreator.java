/*
 * Parcelable creator for PluginWifiModel. createFromParcel delegates to the model's Parcel
 * constructor, and newArray returns an array of the given size filled with nulls.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginWifiModelCreator implements Parcelable.Creator<PluginWifiModel> {

    @Override
    public PluginWifiModel createFromParcel(Parcel source) {
        return new PluginWifiModel(source);
    }

    @Override
    public PluginWifiModel[] newArray(int size) {
        return new PluginWifiModel[size];
    }
}
