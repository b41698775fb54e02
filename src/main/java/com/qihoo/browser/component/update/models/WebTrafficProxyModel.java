/*
 * Holds an error number, an error message and a nested data object with two support ints and a
 * string blacklist, and parcels them as one flat stream. The outer writeToParcel writes errno and
 * errmsg, then has the nested object write its own fields inline with no presence marker. The
 * Parcel constructor reads the values back in that order and calls the nested creator directly to
 * consume the inline data.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WebTrafficProxyModel extends BaseModel {

    private int errno;
    private String errmsg;
    private WebTrafficDataModel data;

    public WebTrafficProxyModel() {
    }

    public WebTrafficProxyModel(Parcel in) {
        errno = in.readInt();
        errmsg = in.readString();
        // Always builds a data object, because the writer always writes one. A null data on the
        // sending side therefore arrives as an empty WebTrafficDataModel, with both ints 0 and a
        // null blacklist.
        data = WebTrafficDataModel.CREATOR.createFromParcel(in);
    }

    public int getErrno() {
        return errno;
    }


    public WebTrafficDataModel getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes errno, errmsg, then the nested data inline. When data is null, a fresh empty
     * WebTrafficDataModel is written in its place, so the reader, which has no null check, still
     * finds the two ints and the list it expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(errno);
        dest.writeString(errmsg);
        (data != null ? data : new WebTrafficDataModel()).writeToParcel(dest,flags);
    }

    public static final Parcelable.Creator<WebTrafficProxyModel> CREATOR = new WebTrafficProxyModelCreator();

    public static class WebTrafficDataModel extends BaseModel {
        private int wifisupport;
        private int webpsupport;
        private List<String> blacklist;

        /**
         * Reads wifisupport, webpsupport, then the blacklist, matching writeToParcel's order. The
         * outer model depends on this exact order because it reads these values from the middle of
         * its own stream.
         */
        public WebTrafficDataModel(Parcel in) {
            wifisupport = in.readInt();
            webpsupport = in.readInt();
            // createStringArrayList returns null if a null list was written, so getBlacklist can
            // return null after unparceling.
            blacklist = in.createStringArrayList();
        }

        public WebTrafficDataModel() {
        }

        public void setWifisupport(int wifisupport) {
            this.wifisupport = wifisupport;
        }

        public void setWebpsupport(int webpsupport) {
            this.webpsupport = webpsupport;
        }

        public void setBlacklist(List<String> blacklist) {
            this.blacklist = blacklist;
        }

        public int getWifisupport() {
            return wifisupport;
        }

        public int getWebpsupport() {
            return webpsupport;
        }

        public List<String> getBlacklist() {
            return blacklist;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(wifisupport);
            dest.writeInt(webpsupport);
            dest.writeStringList(blacklist);
        }

        public static final Parcelable.Creator<WebTrafficDataModel> CREATOR = new WebTrafficDataModelCreator();
    }
}
