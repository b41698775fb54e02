/*
 * Carries an integer reci_response and a list of HotwordModelItem entries, each with a url, text,
 * a search word, a count n, a record time and a stats string. Instances are filled only through
 * setters, since no JSON parsing happens here. They cross component boundaries as Parcels: the
 * outer object writes its integer and then the typed list, and each item writes its own six
 * fields.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;

import java.util.List;

public class HotwordModel extends BaseModel {
    private int reci_response;

    public void setReci_response(int reci_response) {
        this.reci_response = reci_response;
    }

    private List<HotwordModelItem> newsreci;

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setNewsreci(List<HotwordModelItem> newsreci) {
        this.newsreci = newsreci;
    }

    public int getReci_response() {
        return reci_response;
    }

    public List<HotwordModelItem> getNewsreci() {
        return newsreci;
    }

    public static final Creator<HotwordModel> CREATOR = new Creator<HotwordModel>() {
        @Override
        public HotwordModel createFromParcel(final Parcel in) {
            return new HotwordModel(in);
        }

        @Override
        public HotwordModel[] newArray(final int size) {
            return new HotwordModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes -1 for a null list and a presence flag for each element, so a null
     * list and null items both round-trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(reci_response);
        dest.writeTypedList(newsreci);
    }

    /**
     * Leaves newsreci null until setNewsreci is called, so callers of getNewsreci must handle
     * null.
     */
    public HotwordModel() {
    }

    /**
     * createTypedArrayList returns null when the list was written as null. Otherwise it builds a
     * new ArrayList, calling HotwordModelItem.CREATOR once per element.
     */
    public HotwordModel(Parcel source) {
        reci_response = source.readInt();
        newsreci = source.createTypedArrayList(HotwordModelItem.CREATOR);
    }

    public static class HotwordModelItem extends BaseModel {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        private String text;

        public void setText(String text) {
            this.text = text;
        }

        private String search_word;

        public void setSearch_word(String search_word) {
            this.search_word = search_word;
        }

        private int n;

        public void setN(int n) {
            this.n = n;
        }

        private String recordTime;

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        private String stats;

        public void setStats(String stats) {
            this.stats = stats;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        public String getSearch_word() {
            return search_word;
        }

        public int getN() {
            return n;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public String getStats() {
            return stats;
        }

        public static final Creator<HotwordModelItem> CREATOR = new Creator<HotwordModelItem>() {
            @Override
            public HotwordModelItem createFromParcel(final Parcel in) {
                return new HotwordModelItem(in);
            }

            @Override
            public HotwordModelItem[] newArray(final int size) {
                return new HotwordModelItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order (url, text, search_word, n, recordTime, stats) must match the Parcel
         * constructor below; otherwise strings land in the wrong fields and the int read shifts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(url);
            dest.writeString(text);
            dest.writeString(search_word);
            dest.writeInt(n);
            dest.writeString(recordTime);
            dest.writeString(stats);
        }

        /**
         * All strings start null and n starts at 0.
         */
        public HotwordModelItem() {
        }

        public HotwordModelItem(Parcel source) {
            url = source.readString();
            text = source.readString();
            search_word = source.readString();
            n = source.readInt();
            recordTime = source.readString();
            stats = source.readString();
        }
    }
}
