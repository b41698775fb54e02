/*
 * Holds a server response made of an error number, two URL-like strings and a list of app items,
 * filled by fromJSON. fromJSON reads the top-level fields, then builds the list only when errno is
 * 0, giving each array element to TaskAppItem.fromJSON. The plain getters and setters expose the
 * parsed values and do no checking.
 */
package com.qihoo.browser.freetraffic.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppsModel {
    private int errno;
    private String pvUrl;
    private String click;
    private List<TaskAppItem> data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getPvUrl() {
        return pvUrl;
    }

    public void setPvUrl(String pvUrl) {
        this.pvUrl = pvUrl;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public List<TaskAppItem> getData() {
        return data;
    }

    public void setData(List<TaskAppItem> data) {
        this.data = data;
    }

    public void fromJSON(String strJSON) {
        if (!TextUtils.isEmpty(strJSON)) {
            try {
                JSONObject json = new JSONObject(strJSON);
                errno = json.optInt("errno");
                pvUrl = json.optString("pvUrl");
                click = json.optString("click");
                // The list is replaced before errno is checked, so a nonzero errno or a missing
                // "data" leaves an empty list rather than the previous one.
                data = new ArrayList<>();
                if (errno == 0 && !json.isNull("data")) {
                    JSONArray dataArray = json.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            // getJSONObject throws on a non-object element; the catch below then
                            // stops the loop, keeping the items already added.
                            JSONObject value = dataArray.getJSONObject(i);
                            TaskAppItem item = new TaskAppItem();
                            item.fromJSON(value.toString());
                            data.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are only printed, so fields assigned before the failure keep their new
                // values and callers get no signal.
                e.printStackTrace();
            }
        }
    }
}
