/*
 * Parcelable creator for the nested WebTrafficProxyModel.WebTrafficDataModel. Besides normal
 * unparceling, WebTrafficProxyModel calls createFromParcel directly to read its embedded data
 * object inline.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

final class WebTrafficDataModelCreator implements Parcelable.Creator<WebTrafficProxyModel.WebTrafficDataModel> {

    @Override
    public WebTrafficProxyModel.WebTrafficDataModel createFromParcel(Parcel source) {
        return new WebTrafficProxyModel.WebTrafficDataModel(source);
    }

    @Override
    public WebTrafficProxyModel.WebTrafficDataModel[] newArray(int size) {
        return new WebTrafficProxyModel.WebTrafficDataModel[size];
    }
}
