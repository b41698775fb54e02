package unnamed;

/**
 * 基础打点
 */
public class BaseDkKeys {
    /**
     * 启动
     */
    public final static SimpleKey startupKey = new SimpleKey("basedk_onlyst");
    /**
     * 页面访问
     */
    public final static SimpleKey pageViewKey = new SimpleKey("basedk_onlypv");
}
