/*
 * Holds one push message: its identity, display text, target links, timestamp, style flags, left
 * and right button data, image and hot-search extras. Every value is a string except the timestamp
 * and the hot-search JSONArray. Each field starts as null or 0 and is filled through setters. Some
 * fields have only a setter or only a getter. Natural order is by timestamp, newest first.
 */
package unnamed;

import org.json.JSONArray;

/**
 *
 * PUSH消息
 *
 */
public class PushMessage implements Comparable {
    /**
     * 应用信息
     */
    private String product = null;

    /**
     * 消息id
     */
    private String id = null;

    /**
     * 信息标题
     */
    private String title = null;

    /**
     * 信息内容
     */
    private String content = null;

    /**默认打开地址*/
    private String url = null;

    /**uri跳转*/
    private String uri = null;

    /**消息来源*/
    private String fromSource = null;

    /**
     * 消息时间
     */
    private long timestamp = 0;

    /**
     * 消息类型
     */
    private String type = null;

    /** 频道id*/
    private String classId = null;

    /** 是否显示小图标*/
    private String smallIcon = null;

    /** 展示样式*/
    private String showStyle = null;

    /** 消息体类型*/
    private String bodyType = null;

    /** 左侧文字*/
    private String leftText = null;

    /** 图标icon url*/
    private String iconUrl = null;

    /** 是否缓存图标至本地*/
    private String iconCache = null;

    /** 左侧link*/
    private String leftUrl = null;

    /**预留备用字段*/
    private String leftUrl2 = null;

    /** 右侧link*/
    private String rightUrl = null;

    /** 左侧应用product*/
    private String leftPro = null;

    /** 左侧icon url*/
    private String leftIcon = null;

    /** 右侧文字*/
    private String rightText = null;

    /**预留备用字段*/
    private String rightUrl2 = null;

    /** 右侧应用product*/
    private String rightPro = null;

    /** 插件url*/
    private String urlPlugin = null;

    /** 右侧icon url*/
    private String rightIcon = null;

    /** 图片url*/
    private String imgUrl = null;

    /** 图片链接 */
    private String imgHref = null;

    /** hot search json array*/
    private JSONArray hotSearch = null;

    /**预留备用字段*/
    private String reservedD = null;

    /**预留备用字段*/
    private String reservedE = null;

    /**
     * The argument is cast, so comparing with anything other than a PushMessage throws
     * ClassCastException, and null throws NullPointerException. Sorting a list of messages with
     * this order puts the latest timestamp first.
     */
    @Override
    public int compareTo(Object another) {
        return this.compareByTimestamp((PushMessage) another);
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * The type is kept as text here, unlike the int type that ImageDownloadListener receives.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    /**
     * A message whose timestamp is never set keeps 0, so it sorts after every message with a
     * positive timestamp.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSmallIcon(String value) {
        this.smallIcon = value;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setShowStyle(String style) {
        this.showStyle = style;
    }

    /**
     * The show style is stored as text; ImageDownloadListener switches on an int style of 1, 4, 7
     * or 8.
     */
    public String getShowStyle() {
        return showStyle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setIconCache(String iconCache) {
        this.iconCache = iconCache;
    }

    public JSONArray getHotSearch() {
        return hotSearch;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getUri() {
        return uri;
    }

    public void setLeftUrl(String leftUrl) {
        this.leftUrl = leftUrl;
    }

    public String getUrlPlugin() {
        return urlPlugin;
    }

    public void setLeftPro(String leftPro) {
        this.leftPro = leftPro;
    }

    public void setLeftIcon(String leftIcon) {
        this.leftIcon = leftIcon;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setRightUrl(String rightUrl) {
        this.rightUrl = rightUrl;
    }

    public void setRightPro(String rightPro) {
        this.rightPro = rightPro;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Despite the parameter name imgUrl, this sets imgHref and leaves imgUrl unchanged.
     */
    public void setImgHref(String imgUrl) {
        this.imgHref = imgUrl;
    }

    public void setHotSearch(JSONArray hotSearch) {
        this.hotSearch = hotSearch;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUrlPlugin(String urlPlugin) {
        this.urlPlugin = urlPlugin;
    }

    /**
     * Leaves every field at null or 0; callers fill the message through setters.
     */
    public PushMessage() {
    }

    /**
     * 按时间排序
     */
    public int compareByTimestamp(PushMessage another) {
        // The reversed comparison sorts descending. For example, this 100 and another 250 give
        // a positive result, so this sorts after another. The longs are compared directly, so
        // the sign always matches the true gap's.
        return Long.compare(another.getTimestamp(), this.timestamp);
    }

}
