/*
 * Holds a user-agent string along with several numeric and string settings: two int percents, two
 * string percents, a fans version and a fans flag. Only useragent crosses a Parcel, because
 * writeToParcel writes it and the Parcel constructor reads it. After unparceling, every other
 * field keeps its Java default of 0, false or null until its setter is called.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAgentModel extends BaseModel {

    private String useragent;

    /**
     * Stored as plain ints with no range check in the setters, so any int value is kept as given.
     */
    private int sosearchiconPercent;
    private int novelPercent;

    /**
     * Kept as a string rather than an int, unlike the two percent fields above; this class does no
     * parsing of it.
     */
    private String floatWindowPercent;
    private int fansVersion;
    private boolean fansbbsnew;

    private String umengUpPercent;

    public int getSosearchiconPercent() {
        return sosearchiconPercent;
    }

    public void setSosearchiconPercent(int sosearchiconPercent) {
        this.sosearchiconPercent = sosearchiconPercent;
    }

    public int getNovelPercent() {
        return novelPercent;
    }

    public void setNovelPercent(int novelPercent) {
        this.novelPercent = novelPercent;
    }

    public String getFloatWindowPercent() {
        return floatWindowPercent;
    }

    public void setFloatWindowPercent(String floatWindowPercent) {
        this.floatWindowPercent = floatWindowPercent;
    }

    public int getFansVersion() {
        return fansVersion;
    }

    public void setFansVersion(int fansVersion) {
        this.fansVersion = fansVersion;
    }

    public boolean isFansbbsnew() {
        return fansbbsnew;
    }

    public void setFansbbsnew(boolean fansbbsnew) {
        this.fansbbsnew = fansbbsnew;
    }

    public void setUmengUpPercent(String umengUpPercent) {
        this.umengUpPercent = umengUpPercent;
    }

    public String getUmengUpPercent() {
        return umengUpPercent;
    }

    public UserAgentModel() {
    }

    /**
     * Reads only the single useragent string that writeToParcel appends after the base class data.
     */
    public UserAgentModel(Parcel in) {
        useragent = in.readString();
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public String getUseragent() {
        return useragent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(useragent);
    }

    public static final Parcelable.Creator<UserAgentModel> CREATOR = new UserAgentModelCreator();
}
