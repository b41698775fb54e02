/*
 * Carries a sale day and a today value, each as a string plus a long time, together with a presale
 * day count, and parcels them in a fixed order. The Parcel constructor fills the object through
 * the same setters callers use, reading the five values in the order writeToParcel writes them. A
 * flag for whether the data came from assets lives only in memory.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketDateModel extends BaseModel {

    private String customsellday;
    private long selldaytime;

    private String customtoday;
    private long todaytime;
    private int preselldays;
    /**
     * Starts as true and is neither written nor read by the parcel code, so an instance rebuilt
     * from a parcel reports true until setFromAssets is called.
     */
    private boolean isFromAssets = true;

    public TicketDateModel() {
    }

    /**
     * Reads string, long, string, long, int. A Parcel carries no field names, so this sequence
     * must match writeToParcel exactly or every later value is misread.
     */
    public TicketDateModel(Parcel in) {
        setCustomsellday(in.readString());
        setSelldaytime(in.readLong());
        setCustomtoday(in.readString());
        setTodaytime(in.readLong());
        setPreselldays(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(customsellday);
        dest.writeLong(selldaytime);
        dest.writeString(customtoday);
        dest.writeLong(todaytime);
        dest.writeInt(preselldays);
    }


    public static final Parcelable.Creator<TicketDateModel> CREATOR = new TicketDateModelCreator();

    public String getCustomsellday() {
        return customsellday;
    }

    public void setCustomsellday(String customsellday) {
        this.customsellday = customsellday;
    }

    public long getSelldaytime() {
        return selldaytime;
    }

    public void setSelldaytime(long selldaytime) {
        this.selldaytime = selldaytime;
    }

    public int getPreselldays() {
        return preselldays;
    }

    public void setPreselldays(int preselldays) {
        this.preselldays = preselldays;
    }

    public boolean isFromAssets() {
        return isFromAssets;
    }

    public void setFromAssets(boolean fromAssets) {
        isFromAssets = fromAssets;
    }

    public String getCustomtoday() {
        return customtoday;
    }

    public void setCustomtoday(String customtoday) {
        this.customtoday = customtoday;
    }

    public long getTodaytime() {
        return todaytime;
    }

    public void setTodaytime(long todaytime) {
        this.todaytime = todaytime;
    }
}
