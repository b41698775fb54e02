/*
 * Stand-in for the 360 barcode library (com.qihoo360.barcode.libs), written from its callers:
 * a decoded barcode passed between screens as a Parcelable: its text, whether it is a product
 * barcode or a contact card, and the card's fields under the library's short accessor names, as
 * the contact-card screen shows and saves them (d name, e phones, f e-mails, g department,
 * h organization, i and k title, j URLs, l third phone; department is the second line of the
 * card's ORG).
 */
package com.qihoo360.barcode.libs;

import android.os.Parcel;
import android.os.Parcelable;

public class BarcodeInfo implements Parcelable {
    private final String text;
    private final boolean barcode;
    private final boolean vcard;
    private final String[] emails;
    private final String[] urls;
    private final String[] phones;
    private final String organization;
    private final String title;
    private final String[] notes;
    private final String name;
    private final String address;

    public BarcodeInfo(IBarcodeInfo info) {
        text = info.getText();
        barcode = info.isBarcode();
        vcard = info.isVcard();
        emails = info.getEmails();
        urls = info.getUrls();
        phones = info.getPhones();
        organization = info.getOrganization();
        title = info.getTitle();
        notes = info.getNotes();
        name = info.getName();
        address = info.getAddress();
    }

    private BarcodeInfo(Parcel in) {
        text = in.readString();
        barcode = in.readInt() != 0;
        vcard = in.readInt() != 0;
        emails = in.createStringArray();
        urls = in.createStringArray();
        phones = in.createStringArray();
        organization = in.readString();
        title = in.readString();
        notes = in.createStringArray();
        name = in.readString();
        address = in.readString();
    }

    public String getText() {
        return text;
    }

    public boolean isBarcode() {
        return barcode;
    }

    public boolean isVcard() {
        return vcard;
    }

    public String d() {
        return name;
    }

    public String[] e() {
        return phones;
    }

    public String[] f() {
        return emails;
    }

    public String[] g() {
        int cut = organization == null ? -1 : organization.indexOf('\n');
        return cut < 0 ? null : new String[]{organization.substring(cut + 1)};
    }

    public String h() {
        int cut = organization == null ? -1 : organization.indexOf('\n');
        return cut < 0 ? organization : organization.substring(0, cut);
    }

    public String i() {
        return title;
    }

    public String[] j() {
        return urls;
    }

    public String k() {
        return title;
    }

    public String l() {
        return phones != null && phones.length > 2 ? phones[2] : null;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(barcode ? 1 : 0);
        dest.writeInt(vcard ? 1 : 0);
        dest.writeStringArray(emails);
        dest.writeStringArray(urls);
        dest.writeStringArray(phones);
        dest.writeString(organization);
        dest.writeString(title);
        dest.writeStringArray(notes);
        dest.writeString(name);
        dest.writeString(address);
    }

    public static final Creator<BarcodeInfo> CREATOR = new Creator<BarcodeInfo>() {
        @Override
        public BarcodeInfo createFromParcel(Parcel in) {
            return new BarcodeInfo(in);
        }

        @Override
        public BarcodeInfo[] newArray(int size) {
            return new BarcodeInfo[size];
        }
    };
}
