package unnamed;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.component.update.models.HotwordModel;

/**
 * Reads the saved hot words off the main thread and hands them to the home page (action
 * 66256904).
 */
public class HotwordLoadTask extends BackgroundTask<Void, Void, Void> {
    final BrowserActivity activity;
    private HotwordModel model;

    public HotwordLoadTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        model = HotwordModelLoader.loadHotwordModel(activity.getApplicationContext());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (model != null && !activity.isFinishing()) {
            activity.onAction(66256904, model);
        }
    }
}
