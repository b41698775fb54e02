/*
 * Parcelable creator for TopNewsStateModel. createFromParcel delegates to the Parcel constructor,
 * and newArray returns a null-filled array of the given size.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

final class TopNewsStateModelCreator implements Parcelable.Creator<TopNewsStateModel> {

    @Override
    public TopNewsStateModel createFromParcel(Parcel source) {
        return new TopNewsStateModel(source);
    }

    @Override
    public TopNewsStateModel[] newArray(int size) {
        return new TopNewsStateModel[size];
    }

}
