package com.qihoo.browser.component.update.models;

import android.database.Cursor;

/**
 * A message sent from the PC to the browser: read by Gson from the message server's answer
 * (InfoFromPCModel), or from a row of the info_from_pc table (PcMsgStore).
 */
public class PCMsg implements java.io.Serializable {
    private int id;
    private String wid;
    private String type;
    private String url;
    private String original_pic;
    private String thumbnail_pic;
    private String title;
    private String desc;
    private String content;
    private int create_at;
    private String mid;

    public PCMsg() {
    }

    /** A row of InfoFromPcContract.columns. */
    public PCMsg(Cursor c) {
        id = c.getInt(c.getColumnIndex("id"));
        wid = c.getString(c.getColumnIndex("wid"));
        type = c.getString(c.getColumnIndex("type"));
        url = c.getString(c.getColumnIndex("url"));
        original_pic = c.getString(c.getColumnIndex("original_pic"));
        thumbnail_pic = c.getString(c.getColumnIndex("thumbnail_pic"));
        title = c.getString(c.getColumnIndex("title"));
        desc = c.getString(c.getColumnIndex("desc"));
        content = c.getString(c.getColumnIndex("content"));
        create_at = c.getInt(c.getColumnIndex("create_at"));
        mid = c.getString(c.getColumnIndex("mid"));
    }

    public int getId() {
        return id;
    }

    public String getWid() {
        return wid;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getOriginal_pic() {
        return original_pic;
    }

    public String getThumbnail_pic() {
        return thumbnail_pic;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreate_at() {
        return create_at;
    }

    public String getMid() {
        return mid;
    }
}
