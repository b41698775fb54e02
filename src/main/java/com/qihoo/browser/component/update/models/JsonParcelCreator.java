package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Creator for the navigation card models, which parcel themselves as the JSON the server sends
 * (see {@link #write}), so the stored card files read back with the same field names.
 */
public class JsonParcelCreator<T> implements Parcelable.Creator<T> {
    private final Class<T> type;

    public JsonParcelCreator(Class<T> type) {
        this.type = type;
    }

    public static void write(Parcel dest, Object model) {
        dest.writeString(new Gson().toJson(model));
    }

    @Override
    public T createFromParcel(Parcel source) {
        String json = source.readString();
        return json == null ? null : new Gson().fromJson(json, type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T[] newArray(int size) {
        return (T[]) Array.newInstance(type, size);
    }
}
