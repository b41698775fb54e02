package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A recommended ad card on the home page ("ads"): its card name and layout type ("ad_1" ...), the
 * picture, title, link, text colours by day and night ("#rrggbb"), and the period it shows in
 * (start and end, in seconds).
 */
public class RecommendAdModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<RecommendAdModel> CREATOR = new JsonParcelCreator<RecommendAdModel>(RecommendAdModel.class);

    private String name;
    private String type;
    private String img;
    private String title;
    private String link;
    private String color;
    private String nightcolor;
    private long start;
    private long end;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getColor() {
        return color;
    }

    public String getNightcolor() {
        return nightcolor;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }
}
