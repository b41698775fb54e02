package unnamed;

/**
 * Every directory sits under AppConfig.rootDir and ends with a slash, so file names are added as
 * children.
 */
public class BrowserPaths {
    /**
     * 图片主目录
     */
    public static final String imagesDir = AppConfig.rootDir + "images/";

    /**
     * 本地书签导出目录
     */
    public static final String localBookmarkDir = AppConfig.rootDir + "bookmark_export_local/";

    /**
     * 登录书签导出目录
     */
    public static final String loginBookmarkDir = AppConfig.rootDir + "bookmark_export_login/";

    public static final String tracesDir = AppConfig.rootDir + "traces_export/";

}
