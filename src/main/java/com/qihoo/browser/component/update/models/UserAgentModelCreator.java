/*
 * Parcelable creator for UserAgentModel. createFromParcel calls the Parcel constructor, and
 * newArray returns a null-filled array of the given size.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

final class UserAgentModelCreator implements Parcelable.Creator<UserAgentModel> {


    @Override
    public UserAgentModel createFromParcel(Parcel source) {
        return new UserAgentModel(source);
    }

    @Override
    public UserAgentModel[] newArray(int size) {
        return new UserAgentModel[size];
    }
}
