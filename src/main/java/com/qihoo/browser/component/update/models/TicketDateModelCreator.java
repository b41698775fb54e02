/*
 * Parcelable creator for TicketDateModel. createFromParcel calls the Parcel constructor, and
 * newArray returns a null-filled array of the requested size.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

final class TicketDateModelCreator implements Parcelable.Creator<TicketDateModel> {

    @Override
    public TicketDateModel createFromParcel(Parcel source) {
        return new TicketDateModel(source);
    }

    @Override
    public TicketDateModel[] newArray(int size) {
        return new TicketDateModel[size];
    }
}
