/*
 * Serializable description of one item to play: page and play URLs, site name, live flag,
 * duration, position index, loading and state flags, and an optional QualityGroup of alternative
 * sources. The player listeners read its state, index, live flag and quality group to choose
 * between advancing, finishing and marking the selection. getDisplayName and isLocal derive their
 * answers from the quality group, the site name and the play URL.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayInfo implements Serializable {

    private static final long serialVersionUID = -684149940411377957L;
    /**
     * Kept as a byte. setState narrows its int argument, so values outside -128..127 wrap; for
     * example, 300 is stored as 44.
     */
    private byte state;
    private String title;
    private String siteName;
    private String videoId;
    private boolean live;
    private long duration;
    private String pageUrl;
    /**
     * PlaybackCompletionListener reads this and adds one to get the next entry to play.
     */
    private int index;
    private QualityGroup qualityGroup;
    private String coverUrl;
    private String description;
    private String shareUrl;
    private boolean loading;
    private boolean completed;
    private ArrayList<String> urls;
    private String segments[];
    private String referer;
    private String playUrl;
    private int retryCount;
    private int totalCount;
    private String key;

    public PlayInfo() {
        state = 0;
        title = null;
        siteName = null;
        videoId = null;
        live = false;
        duration = 0L;
        pageUrl = null;
        index = 0;
        qualityGroup = null;
        coverUrl = null;
        description = null;
        shareUrl = null;
        loading = false;
        completed = false;
        urls = null;
        segments = null;
        referer = null;
        playUrl = null;
        retryCount = 0;
        totalCount = 0;
    }

    public void setDuration(long length) {
        duration = length;
    }

    public long getDuration() {
        return duration;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String url) {
        pageUrl = url;
    }

    public void setCompleted(boolean isCompleted) {
        completed = isCompleted;
    }

    /**
     * Tests substrings in a fixed order, and the first match picks a fixed display name. A string
     * that matches nothing is stored unchanged. The "56" test comes last, so it applies only to
     * strings that no earlier key matched. site must not be null, since contains is called on it.
     */
    public void setSiteName(String site) {
        if (site.contains("youku"))
            siteName = "\u4F18\u9177";
        else
        if (site.contains("letv"))
            siteName = "\u4E50\u89C6";
        else
        if (site.contains("tudou"))
            siteName = "\u571F\u8C46";
        else
        if (site.contains("hunantv"))
            siteName = "\u8292\u679C\u536B\u89C6";
        else
        if (site.contains("ku6"))
            siteName = "\u91776";
        else
        if (site.contains("ifeng"))
            siteName = "\u51E4\u51F0";
        else
        if (site.contains("sohu"))
            siteName = "\u641C\u72D0";
        else
        if (site.contains("56"))
            siteName = "56\u7F51";
        else
            siteName = site;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean isLive) {
        live = isLive;
    }

    public void setIndex(int position) {
        index = position;
    }

    public int getIndex() {
        return index;
    }

    public QualityGroup getQualityGroup() {
        return qualityGroup;
    }

    public byte getState() {
        return state;
    }

    public void setState(int newState) {
        state = (byte)newState;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    public void setVideoId(String id) {
        videoId = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /** Played from a file on this device rather than streamed. */
    public boolean isLocal() {
        // An absolute path or a file: URI counts as local. A null play URL is never local.
        return playUrl != null && (playUrl.startsWith("/") || playUrl.startsWith("file:"));
    }

    public String getKey() {
        return key;
    }

    /**
     * Prefers the title of the selected quality item and falls back to the site name when there is
     * no group. The group must have a valid selection, because getSelected returns null otherwise
     * and getTitle would then throw.
     */
    public String getDisplayName() {
        if (qualityGroup == null)
            return siteName;
        else
            return qualityGroup.getSelected().getTitle();
    }
}
