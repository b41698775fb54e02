package unnamed;

/**
 * One-time prompts remember under their key, in the browser's preferences, that they were shown.
 */
public class DialogBuilder {

    public static boolean hasShown(String key) {
        return BrowserSettings.getInstance().getPreferences().getBoolean(key, false);
    }
}
