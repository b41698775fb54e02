package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server's answer for the search "from" code and the user agent that goes with it.
 */
public class ChangeDuModel implements Parcelable {

    private int errno;
    private String errmsg;
    private String data_from;
    private String data_ua;

    public static final Parcelable.Creator<ChangeDuModel> CREATOR = new Parcelable.Creator<ChangeDuModel>() {
        @Override
        public ChangeDuModel createFromParcel(Parcel in) {
            ChangeDuModel model = new ChangeDuModel();
            model.errno = in.readInt();
            model.errmsg = in.readString();
            model.data_from = in.readString();
            model.data_ua = in.readString();
            return model;
        }

        @Override
        public ChangeDuModel[] newArray(int size) {
            return new ChangeDuModel[size];
        }
    };

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getData_from() {
        return data_from;
    }

    public void setData_from(String data_from) {
        this.data_from = data_from;
    }

    public String getData_ua() {
        return data_ua;
    }

    public void setData_ua(String data_ua) {
        this.data_ua = data_ua;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeString(errmsg);
        dest.writeString(data_from);
        dest.writeString(data_ua);
    }
}
