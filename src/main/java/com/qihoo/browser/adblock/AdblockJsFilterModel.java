package com.qihoo.browser.adblock;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.AdblockJsFilterModelCreator;

/**
 * The "adblockjsfilter" config: the ad-filter script library ({@code a}) and, per host, the code to
 * run there ({@code b}). Parcelled as the lib string, then the map (see AdblockJsFilterModelCreator).
 */
public class AdblockJsFilterModel implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator CREATOR = new AdblockJsFilterModelCreator();

    public String a;
    public HashMap b;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeMap(b);
    }
}
