package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** The "around service" card ("nav_around_service"): a grid of local services and text links. */
public class AroundServiceListModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<AroundServiceListModel> CREATOR = new JsonParcelCreator<AroundServiceListModel>(AroundServiceListModel.class);

    private CardAttrModel attr;
    private CardMoreModel more;
    private List<ServiceItem> list;
    private List<ServiceItem> text_links;

    public CardAttrModel getAttr() {
        return attr;
    }

    public CardMoreModel getMore() {
        return more;
    }

    public List<ServiceItem> getList() {
        return list;
    }

    public void setList(List<ServiceItem> list) {
        this.list = list;
    }

    public List<ServiceItem> getText_links() {
        return text_links;
    }

    public void setText_links(List<ServiceItem> text_links) {
        this.text_links = text_links;
    }

    /** One service of the grid or one text link: its title, icon and address. */
    public static class ServiceItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private String img;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }
}
