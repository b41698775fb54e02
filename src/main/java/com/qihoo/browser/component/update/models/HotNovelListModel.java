package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** The hot novel card ("nav_hot_novel"): books, text links, a "more" link and the bookshelf link. */
public class HotNovelListModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<HotNovelListModel> CREATOR = new JsonParcelCreator<HotNovelListModel>(HotNovelListModel.class);

    private CardAttrModel attr;
    private CardMoreModel more;
    private CardMoreModel bookrack;
    private List<HotNovelModel> list;
    private List<HotNovelTextLinkModel> text_links;

    public CardAttrModel getAttr() {
        return attr;
    }

    public CardMoreModel getMore() {
        return more;
    }

    public CardMoreModel getBookrack() {
        return bookrack;
    }

    public List<HotNovelModel> getList() {
        return list;
    }

    public void setList(List<HotNovelModel> list) {
        this.list = list;
    }

    public List<HotNovelTextLinkModel> getText_links() {
        return text_links;
    }

    public void setText_links(List<HotNovelTextLinkModel> text_links) {
        this.text_links = text_links;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        JsonParcelCreator.write(dest, this);
    }
}
