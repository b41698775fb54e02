package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** The topic card ("nav_topic"): a large image, small images and text links under one title. */
public class TopicListModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<TopicListModel> CREATOR = new JsonParcelCreator<TopicListModel>(TopicListModel.class);

    private String id;
    private CardAttrModel attr;
    private CardMoreModel more;
    private TopicControlModel control;
    private List<TopicImageModel> large_list;
    private List<TopicImageModel> small_list;
    private List<TopicTextLinkModel> text_links;

    public String getId() {
        return id;
    }

    public CardAttrModel getAttr() {
        return attr;
    }

    public CardMoreModel getMore() {
        return more;
    }

    public TopicControlModel getControl() {
        return control;
    }

    public List<TopicImageModel> getLargeList() {
        return large_list;
    }

    public List<TopicImageModel> getSmallList() {
        return small_list;
    }

    public List<TopicTextLinkModel> getText_links() {
        return text_links;
    }

    public boolean showLargeImage() {
        return large_list != null && !large_list.isEmpty();
    }

    public boolean showSmallImage() {
        return small_list != null && !small_list.isEmpty();
    }

    public boolean showTextLink() {
        return text_links != null && !text_links.isEmpty();
    }

    /** A topic is shown when it has a title and something to show under it. */
    public boolean shouldShow() {
        return attr != null && more != null && (showLargeImage() || showSmallImage() || showTextLink());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }

    public static class TopicTextLinkModel extends BaseModel implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private String link;
        private String flag;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getFlag() {
            return flag;
        }
    }

    public static class TopicImageModel extends BaseModel implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private String cover;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class TopicControlModel implements Serializable {
        private static final long serialVersionUID = 1L;
        private String icon_day;
        private String icon_night;

        public String getIconDay() {
            return icon_day;
        }

        public String getIconNight() {
            return icon_night;
        }
    }
}
