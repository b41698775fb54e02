/*
 * Serializable description of one playable source: URL, site and quality names, size, title,
 * referer, and a PlayStatus that chooses its status icon in the source list.
 */
package unnamed;

import java.io.Serializable;

public class QualityItem implements Serializable {

    private static final long serialVersionUID = 8666213577797958191L;
    private int dimensions[];
    private String url;
    private String websiteName;
    private String qualityKey;
    private String qualityName;
    private String label;
    private int qualityLevel;
    /**
     * The prepared listener compares the next play index against this value when the item is
     * selected.
     */
    private long size;
    private String title;
    private String referer;
    private String userAgent;
    private int segmentCount;
    private PlayStatus status;
    private int index;

    public QualityItem() {
        referer = null;
        userAgent = null;
        segmentCount = 0;
        qualityKey = null;
        qualityName = null;
        qualityLevel = 0;
        status = PlayStatus.STATUS_NOMAL;
        // -1 marks an unset icon. The adapter sets an image only when the index is positive.
        index = -1;
    }

    /**
     * Null names are printed as "null", so a fresh item shows "null-null".
     */
    public String getDisplayName() {
        return websiteName + "-" + qualityName;
    }

    public void setLabel(String text) {
        label = text;
    }

    public int getIndex() {
        return index;
    }

    public int[] getDimensions() {
        return dimensions;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getReferer() {
        return referer;
    }

    public String getQualityKey() {
        return qualityKey;
    }

    public PlayStatus getStatus() {
        return status;
    }

    /**
     * STATUS_NOMAL maps to 0. The adapter passes this value to setBackgroundResource, where 0
     * removes the background.
     */
    public int getIconRes() {
        int iconRes = 0;
        if (status == PlayStatus.STATUS_SELECTED)
            iconRes = DrawableIds.selected;
        else
        if (status == PlayStatus.STATUS_LOADING)
            iconRes = DrawableIds.loading;
        else
        if (status == PlayStatus.STATUS_FAILED)
            iconRes = DrawableIds.refresh_nomal;
        return iconRes;
    }

    public void setStatus(PlayStatus playStatus) {
        // The status is what changes here. The label is written back with its current value.
        setLabel(label);
        status = playStatus;
    }

    @Override
    public String toString() {
        return "WebsiteInfo [websiteName=" + websiteName + ", mQualityKey=" + qualityKey + ", mQualityName=" + qualityName + ", mQualityLevel=" + qualityLevel + "]";
    }
}
