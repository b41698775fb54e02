/*
 * Holds a list of per-item read states and parcels it as a typed list. writeTypedList writes each
 * TopNewsState through its own writeToParcel. The Parcel constructor rebuilds the list with
 * createTypedArrayList and the nested creator, so the nested class's write and read must stay in
 * step.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopNewsStateModel extends BaseModel {
    private List<TopNewsState> stateList;

    public TopNewsStateModel() {
    }

    public TopNewsStateModel(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so stateList can be null
        // after unparceling.
        stateList = in.createTypedArrayList(TopNewsState.CREATOR);
    }

    public void setStateList(List<TopNewsState> stateList) {
        this.stateList = stateList;
    }

    public List<TopNewsState> getStateList() {
        return stateList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(stateList);
    }

    public static final Parcelable.Creator<TopNewsStateModel> CREATOR = new TopNewsStateModelCreator();

    public static class TopNewsState extends BaseModel {

        /**
         * Each entry carries only this one int through the parcel; the constructor taking an int
         * sets it directly without a parcel.
         */
        private int readState;

        public TopNewsState(int state) {
            readState = state;
        }

        public TopNewsState(Parcel in) {
            readState = in.readInt();
        }

        public int getReadState() {
            return readState;
        }

        public void setReadState(int readState) {
            this.readState = readState;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(readState);
        }

        public static final Parcelable.Creator<TopNewsState> CREATOR = new TopNewsStateCreator();
    }
}
