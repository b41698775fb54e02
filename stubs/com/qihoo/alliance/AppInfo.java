/*
 * Stand-in for the 360 app-alliance SDK's AppInfo (com.qihoo.alliance), written from its callers:
 * which app (package name, version, SDK version) woke another one up; passed in the wake-up
 * intent as a Parcelable, read back through the app's own AppInfoCreator.
 */
package com.qihoo.alliance;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AppInfoCreator;

public class AppInfo implements Parcelable {
    public String appName;
    public int versionCode;
    public String versionName;
    public String qSDKVersion;

    public AppInfo() {
    }

    public AppInfo(Parcel in, ClassLoader loader) {
        appName = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        qSDKVersion = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(qSDKVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new AppInfoCreator();
}
