/*
 * Rebuilds DownloadParam objects from a Parcel and allocates typed arrays of them, as Android's
 * Parcelable.Creator contract requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.browser.download.ui.DownloadParam;

public final class DownloadParamCreator implements Parcelable.Creator<DownloadParam> {
    @Override
    public DownloadParam createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public DownloadParam[] newArray(int size) {
        return newParamArray(size);
    }

    public DownloadParam fromParcel(Parcel source) {
        // Delegates to a DownloadParam constructor that takes the source parcel and a second null
        // argument, so field read order lives in that constructor.
        return new DownloadParam(source, null);
    }

    public DownloadParam[] newParamArray(int size) {
        return new DownloadParam[size];
    }
}
