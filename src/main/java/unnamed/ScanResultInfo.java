package unnamed;

import com.qihoo360.barcode.libs.BarcodeInfo;

/**
 * Holds the fields of one decoded barcode. Every field stays null unless set, and fromBarcodeInfo
 * is the usual way to fill them.
 */
public class ScanResultInfo {

    /**
     * 二维码解析结果
     */
    private String content;

    /**
     * 抬头
     */
    private String title;

    /**
     * 公司
     */
    private String organization;

    /**
     * 电话
     */
    private String phone;

    /**
     * 地址
     */
    private String address;

    /**
     * 邮件
     */
    private String email;

    /**
     * url
     */
    private String url;

    /**
     * 备注
     */
    private String note;

    /**
     * 联系人名称
     */
    private String name;

    /**
     * Instantiates a new ScanResultInfo.
     */
    ScanResultInfo() {

    }

    /**
     * Create ScanResultInfo from BarcodeInfo.
     *
     * @param barcodeInfo the decoded barcode info
     * @return the ScanResultInfo
     */
    public static ScanResultInfo fromBarcodeInfo(BarcodeInfo barcodeInfo) {
        // Array values keep only their first element. A null or empty array leaves that field
        // null, and extra entries are dropped.
        ScanResultInfo result = new ScanResultInfo();

        result.setContent(barcodeInfo.d());
        if (barcodeInfo.f() != null && barcodeInfo.f().length > 0) {
            result.setUrl(barcodeInfo.f()[0]);
        }
        if (barcodeInfo.e() != null && barcodeInfo.e().length > 0) {
            result.setEmail(barcodeInfo.e()[0]);
        }
        // The address is set only when non-null. On a fresh instance this leaves the same null as
        // not setting it.
        if (barcodeInfo.l() != null) {
            result.setAddress(barcodeInfo.l());
        }
        if (barcodeInfo.g() != null && barcodeInfo.g().length > 0) {
            result.setPhone(barcodeInfo.g()[0]);
        }
        // Organization, title, name and content are copied as returned and may be null.
        result.setOrganization(barcodeInfo.h());
        result.setTitle(barcodeInfo.i());
        if (barcodeInfo.j() != null && barcodeInfo.j().length > 0) {
            result.setNote(barcodeInfo.j()[0]);
        }
        result.setName(barcodeInfo.k());

        return result;
    }

    /**
     * Gets the content.
     *
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets the content.
     *
     * @param content the new content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Gets the title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title.
     *
     * @param title the new title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets the organization.
     *
     * @return the organization
     */
    public String getOrganization() {
        return organization;
    }

    /**
     * Sets the organization.
     *
     * @param organization the new organization
     */
    public void setOrganization(String organization) {
        this.organization = organization;
    }

    /**
     * Gets the phone.
     *
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Sets the phone.
     *
     * @param phone the new phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Gets the address.
     *
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * Sets the address.
     *
     * @param address the new address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Gets the email.
     *
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the email.
     *
     * @param email the new email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Gets the url.
     *
     * @return the url
     */
    public String getUrl() {
        // Used by VcardEmailClickListener as the mail recipient, so it may hold an address rather
        // than a link.
        return url;
    }

    /**
     * Sets the url.
     *
     * @param url the new url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Gets the note.
     *
     * @return the note
     */
    public String getNote() {
        // Null when the barcode gave no entries for it. VcardShortcutClickListener needs it
        // non-null.
        return note;
    }

    /**
     * Sets the note.
     *
     * @param note the new note
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
    }

}
