/*
 * Parcelable creator for AddShortCutsModel. Each parcel entry is a single string handed to the
 * model's constructor, and a null string reads back as a null element instead of a model.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.browser.model.AddShortCutsModel;

public final class AddShortCutsModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readModel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newModelArray(size);
    }

    public AddShortCutsModel readModel(Parcel parcel) {
        String tempJson = parcel.readString();
        return (tempJson != null) ? new AddShortCutsModel(tempJson) : null;
    }

    public AddShortCutsModel[] newModelArray(int size) {
        return new AddShortCutsModel[size];
    }
}
