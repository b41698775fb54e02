/*
 * Parcelable creator for the nested TopNewsStateModel.TopNewsState. TopNewsStateModel passes it to
 * createTypedArrayList, which calls createFromParcel once for each list element.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

final class TopNewsStateCreator implements Parcelable.Creator<TopNewsStateModel.TopNewsState> {

    @Override
    public TopNewsStateModel.TopNewsState createFromParcel(Parcel source) {
        return new TopNewsStateModel.TopNewsState(source);
    }

    @Override
    public TopNewsStateModel.TopNewsState[] newArray(int size) {
        return new TopNewsStateModel.TopNewsState[size];
    }
}
