/*
 * Parcelable creator for WebTrafficProxyModel. createFromParcel calls the Parcel constructor, and
 * newArray returns a null-filled array of the given size.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

final class WebTrafficProxyModelCreator implements Parcelable.Creator<WebTrafficProxyModel> {


    @Override
    public WebTrafficProxyModel createFromParcel(Parcel source) {
        return new WebTrafficProxyModel(source);
    }

    @Override
    public WebTrafficProxyModel[] newArray(int size) {
        return new WebTrafficProxyModel[size];
    }
}
