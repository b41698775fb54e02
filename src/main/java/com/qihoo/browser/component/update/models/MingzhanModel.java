/*
 * Pairs a type string with a list of SitesModel entries and moves both through a Parcel.
 * writeToParcel emits type and then the typed list, and the Parcel constructor reads them back in
 * that order, rebuilding each entry with SitesModel.CREATOR. A null list is written as absent and
 * read back as null.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;

import java.util.List;

public class MingzhanModel extends BaseModel {
    private String type;
    private List<SitesModel> list;

    public String getType() {
        return type;
    }

    public List<SitesModel> getList() {
        return list;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Keeps the given list reference without copying it.
     */
    public void setList(List<SitesModel> list) {
        this.list = list;
    }

    public static final Creator<MingzhanModel> CREATOR = new Creator<MingzhanModel>() {
        @Override
        public MingzhanModel createFromParcel(final Parcel in) {
            return new MingzhanModel(in);
        }

        @Override
        public MingzhanModel[] newArray(final int size) {
            return new MingzhanModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeTypedList(list);
    }

    public MingzhanModel() {
    }

    public MingzhanModel(Parcel source) {
        type = source.readString();
        list = source.createTypedArrayList(SitesModel.CREATOR);
    }
}
