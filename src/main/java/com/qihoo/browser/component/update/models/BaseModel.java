/*
 * Parcelable base that writes no data, so subclasses' super.writeToParcel calls add nothing.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
