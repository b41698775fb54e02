package com.qihoo.browser.component.update.models;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-traffic events of the online config ("free_content"): the event entries of the free center,
 * its tips, the "why not free" lines, the theory link, the share title, the task award coefficient
 * and the task tip. Field
 * names are the config's keys; FreeContentConfigItem stores it as a Parcel.
 */
public class FreeTrafficEventModel extends BaseModel {
    private List<FreeTrafficEventModelItem> events = new ArrayList<FreeTrafficEventModelItem>();
    private List<String> tips = new ArrayList<String>();
    private ArrayList<String> whynotfree = new ArrayList<String>();
    private List<TheoryItem> theory = new ArrayList<TheoryItem>();
    private String share_title;
    private float task_award_coefficient;
    private FreeTaskTip free_task_tip;

    public FreeTrafficEventModel() {
    }

    public FreeTrafficEventModel(Parcel in) {
        in.readTypedList(events, FreeTrafficEventModelItem.CREATOR);
        in.readStringList(tips);
        in.readStringList(whynotfree);
        in.readTypedList(theory, TheoryItem.CREATOR);
        share_title = in.readString();
        task_award_coefficient = in.readFloat();
        if (in.readInt() != 0) {
            free_task_tip = new FreeTaskTip();
            free_task_tip.tip_title = in.readString();
            free_task_tip.tip_url = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(events);
        dest.writeStringList(tips);
        dest.writeStringList(whynotfree);
        dest.writeTypedList(theory);
        dest.writeString(share_title);
        dest.writeFloat(task_award_coefficient);
        dest.writeInt(free_task_tip != null ? 1 : 0);
        if (free_task_tip != null) {
            dest.writeString(free_task_tip.tip_title);
            dest.writeString(free_task_tip.tip_url);
        }
    }

    public static final Creator<FreeTrafficEventModel> CREATOR = new Creator<FreeTrafficEventModel>() {
        @Override
        public FreeTrafficEventModel createFromParcel(Parcel in) {
            return new FreeTrafficEventModel(in);
        }

        @Override
        public FreeTrafficEventModel[] newArray(int size) {
            return new FreeTrafficEventModel[size];
        }
    };

    public List<FreeTrafficEventModelItem> getEvents() {
        return events;
    }

    public List<String> getTips() {
        return tips;
    }

    /** The lines of the "why is my traffic not free" dialog. */
    public ArrayList<String> getWhynotfree() {
        return whynotfree;
    }

    public List<TheoryItem> getTheoryItems() {
        return theory;
    }

    public String getShare_title() {
        return share_title;
    }

    public float getTask_award_coefficient() {
        return task_award_coefficient;
    }

    public FreeTaskTip getFree_task_tip() {
        return free_task_tip;
    }

    /** One entry of the free center; entries sort by order. */
    public static class FreeTrafficEventModelItem extends BaseModel implements Comparable<FreeTrafficEventModelItem> {
        private int id;
        private int type;
        private int order;
        private String title;
        private String subtitle;
        private String icon;
        private String link;

        public FreeTrafficEventModelItem() {
        }

        FreeTrafficEventModelItem(Parcel in) {
            id = in.readInt();
            type = in.readInt();
            order = in.readInt();
            title = in.readString();
            subtitle = in.readString();
            icon = in.readString();
            link = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(type);
            dest.writeInt(order);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(icon);
            dest.writeString(link);
        }

        public static final Creator<FreeTrafficEventModelItem> CREATOR = new Creator<FreeTrafficEventModelItem>() {
            @Override
            public FreeTrafficEventModelItem createFromParcel(Parcel in) {
                return new FreeTrafficEventModelItem(in);
            }

            @Override
            public FreeTrafficEventModelItem[] newArray(int size) {
                return new FreeTrafficEventModelItem[size];
            }
        };

        @Override
        public int compareTo(FreeTrafficEventModelItem other) {
            return order < other.order ? -1 : (order == other.order ? 0 : 1);
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getOrder() {
            return order;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }
    }

    /** The "how free traffic works" page: its title, the link and the link page's title. */
    public static class TheoryItem extends BaseModel {
        private String title;
        private String link;
        private String linktitle;

        public TheoryItem() {
        }

        TheoryItem(Parcel in) {
            title = in.readString();
            link = in.readString();
            linktitle = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(link);
            dest.writeString(linktitle);
        }

        public static final Creator<TheoryItem> CREATOR = new Creator<TheoryItem>() {
            @Override
            public TheoryItem createFromParcel(Parcel in) {
                return new TheoryItem(in);
            }

            @Override
            public TheoryItem[] newArray(int size) {
                return new TheoryItem[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getLinktitle() {
            return linktitle;
        }
    }

    /** Tip shown on the task wall. */
    public static class FreeTaskTip {
        private String tip_title;
        private String tip_url;

        public String getTip_title() {
            return tip_title;
        }

        public String getTip_url() {
            return tip_url;
        }
    }
}
