package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The "videoplaypageregular" config: per video site host, the URL patterns of its play pages and the
 * substitution that turns a matched URL into the video's page; plus the tag-monitor script URL.
 */
public class VideoPlayPageRegularModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<VideoPlayPageRegularModel> CREATOR = new JsonParcelCreator<VideoPlayPageRegularModel>(VideoPlayPageRegularModel.class);

    private String tagmonitor;
    private List<HostItem> hosts;

    public String getTagmonitor() {
        return tagmonitor;
    }

    public List<HostItem> getHosts() {
        return hosts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }

    @Override
    public String toString() {
        return "VideoPlayPageRegularModel{tagmonitor='" + tagmonitor + "', hosts=" + hosts + "}";
    }

    public static class HostItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String host;
        private List<PatternSubs> regular;

        public String getHost() {
            return host;
        }

        public List<PatternSubs> getRegular() {
            return regular;
        }

        @Override
        public String toString() {
            return "HostItem{host='" + host + "', regular=" + regular + "}";
        }
    }

    public static class PatternSubs implements Serializable {
        private static final long serialVersionUID = 1L;
        private String pattern;
        private String substitution;

        public String getPattern() {
            return pattern;
        }

        public String getSubstitution() {
            return substitution;
        }

        @Override
        public String toString() {
            return "PatternSubs{pattern='" + pattern + "', substitution='" + substitution + "'}";
        }
    }
}
