/*
 * Rebuilds an AdblockJsFilterModel from a parcel that holds a string followed by a map; the
 * Parcelable.Creator methods delegate to typed versions of themselves.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.browser.adblock.AdblockJsFilterModel;

import java.util.HashMap;

public final class AdblockJsFilterModelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return this.createModel(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return this.newModelArray(size);
    }

    public final AdblockJsFilterModel createModel(Parcel parcel) {
        String lib = parcel.readString();
        // Parcel reads must follow the write order: the string first, then the map.
        HashMap sites = parcel.readHashMap(HashMap.class.getClassLoader());

        AdblockJsFilterModel model = null;
        // If either value is null the result is null, so callers must allow null models.
        if (null != lib && null != sites) {
            model = new AdblockJsFilterModel();
            model.a = lib;
            model.b = sites;
        }

        return model;
    }

    public final AdblockJsFilterModel[] newModelArray(int size) {
        return new AdblockJsFilterModel[size];
    }
}
