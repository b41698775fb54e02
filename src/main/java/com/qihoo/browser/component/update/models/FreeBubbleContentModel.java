/*
 * Holds a server reply made of an error code, an error message and a nested ResultData with texts,
 * URLs, an id and three button labels. The object is filled either from a JSON string or from a
 * Parcel. fromJSON sets errno and errmsg first, and hands the "result" member to
 * ResultData.fromJSON only when errno is 0; otherwise the nested object keeps its constructor
 * defaults. writeToParcel and the Parcel constructor must keep the same field order so an instance
 * can be passed between Android components.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.text.TextUtils;

import org.json.JSONObject;

public class FreeBubbleContentModel extends BaseModel {
    /**
     * These defaults mark a reply that has not been parsed: errno -1 differs from the success
     * value 0, and result is never null, so getResult() can be used before or without a successful
     * parse.
     */
    public FreeBubbleContentModel() {
        errno = -1;
        errmsg = "";
        result = new ResultData();
    }

    private int errno;

    public int getErrno() {
        return errno;
    }

    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }

    private ResultData result;

    public ResultData getResult() {
        return result;
    }

    /**
     * Android reads this static field to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor below.
     */
    public static final Creator<FreeBubbleContentModel> CREATOR = new Creator<FreeBubbleContentModel>() {
        @Override
        public FreeBubbleContentModel createFromParcel(Parcel in) {
            return new FreeBubbleContentModel(in);
        }

        @Override
        public FreeBubbleContentModel[] newArray(int size) {
            return new FreeBubbleContentModel[size];
        }
    };

    /**
     * Returns 0 because nothing special, such as a file descriptor, is written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base part, then errno, errmsg and the nested result. The Parcel constructor reads
     * these fields back in the same order, so a new field must be added at the matching position
     * on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(errno);
        dest.writeString(errmsg);
        result.writeToParcel(dest, flags);
    }

    /**
     * Reads errno and errmsg, then lets ResultData.CREATOR consume the nested fields from the
     * current position of the same Parcel.
     */
    public FreeBubbleContentModel(Parcel source) {
        errno = source.readInt();
        errmsg = source.readString();
        result = ResultData.CREATOR.createFromParcel(source);
    }

    /**
     * Blank or null input returns at once and leaves every field unchanged. optInt gives 0 when
     * "errno" is absent, so a reply without it counts as success and its result is parsed.
     * Malformed JSON throws inside the try, is dropped, and leaves the object as it was.
     */
    public void fromJSON(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            errno = jsonObject.optInt("errno");
            errmsg = jsonObject.optString("errmsg");
            // Example: {"errno":0,"result":{"msg":"hi"}} fills result, while {"errno":5} keeps
            // result at its defaults. optString turns the nested object back into JSON text, which
            // ResultData then parses again.
            if (errno == 0) {
                result.fromJSON(jsonObject.optString("result"));
            }
        } catch (Exception e) {
        }
    }

    public static class ResultData extends BaseModel {

        public ResultData() {
            msg = "";
            bind_title = "";
            bind_url = "";
            unbind_title = "";
            unbind_url = "";
            // The -1 lasts only until fromJSON runs: optInt returns 0 for a missing key, so a
            // parsed reply without act_id reads as 0.
            act_id = -1;
            button_text0 = "";
            button_text1 = "";
            button_text2 = "";
        }

        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        private String bind_title;
        private String unbind_title;

        private String bind_url;

        public String getBind_url() {
            return bind_url;
        }

        public void setBind_url(String bind_url) {
            this.bind_url = bind_url;
        }

        private String unbind_url;

        public String getUnbind_url() {
            return unbind_url;
        }

        public void setUnbind_url(String unbind_url) {
            this.unbind_url = unbind_url;
        }

        private int act_id;

        public int getAct_id() {
            return act_id;
        }

        public void setAct_id(int act_id) {
            this.act_id = act_id;
        }

        private String button_text0;
        private String button_text1;
        private String button_text2;

        public String getBind_title() {
            return bind_title;
        }

        public void setBind_title(String bind_title) {
            this.bind_title = bind_title;
        }

        public String getUnbind_title() {
            return unbind_title;
        }

        public void setUnbind_title(String unbind_title) {
            this.unbind_title = unbind_title;
        }

        public String getButton_text0() {
            return button_text0;
        }

        public void setButton_text0(String button_text0) {
            this.button_text0 = button_text0;
        }

        public String getButton_text1() {
            return button_text1;
        }

        public void setButton_text1(String button_text1) {
            this.button_text1 = button_text1;
        }

        public String getButton_text2() {
            return button_text2;
        }

        public void setButton_text2(String button_text2) {
            this.button_text2 = button_text2;
        }

        public static final Creator<ResultData> CREATOR = new Creator<ResultData>() {
            @Override
            public ResultData createFromParcel(Parcel in) {
                return new ResultData(in);
            }

            @Override
            public ResultData[] newArray(int size) {
                return new ResultData[size];
            }
        };

        /**
         * Reads in the write order of writeToParcel below, which is not the declaration order:
         * here bind_url comes before unbind_title.
         */
        public ResultData(Parcel source) {
            msg = source.readString();
            bind_title = source.readString();
            bind_url = source.readString();
            unbind_title = source.readString();
            unbind_url = source.readString();
            act_id = source.readInt();
            button_text0 = source.readString();
            button_text1 = source.readString();
            button_text2 = source.readString();
        }

        /**
         * Each missing key becomes "" (or 0 for act_id), so no string field is null after a
         * successful parse. Invalid JSON leaves all fields untouched.
         */
        public void fromJSON(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                msg = jsonObject.optString("msg");
                bind_title = jsonObject.optString("bind_title");
                bind_url = jsonObject.optString("bind_url");
                unbind_title = jsonObject.optString("unbind_title");
                unbind_url = jsonObject.optString("unbind_url");
                act_id = jsonObject.optInt("act_id");
                button_text0 = jsonObject.optString("button_text0");
                button_text1 = jsonObject.optString("button_text1");
                button_text2 = jsonObject.optString("button_text2");
            } catch (Exception e) {
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(msg);
            out.writeString(bind_title);
            out.writeString(bind_url);
            out.writeString(unbind_title);
            out.writeString(unbind_url);
            out.writeInt(act_id);
            out.writeString(button_text0);
            out.writeString(button_text1);
            out.writeString(button_text2);
        }
    }
}
