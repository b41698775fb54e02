/*
 * Receives the tag-monitor script download. Non-empty content is queued on AdblockStore for
 * decoding by VideoPlayPageRegularLoader. A failed request, or an exception while queueing, stores
 * the owner's version minus one under its version key. Empty content changes nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.volley.net.listener.INetClientListener;

class VideoPlayPageRegularListener implements INetClientListener {
    final VideoPlayPageRegularConfigItem owner;

    VideoPlayPageRegularListener(VideoPlayPageRegularConfigItem owner){
        this.owner = owner;
    }

    @Override
    public void onSuccess(String content, Object... objs) {
        try {
            if (!TextUtils.isEmpty(content)) {
                CrashLogger.debug("VideoPlayPageRegularConfigItem", content);
                AdblockStore.getInstance().execute(new VideoPlayPageRegularLoader(this, content));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // For example, if getVersion() returns 5, then 4 is stored.
            CustomPrefs.getInstance().putInt(owner.getVersionKey(), (owner.getVersion() - 1));
        }
    }

    @Override
    public void onFailure(int errNo, Object userData) {
        CustomPrefs.getInstance().putInt(owner.getVersionKey(), (owner.getVersion()- 1));
    }

    @Override
    public void onFinish() {

    }
}
