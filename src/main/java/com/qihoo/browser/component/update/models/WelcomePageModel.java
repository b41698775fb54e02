/*
 * Holds the welcome or splash page settings, all kept as strings: picture URL, on/off switch,
 * start and end of the active period, jump URL, clickable flag and splash display time.
 * writeToParcel calls the base class first and then writes the seven strings in declaration order.
 * Getters expose the values, and there are no setters.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

public class WelcomePageModel extends BaseModel {

    private String picUrl;      // 图片url
    private String visiable;    // 开关
    /**
     * Period bounds and splash time are stored as raw strings, and this class does no parsing or
     * validation of them.
     */
    private String periodStart; // 生效时间
    private String periodEnd;   // 失效时间
    private String goToUrl;     // 跳转地址
    private String clickable;   // 可点击
    private String splashTime;  // 闪屏展示时间

    /**
     * Leaves all seven fields null, since nothing else in this class assigns them.
     */
    public WelcomePageModel() {
    }

    public WelcomePageModel(Parcel in) {
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getVisiable() {
        return visiable;
    }

    public String getPeriodStart() {
        return periodStart;
    }

    public String getPeriodEnd() {
        return periodEnd;
    }

    public String getGoToUrl() {
        return goToUrl;
    }

    public String getClickable() {
        return clickable;
    }

    public String getSplashTime() { return splashTime; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(picUrl);
        dest.writeString(visiable);
        dest.writeString(periodStart);
        dest.writeString(periodEnd);
        dest.writeString(goToUrl);
        dest.writeString(clickable);
        dest.writeString(splashTime);
    }

    public static final Parcelable.Creator<WelcomePageModel> CREATOR = new WelcomePageModelCreator();
}
