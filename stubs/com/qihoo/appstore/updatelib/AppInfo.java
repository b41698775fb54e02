/*
 * Stand-in for the 360 app-store update library's AppInfo (com.qihoo.appstore.updatelib), written
 * from its callers: the update server's answer for one package, read from its JSON (keys named
 * like the fields), and passed between the update service, notification and dialog as a
 * Parcelable.
 */
package com.qihoo.appstore.updatelib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AppInfo implements Parcelable {
    public boolean hasUpdate;
    public String packageName;
    public int versionCode;
    public String versionName;
    public String description;
    public long apkSize;
    public long patchSize;
    public boolean isPatchUpdate;
    /** Where this app's new package is downloaded from. */
    public String downloadUrl;
    /** Where the app store is downloaded from, for updating through it. */
    public String appStoreDownloadUrl;
    public String appStoreExtra;
    public String channelPart;
    public String appName;
    /** The size of the full package to download (the same as apkSize). */
    public long fileSize;
    /** Bytes of that package already downloaded by an earlier, unfinished download. */
    public long downloadedSize;
    /** Whether such a download can be continued. */
    public boolean canContinue;

    public AppInfo(JSONObject json) {
        hasUpdate = json.optBoolean("hasUpdate");
        packageName = json.optString("packageName", null);
        versionCode = json.optInt("versionCode");
        versionName = json.optString("versionName", null);
        description = json.optString("description", null);
        apkSize = json.optLong("apkSize");
        patchSize = json.optLong("patchSize");
        isPatchUpdate = json.optBoolean("isPatchUpdate");
        downloadUrl = json.optString("downloadUrl", null);
        appStoreDownloadUrl = json.optString("appStoreDownloadUrl", null);
        appStoreExtra = json.optString("appStoreExtra", null);
        channelPart = json.optString("channelPart", null);
        appName = json.optString("appName", null);
        fileSize = apkSize;
    }

    protected AppInfo(Parcel in) {
        hasUpdate = in.readInt() != 0;
        packageName = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        description = in.readString();
        apkSize = in.readLong();
        patchSize = in.readLong();
        isPatchUpdate = in.readInt() != 0;
        downloadUrl = in.readString();
        appStoreDownloadUrl = in.readString();
        appStoreExtra = in.readString();
        channelPart = in.readString();
        appName = in.readString();
        fileSize = in.readLong();
        downloadedSize = in.readLong();
        canContinue = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasUpdate ? 1 : 0);
        dest.writeString(packageName);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(description);
        dest.writeLong(apkSize);
        dest.writeLong(patchSize);
        dest.writeInt(isPatchUpdate ? 1 : 0);
        dest.writeString(downloadUrl);
        dest.writeString(appStoreDownloadUrl);
        dest.writeString(appStoreExtra);
        dest.writeString(channelPart);
        dest.writeString(appName);
        dest.writeLong(fileSize);
        dest.writeLong(downloadedSize);
        dest.writeInt(canContinue ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
