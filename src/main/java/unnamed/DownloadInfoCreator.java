package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.appstore.updatelib.DownloadInfo;

/** Rebuilds an update-library DownloadInfo through its Parcel constructor; published as DownloadInfo.CREATOR. */
public final class DownloadInfoCreator implements Parcelable.Creator<DownloadInfo> {
    @Override
    public DownloadInfo createFromParcel(Parcel source) {
        return new DownloadInfo(source);
    }

    @Override
    public DownloadInfo[] newArray(int size) {
        return new DownloadInfo[size];
    }
}
