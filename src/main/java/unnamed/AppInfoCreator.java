package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.alliance.AppInfo;

public class AppInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readAppInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newAppInfoArray(size);
    }

    public AppInfo readAppInfo(Parcel source) {
        // The second constructor argument is passed as null. The raw-typed interface methods
        // delegate here so typed callers can avoid casts.
        return new AppInfo(source, null);
    }

    public AppInfo[] newAppInfoArray(int size) {
        return new AppInfo[size];
    }

}
