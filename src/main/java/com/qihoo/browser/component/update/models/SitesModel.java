package com.qihoo.browser.component.update.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * One famous site ("mingzhan"): its name, link and icon, and the text colour by day and by night.
 * The config sends the colours as "#rrggbb" text; SitesModelDeserializer turns them into colour ints.
 */
public class SitesModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String link;
    private String icon;
    private int color;
    private int nightcolor;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }

    /** The icon doubles as the logo downloaded for the navigation widgets. */
    public String getLogo() {
        return icon;
    }

    public int getColor() {
        return color;
    }

    public int getNightcolor() {
        return nightcolor;
    }

    public SitesModel() {
    }

    protected SitesModel(Parcel in) {
        name = in.readString();
        link = in.readString();
        icon = in.readString();
        color = in.readInt();
        nightcolor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(link);
        dest.writeString(icon);
        dest.writeInt(color);
        dest.writeInt(nightcolor);
    }

    public static final Parcelable.Creator<SitesModel> CREATOR = new Parcelable.Creator<SitesModel>() {
        @Override
        public SitesModel createFromParcel(Parcel in) {
            return new SitesModel(in);
        }

        @Override
        public SitesModel[] newArray(int size) {
            return new SitesModel[size];
        }
    };

    /** Reads a site from the config JSON; a colour that is missing or not a colour reads as black. */
    public static class SitesModelDeserializer implements JsonDeserializer<SitesModel> {
        @Override
        public SitesModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            SitesModel model = new SitesModel();
            model.name = string(jsonObject, "name");
            model.link = string(jsonObject, "link");
            model.icon = string(jsonObject, "icon");
            model.color = color(string(jsonObject, "color"));
            model.nightcolor = color(string(jsonObject, "nightcolor"));
            return model;
        }

        private static String string(JsonObject jsonObject, String key) {
            JsonElement e = jsonObject.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        private static int color(String value) {
            if (value == null) {
                return Color.BLACK;
            }
            try {
                return Color.parseColor(value.startsWith("#") ? value : "#" + value);
            } catch (IllegalArgumentException e) {
                return Color.BLACK;
            }
        }
    }
}
