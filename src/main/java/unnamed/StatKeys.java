package unnamed;

/**
 * Groups of the settings screens' and URL bar's dotting keys; a child is made by group.key("NNN").
 */
public class StatKeys {
    public final static KeyGroup SETTINGS = new KeyGroup("funcKey_ext_setting");
    public final static KeyGroup settingKeys = SETTINGS;
    public final static KeyGroup keys = SETTINGS;
    public final static KeyGroup defaultBrowserKeys = new KeyGroup("funcKey_ext_defaultbrowser");
    public final static KeyGroup moreKeys = new KeyGroup("funcKey_ext_more");
    public final static KeyGroup URL_BAR = new KeyGroup("funcKey_ext_urlbar");
    public final static KeyGroup SEARCH = new KeyGroup("funcKey_ext_search");
}
