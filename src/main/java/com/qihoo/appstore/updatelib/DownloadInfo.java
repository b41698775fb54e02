/*
 * Describes one APK download: source URL, local target path, display title, package, the flags for
 * the progress notification, silent install and forced update, and the AppInfo it came from. It
 * crosses intents as a Parcelable, and the Parcel constructor must read fields in the exact order
 * writeToParcel writes them. create builds the variant that downloads the app store itself from an
 * app's AppInfo.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DownloadInfoCreator;
import unnamed.StringTable;
import unnamed.UpdateUtils;

public class DownloadInfo implements Parcelable {
    String downloadUrl;

    String filePath;

    public String title;
    
    String packageName;

    public boolean autoInstall = true;

    boolean installSilently = false;

    boolean forceUpdate = false;
    
    AppInfo appInfo;
    
    public static final Parcelable.Creator<DownloadInfo> CREATOR = new DownloadInfoCreator();

    DownloadInfo() {
    }

    /**
     * Order must match writeToParcel: title, URL, path, package, three flags, then appInfo.
     */
    public DownloadInfo(Parcel parcel) {
        title = parcel.readString();
        downloadUrl = parcel.readString();
        filePath = parcel.readString();
        packageName = parcel.readString();
        // Only 1 counts as true, matching the 1/0 that writeToParcel writes.
        autoInstall = parcel.readInt() == 1;
        installSilently = parcel.readInt() == 1;
        forceUpdate = parcel.readInt()==1;
        appInfo = parcel.readParcelable(AppInfo.class.getClassLoader());
    }

    DownloadInfo(Context context, AppInfo app) {
        packageName = app.packageName;
        PackageManager pkgManager = context.getPackageManager();
        // An unknown package leaves title null.
        try {
            title = (String) pkgManager.getApplicationLabel(pkgManager
                    .getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
        }
        downloadUrl = app.downloadUrl;
        filePath = UpdateUtils.getApkPath(context, downloadUrl, app.packageName);
        appInfo = app;
    }

    static DownloadInfo create(Context context, AppInfo info) {
        // Starts from the app's values, then replaces the URL, title, package and path, so only
        // appInfo still refers to the original app.
        DownloadInfo dlInfo = new DownloadInfo(context, info);
        dlInfo.downloadUrl = info.appStoreDownloadUrl;
        dlInfo.title = StringTable.getString(context, "appstore_title");
        dlInfo.packageName = "com.qihoo.appstore";
        dlInfo.filePath = UpdateUtils.getApkPath(context, dlInfo.downloadUrl, dlInfo.packageName);
        return dlInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(downloadUrl);
        dest.writeString(filePath);
        dest.writeString(packageName);
        dest.writeInt( autoInstall ? 1:0);
        dest.writeInt( installSilently ? 1:0);
        dest.writeInt( forceUpdate ? 1:0);
        // Written last, and read last with AppInfo's class loader.
        dest.writeParcelable(appInfo, flags);
    }
    
}
