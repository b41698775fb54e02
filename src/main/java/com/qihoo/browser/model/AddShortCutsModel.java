package com.qihoo.browser.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.browser.component.update.models.BaseModel;

import unnamed.AddShortCutsModelCreator;

/**
 * The shortcut list as served (a JSON array of AddShortCutModel); parcelled as that one string
 * into the addshortcut.json file.
 */
public class AddShortCutsModel extends BaseModel {
    public static final Parcelable.Creator CREATOR = new AddShortCutsModelCreator();

    private String data;

    public AddShortCutsModel(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(data);
    }
}
