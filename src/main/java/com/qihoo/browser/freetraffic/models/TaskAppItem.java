/*
 * Holds one app-download task and its reward text. The constructor or fromJSON fills the
 * descriptive fields, model2JsonString writes them back as JSON, and getValueFromCursor reads
 * download progress from a cursor row. fromJSON also derives award_size, a size label such as "5M"
 * built by calcuAwardSize. Every description getter puts that label into a string resource and
 * colours and enlarges it. So award_size must be set first, by fromJSON, calcuAwardSize or
 * setAward_size, and AppGlobals.appContext must be available.
 */
package com.qihoo.browser.freetraffic.models;

import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.qihoo.browser.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppGlobals;
import unnamed.BrowserSettings;
import unnamed.FileUtils;

public class TaskAppItem {
    private int appid;// 任务Id
    private String asin;// 任务业务标志
    private String adtitle;// 任务标题
    private String addesc;// 任务描述
    private String imgurls;// 任务图片url
    private String appver;// 任务版本
    private long pkgsize;// 任务文件大小
    private String pkgname;// 任务包名
    private long download;//任务下载次数
    private String targeturl;// 任务链接
    private String retargeting_url;//追循链接
    private int is_extend;// 是否可以继续推广
    private String rankscore;// 排序字段
    private int appscore;// 评分
    private int apkid;// apk id


    /**
     * Kept as the raw JSON string; no date parsing happens in this class.
     */
    private String finish_data;// 完成时间
    /**
     * Size label such as "1M" or "1G". model2JsonString never writes it, so fromJSON rebuilds it
     * on each parse.
     */
    private String award_size;//任务奖励尺寸
    
    //安装状态
    public static final int INSTALL_STATE_NO =1;
    /**
     * The four states are distinct powers of two. installState starts at INSTALL_STATE_NO, is
     * public and has no setter.
     */
    public static final int INSTALL_STATE_START =2;
    public static final int INSTALL_STATE_FAIL =4;
    public static final int INSTALL_STATE_SUCCESS =8;
    public int installState =INSTALL_STATE_NO;

    public TaskAppItem() {
    }

    /**
     * Leaves finish_data, award_size and the download fields at their defaults; award_size stays
     * null until calcuAwardSize or setAward_size is called.
     */
    public TaskAppItem(int appid, String asin, String adtitle, String addesc,
            String imgurls, String appver, long pkgsize, String pkgname,
            long download, String targeturl, String retargeting_url, int is_extend,String rankscore,
            int appscore, int apkid) {
        this.appid = appid;
        this.asin = asin;
        this.adtitle = adtitle;
        this.addesc = addesc;
        this.imgurls = imgurls;
        this.appver = appver;

        this.pkgsize = pkgsize;
        this.pkgname = pkgname;
        this.download = download;
        this.targeturl = targeturl;
        this.retargeting_url = retargeting_url;
        this.is_extend = is_extend;
        this.rankscore = rankscore;
        this.appscore = appscore;

        this.apkid = apkid;
    }

    /**
     * 解析JSON出来
     */
    public void fromJSON(String jsonString) {
        // Null or empty input returns at once and leaves every field as it was.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject params = new JSONObject(jsonString);

            // The opt calls do not throw for missing keys: absent numbers become 0 and absent
            // strings become the empty string.
            appid = params.optInt("appid");
            asin = params.optString("asin");
            adtitle = params.optString("adtitle");
            addesc = params.optString("addesc");
            // imgurls may arrive as an array or as a plain string; when it is a non-empty array,
            // its first element is taken.
            JSONArray imgUrlArray = params.optJSONArray("imgurls");
            if (imgUrlArray != null && imgUrlArray.length() > 0) {
                imgurls = imgUrlArray.get(0).toString();
            }
            // The fallback runs only while imgurls is still empty, so on a reused instance an
            // earlier URL survives when the new JSON gives no array.
            if(TextUtils.isEmpty(imgurls)){
                imgurls= params.optString("imgurls");
            }
            appver = params.optString("appver");

            pkgsize = params.optLong("pkgsize");
            pkgname = params.optString("pkgname");
            download = params.optLong("download");
            targeturl = params.optString("targeturl");
            retargeting_url = params.optString("retargeting_url");

            is_extend = params.optInt("is_extend");
            rankscore = params.optString("rankscore");
            appscore = params.optInt("appscore");

            apkid = params.optInt("apkid");

            finish_data = params.optString("finish_data");
            // The award label uses the package size scaled by the configured ratio, while pkgsize
            // itself is stored unscaled and the product is truncated to long. For example, pkgsize
            // 3,145,728 with a ratio of 2 gives 6,291,456 and the label "6M".
            calcuAwardSize((long) (pkgsize * BrowserSettings.getInstance().getAwardSizeRatio()));
        } catch (Exception e) {
            // A parse error is only printed. Fields assigned before the failure keep their new
            // values, and award_size is not recomputed.
            e.printStackTrace();
        }

    }

    @Override
    public String toString() {
        return "appid : " + appid + "; asin : " + asin + "adtitle : "
                + adtitle + " imgurls:" + imgurls + ";appver:" + appver
                + ";pkgsize:" + pkgsize + "pkgname:" + pkgname + "......"
                + "\n";
    }

    /**
     * 将Model转为Json字符串
     */
    public String model2JsonString() {
        // putOpt skips null values, so null fields are left out rather than written as JSON null.
        // award_size and the download progress fields are never written.
        JSONObject result = new JSONObject();
        // Returned unchanged when a JSONException is thrown, so callers get an empty string on
        // failure.
        String jsonString = "";
        
        try {
            result.putOpt("appid", appid);
            result.putOpt("asin", asin);
            result.putOpt("adtitle", adtitle);
            result.putOpt("addesc", addesc);
            result.putOpt("imgurls", imgurls);
            result.putOpt("appver", appver);
            result.putOpt("pkgsize", pkgsize);
            result.putOpt("pkgname", pkgname);
            result.putOpt("download", download);
            result.putOpt("targeturl", targeturl);
            result.putOpt("retargeting_url", retargeting_url);
            result.putOpt("is_extend", is_extend);
            result.putOpt("rankscore", rankscore);
            result.putOpt("appscore", appscore);
            result.putOpt("apkid", apkid);
            result.putOpt("finish_data", finish_data);
            jsonString = result.toString();
        } catch (JSONException e) {
        }
        return jsonString;
    }

    /**
     * Download progress fields, filled only by getValueFromCursor or their setters and never part
     * of the JSON form.
     */
    private long totalTypes;// 下载总大小；
    private long currentTypes;// 当前下载大小；
    private long speed;// 下载速度；
    private int status;// 下载状态；
    private String filePath;// 下载的文件路径；
    private long downloadId;

    // 列顺序：0 id, 1 文件路径, 2 总大小, 3 当前大小, 4 速度, 5 状态
    public void getValueFromCursor(Cursor c) {
        
        // The cursor must already sit on a row. Each column is read by its fixed index, so a query
        // with another column order fills the wrong fields.
        this.setTotalTypes(c.getLong(2));
        this.setCurrentTypes(c.getLong(3));
        this.setSpeed(c.getLong(4));
        // The raw status column is mapped through FileUtils.getErrorFlag before it is stored.
        this.setStatus(FileUtils.getErrorFlag(c.getInt(5)));
        this.setFilePath(c.getString(1));
        this.setDownloadId(c.getLong(0));

    }

    /**
     * 获得描述文字
     */
    public SpannableString getDescription() {
        // The description getters differ only in string resource, highlight size in sp and colour,
        // and all of them highlight award_size.
        return getSpannable(R.string.downloading_gold, award_size, 15, 0xffff7200);
    }
    
    /**
     * 获得打开的子的描述
     */
    public SpannableString getDescription4Open() {
        return getSpannable(R.string.download_over_has_gold, award_size, 15, 0xffc80000);
    }

    private  SpannableString getSpannable(int resId ,String highlight,int textSizeSp,int color) {
        // The resource is formatted with the highlight as its argument. Both spans then cover the
        // first place that text occurs in the result.
        String mString = AppGlobals.appContext.getString(resId, highlight);
        SpannableString spannableString = new SpannableString(mString);
        // Concatenating with "" turns a null highlight into the text "null", so indexOf never
        // receives null.
        String mFilGB = "" +highlight;
        int indexGB = mString.indexOf(mFilGB);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, indexGB, indexGB + mFilGB.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Sizes are converted to pixels with scaledDensity so they follow the user's font scale.
        // For example, 15 sp at a scaledDensity of 3.0 gives 45 px, and the cast drops any
        // fraction.
        int textSize = (int) (textSizeSp * AppGlobals.appContext.getResources().getDisplayMetrics().scaledDensity);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
        spannableString.setSpan(sizeSpan, indexGB, indexGB + mFilGB.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
        
    }
    
    private  SpannableString getFinishSpannable(int resId ,String highlight,int textSizeSp,int color) {
        // Applies the same spans as getSpannable, but puts today's date as yyyy-MM-dd, in the
        // default locale and time zone, in front of the formatted resource. The highlight search
        // runs over the whole string, date included.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        
        Date curDate = new Date(Calendar.getInstance().getTimeInMillis());//获取当前时间
        String mString = formatter.format(curDate)+AppGlobals.appContext.getString(resId, highlight);
        SpannableString spannableString = new SpannableString(mString);
        String mFilGB = "" +highlight;
        int indexGB = mString.indexOf(mFilGB);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, indexGB, indexGB + mFilGB.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int textSize = (int) (textSizeSp * AppGlobals.appContext.getResources().getDisplayMetrics().scaledDensity);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
        spannableString.setSpan(sizeSpan, indexGB, indexGB + mFilGB.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        
        return spannableString;
        
    }
    

    public SpannableString getWillGetDescription() {
        return getSpannable(R.string.will_get_gold, award_size, 16, 0xffff7200);

    }
    public SpannableString getFinishDescription() {
        // The date shown is the date at the moment of the call, not finish_data.
        return getFinishSpannable(R.string.have_finished_gold, award_size, 16, 0xffff7200);

    }

    public SpannableString getCompeletedDescription() {
        return getSpannable(R.string.has_download_gold, award_size,15, 0xffc80000);
    }
    public SpannableString getInstallDescription() {
        return getSpannable(R.string.downloading_install, award_size,15, 0xffc80000);
    }
    public SpannableString getCompeletedContent() {
        return getSpannable(R.string.has_download_gold, award_size,15, 0xffff7200);

    }

    /**
     * Rounds the size down to whole MiB and clamps it between 1 MiB and 1 GiB. The label goes into
     * award_size, and the return value is the byte count that label stands for.
     */
    public long calcuAwardSize(long pkgsize) {
        long returnLong;
        String award_size_string =null;
        // Anything under 1 MiB, including zero or negative sizes, is labelled "1M".
        if (pkgsize<1024*1024) {
            returnLong =1024*1024;
            award_size_string ="1M";
        } else if (pkgsize<1024*1024*1024) {
            // Shift binds looser than division, so this is whole MiB times 2^20. For example,
            // 5,500,000 bytes gives 5, returned as 5,242,880 with the label "5M".
            returnLong=pkgsize/(1024*1024)<<20;
            award_size_string =pkgsize/(1024*1024)+"M";
        } else {
            // Every size of 1 GiB or more gets the same "1G" label and 2^30 bytes.
            award_size_string =""+"1G";
            returnLong = 1024*1024*1024l;
        }
        award_size = award_size_string;
        
        return returnLong;
        
    }
    
    

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalTypes() {
        return totalTypes;
    }

    public void setTotalTypes(long totalTypes) {
        this.totalTypes = totalTypes;
    }

    public long getCurrentTypes() {
        return currentTypes;
    }

    public void setCurrentTypes(long currentTypes) {
        this.currentTypes = currentTypes;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public String getAdtitle() {
        return adtitle;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public String getAddesc() {
        return addesc;
    }

    public void setAddesc(String addesc) {
        this.addesc = addesc;
    }

    public String getImgurls() {
        return imgurls;
    }

    public void setImgurls(String imgurls) {
        this.imgurls = imgurls;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public long getPkgsize() {
        return pkgsize;
    }

    public void setPkgsize(long pkgsize) {
        this.pkgsize = pkgsize;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public long getDownload() {
        return download;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    public String getTargeturl() {
        return targeturl;
    }

    public void setTargeturl(String targeturl) {
        this.targeturl = targeturl;
    }

    public String getRetargeting_url() {
        return retargeting_url;
    }

    public void setRetargeting_url(String retargeting_url) {
        this.retargeting_url = retargeting_url;
    }

    public int getIs_extend() {
        return is_extend;
    }

    public void setIs_extend(int is_extend) {
        this.is_extend = is_extend;
    }

    public String getRankscore() {
        return rankscore;
    }

    public void setRankscore(String rankscore) {
        this.rankscore = rankscore;
    }

    public int getAppscore() {
        return appscore;
    }

    public void setAppscore(int appscore) {
        this.appscore = appscore;
    }

    public int getApkid() {
        return apkid;
    }

    public void setApkid(int apkid) {
        this.apkid = apkid;
    }

    public String getFinish_data() {
        return finish_data;
    }

    public void setFinish_data(String finish_data) {
        this.finish_data = finish_data;
    }

    public String getAward_size() {
        return award_size;
    }

    public void setAward_size(String award_size) {
        this.award_size = award_size;
    }

}
