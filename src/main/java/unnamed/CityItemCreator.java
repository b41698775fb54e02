package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.browser.cityselect.CityItem;

public class CityItemCreator implements Parcelable.Creator<CityItem> {

    @Override
    public CityItem createFromParcel(Parcel source) {
        return new CityItem(source);
    }

    @Override
    public CityItem[] newArray(int size) {
        return new CityItem[size];
    }
}
