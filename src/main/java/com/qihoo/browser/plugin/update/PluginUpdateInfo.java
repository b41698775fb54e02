/*
 * Holds one plugin update record, which Gson fills by field name from the records array in the
 * update response, so these private field names must match the JSON keys. The getters and setters
 * expose each field unchanged. versionCode is kept as a string and parsed to an integer only by
 * PluginUpdateConfig, and priority is compared with the PluginUpdatePriority constants.
 */
package com.qihoo.browser.plugin.update;

/**
 * 更新信息返回实体
 *
 */
public class PluginUpdateInfo {
    private  String pluginPkg;
    private String url;
    /**
     * Kept as text; PluginUpdateConfig treats a value that is not an integer as version 0 or as no
     * update.
     */
    private  String versionCode;
    private  String versionName;
    /**
     * Stays 0 when the JSON key is missing, which matches PluginUpdatePriority.RECOMMAND.
     */
    private  int priority;
    private  String prompt;
    private  String descript;
    private String md5;
    private String size;

    /**
     * No-argument constructor that Gson can use to create instances before it sets the fields.
     */
    public PluginUpdateInfo() {

    }

    public PluginUpdateInfo(String pluginPkg, String url, String versionCode, String versionName, int priority, String prompt, String descript, String md5, String size) {
        this.pluginPkg = pluginPkg;
        this.url = url;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.priority = priority;
        this.prompt = prompt;
        this.descript = descript;
        this.md5 = md5;
        this.size = size;
    }

    public String getPluginPkg() {
        return pluginPkg;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getPriority() {
        return priority;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getDescript() {
        return descript;
    }

    public String getMd5() {
        return md5;
    }

    public String getSize() {
        return size;
    }

    public void setPluginPkg(String pluginPkg) {
        this.pluginPkg = pluginPkg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "PluginUpdateInfo{" +
                "pluginPkg='" + pluginPkg + '\'' +
                ", url='" + url + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", priority=" + priority +
                ", prompt='" + prompt + '\'' +
                ", descript='" + descript + '\'' +
                ", md5='" + md5 + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
