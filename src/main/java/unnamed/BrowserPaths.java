package unnamed;

/**
 * Every directory sits under SystemInfo.externalDataDir and ends with a slash, so file names are added as
 * children.
 */
public class BrowserPaths {
    /**
     * 图片主目录
     */
    public static final String imagesDir = SystemInfo.externalDataDir + "images/";

    /**
     * 本地书签导出目录
     */
    public static final String localBookmarkDir = SystemInfo.externalDataDir + "bookmark_export_local/";

    /**
     * 登录书签导出目录
     */
    public static final String loginBookmarkDir = SystemInfo.externalDataDir + "bookmark_export_login/";

    public static final String tracesDir = SystemInfo.externalDataDir + "traces_export/";

}
