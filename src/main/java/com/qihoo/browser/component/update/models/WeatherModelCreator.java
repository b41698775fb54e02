/*
 * Parcelable creator for WeatherModel. createFromParcel delegates to the Parcel constructor, and
 * newArray returns a null-filled array of the given size.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherModelCreator implements Parcelable.Creator<WeatherModel> {


    @Override
    public WeatherModel createFromParcel(Parcel source) {
        return new WeatherModel(source);
    }

    @Override
    public WeatherModel[] newArray(int size) {
        return new WeatherModel[size];
    }
}
