package com.qihoo.browser.freetraffic.models;

import org.json.JSONObject;

/**
 * The free-traffic share server's answer: errno / errmsg and, on success, what to share (title,
 * subtitle, page URL, picture URL, title for the native share).
 */
public class FreeShareModel {
    private int errno = -1;
    private String errmsg;
    private Result result;

    /** A reply that is not a JSON object leaves errno at -1 and no result. */
    public void fromJSON(String json) {
        try {
            JSONObject o = new JSONObject(json);
            errno = o.optInt("errno", -1);
            errmsg = o.optString("errmsg", null);
            JSONObject r = o.optJSONObject("result");
            if (r != null) {
                result = new Result();
                result.title = r.optString("title", null);
                result.sub_title = r.optString("sub_title", null);
                result.url = r.optString("url", null);
                result.pic = r.optString("pic", null);
                result.native_title = r.optString("native_title", null);
            }
        } catch (Exception e) {
            errno = -1;
        }
    }

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        String title;
        String sub_title;
        String url;
        String pic;
        String native_title;

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getUrl() {
            return url;
        }

        public String getPic() {
            return pic;
        }

        public String getNative_title() {
            return native_title;
        }
    }
}
