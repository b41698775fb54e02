/*
 * Parses and parcels a server reply made of errno, errmsg and a ResultData holding two integers,
 * second and rest. Unlike the bubble reply, fromJSON treats errno 0, 1 or 2 as carrying a result;
 * any other code leaves result at its -1 defaults. The Parcel constructor mirrors the order of
 * writeToParcel: errno, errmsg, then second and rest.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;
import android.text.TextUtils;

import org.json.JSONObject;

public class FreeMCodeStateModel extends BaseModel {
    /**
     * errno -1 marks a reply that has not been parsed; result is created up front so getResult()
     * never returns null.
     */
    public FreeMCodeStateModel() {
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

    public static final Creator<FreeMCodeStateModel> CREATOR = new Creator<FreeMCodeStateModel>() {
        @Override
        public FreeMCodeStateModel createFromParcel(Parcel in) {
            return new FreeMCodeStateModel(in);
        }

        @Override
        public FreeMCodeStateModel[] newArray(int size) {
            return new FreeMCodeStateModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(errno);
        dest.writeString(errmsg);
        result.writeToParcel(dest, flags);
    }

    public FreeMCodeStateModel(Parcel source) {
        errno = source.readInt();
        errmsg = source.readString();
        result = ResultData.CREATOR.createFromParcel(source);
    }

    /**
     * Empty input and malformed JSON both leave the fields as they were. Example:
     * {"errno":2,"errmsg":"x","result":{"second":30}} sets second to 30 and rest to 0, because
     * optInt returns 0 for the missing key; with errno 3 both stay -1.
     */
    public void fromJSON(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            errno = jsonObject.optInt("errno");
            errmsg = jsonObject.optString("errmsg");
            if (errno == 0 || errno == 1 || errno == 2) {
                result.fromJSON(jsonObject.optString("result"));
            }
        } catch (Exception e) {
        }
    }

    public static class ResultData extends BaseModel {
        public ResultData() {
            // -1 means no value has been received; a parsed result replaces a missing value with
            // 0, not -1.
            second = -1;
            rest = -1;
        }

        private int second;
        private int rest;

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public int getRest() {
            return rest;
        }

        public void setRest(int rest) {
            this.rest = rest;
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
         * Reads second and then rest, the order in which writeToParcel writes them.
         */
        public ResultData(Parcel source) {
            second = source.readInt();
            rest = source.readInt();
        }

        public void fromJSON(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                second = jsonObject.optInt("second");
                rest = jsonObject.optInt("rest");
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
            out.writeInt(second);
            out.writeInt(rest);
        }
    }
}
