/*
 * Parcelable creator for WelcomePageModel. createFromParcel delegates to the Parcel constructor,
 * and newArray returns a null-filled array of the given size.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

final class WelcomePageModelCreator implements Parcelable.Creator<WelcomePageModel> {


    @Override
    public WelcomePageModel createFromParcel(Parcel source) {
        return new WelcomePageModel(source);
    }

    @Override
    public WelcomePageModel[] newArray(int size) {
        return new WelcomePageModel[size];
    }
}
