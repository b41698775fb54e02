/*
 * Update check result that round-trips through one string: toString joins eleven fields with
 * "|||", and parse splits them back in the same order. appInfo is not part of the string, so
 * parsed instances have it null.
 */
package unnamed;

import com.qihoo.appstore.updatelib.AppInfo;

import java.util.Arrays;
import java.util.Iterator;

public class UpdateInfo {
    public int version;
    public String versionName;
    public String url;
    public long serverTime;
    public String description;
    public int errno;
    public String errmsg;
    public boolean mandatory = false;
    public AppInfo appInfo;
    public String md5;
    public boolean prompt = true; //服务器控制弹窗或者弹框
    public String title; //弹窗标题

    @Override
    public String toString() {
        // The field order here must match the read order in parse exactly. A null string field is
        // written as the text "null" and comes back as that text.
        StringBuilder sb = new StringBuilder();
        sb.append(version);
        sb.append("|||");
        sb.append(versionName);
        sb.append("|||");
        sb.append(url);
        sb.append("|||");
        sb.append(serverTime);
        sb.append("|||");
        sb.append(description);
        sb.append("|||");
        sb.append(errno);
        sb.append("|||");
        sb.append(errmsg);
        sb.append("|||");
        sb.append(mandatory);
        sb.append("|||");
        sb.append(md5);
        sb.append("|||");
        sb.append(prompt);
        sb.append("|||");
        sb.append(title);
        return sb.toString();
    }

    public final static UpdateInfo parse(String text) {
        UpdateInfo info = new UpdateInfo();
        // The -1 limit keeps trailing empty fields, so an empty title still yields eleven tokens.
        // Fewer tokens throw NoSuchElementException, and a field that itself contains "|||" shifts
        // every later field.
        Iterator<String> tokenizer = Arrays.asList(text.split("\\|\\|\\|", -1)).iterator();
        info.version = Integer.parseInt(tokenizer.next());
        info.versionName = tokenizer.next();
        info.url = tokenizer.next();
        info.serverTime = Long.parseLong(tokenizer.next());
        info.description = tokenizer.next();
        info.errno = Integer.parseInt(tokenizer.next());
        info.errmsg = tokenizer.next();
        info.mandatory = Boolean.parseBoolean(tokenizer.next());
        info.md5 = tokenizer.next();
        info.prompt = Boolean.parseBoolean(tokenizer.next());
        info.title = tokenizer.next();
        return info;
    }

}
