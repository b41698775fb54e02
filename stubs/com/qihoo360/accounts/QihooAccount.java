/*
 * Stand-in for the 360 account SDK's QihooAccount (com.qihoo360.accounts), written from its
 * callers: one signed-in account (account name, qid, Q cookie, T cookie, whether it is the
 * default, extra details), passed between screens as a Parcelable. The callers read the four
 * values both under the SDK's short names (a, b, c, d) and under account, qid, q, token.
 */
package com.qihoo360.accounts;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class QihooAccount implements Parcelable {
    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public final String account;
    public final String qid;
    public final String q;
    public final String token;
    public final boolean isDefault;
    public final Bundle extra;

    public QihooAccount(String account, String qid, String q, String token, boolean isDefault, Bundle extra) {
        this.a = this.account = account;
        this.b = this.qid = qid;
        this.c = this.q = q;
        this.d = this.token = token;
        this.isDefault = isDefault;
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(qid);
        dest.writeString(q);
        dest.writeString(token);
        dest.writeInt(isDefault ? 1 : 0);
        dest.writeBundle(extra);
    }

    public static final Creator<QihooAccount> CREATOR = new Creator<QihooAccount>() {
        @Override
        public QihooAccount createFromParcel(Parcel in) {
            return new QihooAccount(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readInt() != 0, in.readBundle(QihooAccount.class.getClassLoader()));
        }

        @Override
        public QihooAccount[] newArray(int size) {
            return new QihooAccount[size];
        }
    };
}
