/*
 * Holds four setting strings and carries them through a Parcel. The Parcel constructor reads them
 * back by position, so it must keep the order that writeToParcel uses. The base class contributes
 * nothing ahead of them, and CREATOR builds instances through that constructor.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseSettingModel extends BaseModel {
    private String baseCounterUpPercent;
    private String functionCounterUpPercent;
    private String functionExtCounterUpPercent;
    private String guessYouLike;

    public BaseSettingModel() {
    }

    /**
     * Reads baseCounterUpPercent, functionCounterUpPercent, functionExtCounterUpPercent, then
     * guessYouLike; swapping two reads would put each value in the other's field without any
     * error.
     */
    public BaseSettingModel(Parcel in) {
        baseCounterUpPercent = in.readString();
        functionCounterUpPercent = in.readString();
        functionExtCounterUpPercent = in.readString();
        guessYouLike = in.readString();
    }

    public void setBaseCounterUpPercent(String baseCounterUpPercent) {
        this.baseCounterUpPercent = baseCounterUpPercent;
    }

    public void setFunctionCounterUpPercent(String functionCounterUpPercent) {
        this.functionCounterUpPercent = functionCounterUpPercent;
    }

    public void setFunctionExtCounterUpPercent(String functionExtCounterUpPercent) {
        this.functionExtCounterUpPercent = functionExtCounterUpPercent;
    }

    public void setGuessYouLike(String guessYouLike) {
        this.guessYouLike = guessYouLike;
    }

    public String getBaseCounterUpPercent() {
        return baseCounterUpPercent;
    }

    public String getFunctionCounterUpPercent() {
        return functionCounterUpPercent;
    }

    public String getFunctionExtCounterUpPercent() {
        return functionExtCounterUpPercent;
    }

    public String getGuessYouLike() {
        return guessYouLike;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseModel writes nothing, so the four strings are the first data for this object.
        super.writeToParcel(dest, flags);
        dest.writeString(baseCounterUpPercent);
        dest.writeString(functionCounterUpPercent);
        dest.writeString(functionExtCounterUpPercent);
        dest.writeString(guessYouLike);
    }

    /**
     * Any of the four may be null: writeString and readString carry null through, so an unset
     * field comes back null.
     */
    public static final Parcelable.Creator<BaseSettingModel> CREATOR = new Parcelable.Creator<BaseSettingModel>() {
        public BaseSettingModel createFromParcel(Parcel in) {
            return new BaseSettingModel(in);
        }

        public BaseSettingModel[] newArray(int size) {
            // Only allocates; every slot starts null.
            return new BaseSettingModel[size];
        }
    };

}
