package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** An event skin for the home page ("activity_skin"): its images and the search box's word. */
public class ActivitySkinModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<ActivitySkinModel> CREATOR = new JsonParcelCreator<ActivitySkinModel>(ActivitySkinModel.class);

    private ImageList imagelist;

    public ImageList getImageList() {
        return imagelist;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }

    /** Image URLs of the skin: background, the navigation bar and the news/novel/picture/video card icons. */
    public static class ImageList implements Serializable {
        private static final long serialVersionUID = 1L;
        private String bgpic;
        private String nav;
        private String news;
        private String novel;
        private String pic;
        private String video;
        private String search_word;

        public String getBgpic() {
            return bgpic;
        }

        public String getNav() {
            return nav;
        }

        public String getNews() {
            return news;
        }

        public String getNovel() {
            return novel;
        }

        public String getPic() {
            return pic;
        }

        public String getVideo() {
            return video;
        }

        public String getSearch_word() {
            return search_word;
        }

        /** A skin is used only when all six images are configured. */
        public boolean checkLegal() {
            return bgpic != null && nav != null && news != null && novel != null && pic != null && video != null;
        }
    }
}
