/*
 * Parses a traffic-account response into fields such as phone, carrier, balance and traffic
 * counts, and carries them across processes as a Parcelable built on BaseModel. fromJSON fills the
 * fields from a "content" object only when the top-level code is 0, floors a nonpositive balance
 * at "0", and passes an optional "newuserkey" to AppState. CREATOR rebuilds instances through the
 * Parcel constructor. writeToParcel emits these same fields in the same order. The getters and
 * setters add no logic.
 */
package com.qihoo.browser.freetraffic.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.BaseModel;

import org.json.JSONObject;

import unnamed.AppState;
import unnamed.CrashLogger;

public class FreeRestTrafficModel extends BaseModel {
    /**
     * Standard Parcelable factory; Android uses it to recreate instances and arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<FreeRestTrafficModel> CREATOR = new Parcelable.Creator<FreeRestTrafficModel>() {
        @Override
        public FreeRestTrafficModel createFromParcel(Parcel in) {
            return new FreeRestTrafficModel(in);
        }

        @Override
        public FreeRestTrafficModel[] newArray(int size) {
            return new FreeRestTrafficModel[size];
        }
    };

    private int code;
    private String phone;
    private String carrier;
    private String status;
    private String last_used;
    private String last_get;
    private String balance;
    private String usedTraffic;
    private String acquireTraffic;
    private String message;
    private String totalUsedTraffic;
    private long balance_exprire;
    private long notfree;

    public FreeRestTrafficModel() {
    }

    /**
     * Reads fields in the order code, phone, carrier, status, last_used, last_get, balance,
     * usedTraffic, acquireTraffic, message, totalUsedTraffic, balance_exprire, notfree.
     * writeToParcel writes these in the same order, so moving one field in either method shifts
     * every later value.
     */
    public FreeRestTrafficModel(Parcel parcel) {
        code = parcel.readInt();
        phone = parcel.readString();
        carrier = parcel.readString();
        status = parcel.readString();
        last_used = parcel.readString();
        last_get = parcel.readString();
        balance = parcel.readString();
        usedTraffic = parcel.readString();
        acquireTraffic = parcel.readString();
        message = parcel.readString();
        totalUsedTraffic = parcel.readString();
        balance_exprire = parcel.readLong();
        notfree = parcel.readLong();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes its data before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(code);
        dest.writeString(phone);
        dest.writeString(carrier);
        dest.writeString(status);
        dest.writeString(last_used);
        dest.writeString(last_get);
        dest.writeString(balance);
        dest.writeString(usedTraffic);
        dest.writeString(acquireTraffic);
        dest.writeString(message);
        dest.writeString(totalUsedTraffic);
        dest.writeLong(balance_exprire);
        dest.writeLong(notfree);
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getCarrier() {
        return carrier;
    }

    public final void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getLast_used() {
        return last_used;
    }

    public final void setLast_used(String lastUsed) {
        this.last_used = lastUsed;
    }

    public final String getLast_get() {
        return last_get;
    }

    public final void setLast_get(String lastGet) {
        this.last_get = lastGet;
    }

    public final String getBalance() {
        return balance;
    }

    public final void setBalance(String balance) {
        this.balance = balance;
    }

    public final String getUsedTraffic() {
        return usedTraffic;
    }

    public final void setUsedTraffic(String usedTraffic) {
        this.usedTraffic = usedTraffic;
    }

    public final String getAcquireTraffic() {
        return acquireTraffic;
    }

    public final void setAcquireTraffic(String acquireTraffic) {
        this.acquireTraffic = acquireTraffic;
    }

    public final void setTotalUsedTraffic(String totalUsedTraffic) {
        this.totalUsedTraffic = totalUsedTraffic;
    }

    public final String getTotalUsedTraffic() {
        return totalUsedTraffic;
    }

    public final long getBalance_exprire() {
        return balance_exprire;
    }

    public final void setBalance_exprire(long balance_exprire) {
        this.balance_exprire = balance_exprire;
    }

    public long getNotfree() {
        return notfree;
    }

    public void setNotfree(long notfree) {
        this.notfree = notfree;
    }

    public void fromJSON(String strJSON) {
        if (!TextUtils.isEmpty(strJSON)) {
            try {
                JSONObject json = new JSONObject(strJSON);
                // optInt yields 0 when "code" is missing, so a response without a code is treated
                // like a success and its content is read.
                code = json.optInt("code");
                message = json.optString("msg");
                if (code == 0 && !json.isNull("content")) {
                    // getString and getLong throw when a key is absent; the catch then stops
                    // parsing, and the fields set before the missing key keep their new values.
                    JSONObject content = json.getJSONObject("content");
                    phone = content.getString("phone");
                    carrier = content.getString("carrier");
                    status = content.getString("status");
                    last_get = content.getString("last_get");
                    last_used = content.getString("last_used");
                    String balance = content.getString("balance");
                    // Long.valueOf parses the text: "-5" or "0" becomes "0", while "120" stays
                    // "120". Non-numeric text throws here, leaving balance and all later fields
                    // unchanged.
                    if( Long.valueOf(balance) <= 0 ){
                        balance = "0";
                    }
                    setBalance(balance);
                    setUsedTraffic(content.getString("used"));
                    setAcquireTraffic(content.getString("get"));
                    setTotalUsedTraffic(content.getString("total_used"));
                    setBalance_exprire(content.getLong("balance_exprire"));
                    setNotfree(content.getLong("notfree"));
                    // The key is read only when present and not JSON null.
                    if( !content.isNull("newuserkey") ){
                        if (content.getString("newuserkey") != null) {
                            AppState.saveNewUserKey(content.getString("newuserkey"));
                        }
                    }
                }
            } catch (Exception e) {
                // Failures are logged under this class's name and not rethrown, so callers must
                // check the fields themselves.
                CrashLogger.error(getClass().getName(), e.getMessage());
            }
        }
    }
}
