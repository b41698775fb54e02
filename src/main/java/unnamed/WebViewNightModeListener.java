/*
 * Handles the night mode script download. Non-empty content is set as the night mode script and
 * written to night_mode.js in the files directory. A request failure, or an exception while
 * applying, stores the owner's version minus one under its version key. Empty content changes
 * nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.volley.net.listener.INetClientListener;

class WebViewNightModeListener implements INetClientListener {

    final WebViewNightModeConfigItem owner;

    WebViewNightModeListener(WebViewNightModeConfigItem webViewNightModeConfigItem) {
        this.owner = webViewNightModeConfigItem;
    }

    @Override
    public void onSuccess(String content, Object... objs) {
        try {
            if (!TextUtils.isEmpty(content)) {
                CrashLogger.debug("WebViewNightModeConfigItem", "WebViewNightModeConfigItem   content : " + content);
                // The script is set before the file write, so if the write throws, the script
                // stays set but the version is still lowered.
                NightModeHelper.setNightModeScript(content);
                FileUtils2.writeBytesToFile(content.getBytes(), this.owner.context.getFilesDir() + "/night_mode.js");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomPrefs.getInstance().putInt(this.owner.getVersionKey(), (this.owner.getVersion() - 1));
        }
    }

    @Override
    public void onFailure(int errNo, Object userData) {
        CustomPrefs.getInstance().putInt(owner.getVersionKey(), (owner.getVersion() - 1));
    }

    @Override
    public void onFinish() {

    }
}
