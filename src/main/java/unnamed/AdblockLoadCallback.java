package unnamed;

import android.content.SharedPreferences;

/**
 * When the ad-block rules have loaded on first start, records that they are loaded and which
 * rule version they are, so later starts skip the load.
 */
public class AdblockLoadCallback implements ResultCallback<Object> {

    @Override
    public void onSuccess(Object data) {
        SharedPreferences.Editor editor = BrowserSettings.getInstance().getPreferences().edit()
                .putBoolean("adblock_loaded", true);
        CustomPrefs.apply(editor);
        BrowserSettings.getInstance().setAdblockVersion(SystemInfo.adblockVersion);
    }

    @Override
    public void onResult(int resultId, Object data) {
    }
}
