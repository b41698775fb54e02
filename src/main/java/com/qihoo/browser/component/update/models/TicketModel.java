package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** The train ticket card ("nav_ticket"): three links. */
public class TicketModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<TicketModel> CREATOR = new JsonParcelCreator<TicketModel>(TicketModel.class);

    private CardAttrModel attr;
    private CardMoreModel more;
    private List<TicketLink> links;

    public CardAttrModel getAttr() {
        return attr;
    }

    public CardMoreModel getMore() {
        return more;
    }

    public List<TicketLink> getLinks() {
        return links;
    }

    /** One of the three links of the ticket card. */
    public static class TicketLink implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }
}
