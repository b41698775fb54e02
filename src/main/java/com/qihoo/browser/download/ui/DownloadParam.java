package com.qihoo.browser.download.ui;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DownloadParamCreator;

/**
 * What a page asked to download (address, user agent, content disposition, mime type, length),
 * handed between the download dialog, the path selector and the login screen in intents.
 */
public class DownloadParam implements Parcelable {
    public static final Parcelable.Creator<DownloadParam> CREATOR = new DownloadParamCreator();

    public String url;
    public String userAgent;
    public String contentDisposition;
    public String mimeType;
    public long contentLength;

    public DownloadParam(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
    }

    public DownloadParam(Parcel in, Object unused) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readLong());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(userAgent);
        dest.writeString(contentDisposition);
        dest.writeString(mimeType);
        dest.writeLong(contentLength);
    }
}
