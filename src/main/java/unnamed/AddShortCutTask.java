/*
 * Builds a home-screen shortcut for a page from a scaled site logo and reports the outcome to a
 * caller-supplied Handler. When no logo loads or the add fails, it falls back to a default-icon
 * shortcut. The doInBackground hook produces an AddShortCutModel and onPostExecute passes it to
 * onShortcutCreated. A null model is the signal for that fallback path.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.browser.model.AddShortCutModel;
import com.qihoo.browser.R;

final class AddShortCutTask extends BackgroundTask {
    
    /**
     * Receives message 0 after a successful logo-based add (delayed 300 ms) or after the fallback,
     * and message 1 when the logo-based add fails.
     */
    final Handler handler;
    final boolean overwrite;
    final String url;
    final String title;
    final String iconUrl;
    final Context context;

    AddShortCutTask(Context context, String url, String title,
            String iconUrl, boolean overwrite, Handler handler) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.iconUrl = iconUrl;
        this.overwrite = overwrite;
        this.handler = handler;
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return createShortcutModel();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        onShortcutCreated((AddShortCutModel)result);
    }
    
    /**
     * Returns null both when no logo loads for url and when the add fails; a non-null model means
     * the logo-based shortcut was added.
     */
    protected AddShortCutModel createShortcutModel(Void... params) {
        AddShortCutModel addShortcutModel = null;
        Bitmap bmp = UrlInfo.loadLogo(context, url);
        if (bmp != null) {
            Resources r = context.getResources();
            // The system launcher icon size is used for both sides, so the logo is scaled to a
            // square with filtering on.
            int iconWidth = (int) r.getDimension(android.R.dimen.app_icon_size);
            int iconHeight = iconWidth;
            bmp = Bitmap.createScaledBitmap(bmp, iconWidth, iconHeight, true);
    		if (ShortcutUtils.addShortcut(context, title, iconUrl, bmp, overwrite)) {
    	        // 特定机型额外显示提示
    	        if (android.os.Build.MODEL.startsWith("MI")
    	        		|| android.os.Build.MODEL.startsWith("HM")
    	        		|| android.os.Build.DEVICE.startsWith("HM")
    	        		|| android.os.Build.MODEL.startsWith("Nexus 5")) {
    	            String msg = String.format(context.getString(R.string.add_shortcut_success_hint_hiden),
    	                    (TextUtils.isEmpty(title) ? "" : title));
    	            ToastManager.getInstance().show(context, msg);
    	        }
    	        
    			handler.sendEmptyMessageDelayed(0, 300);
    			addShortcutModel = new AddShortCutModel();
    		} else { // 添加失败
    			// A failed add still returns null, so onShortcutCreated then runs the default-icon
    			// fallback and sends message 0 as well.
    			handler.sendEmptyMessage(1);
    		}
        }
        return addShortcutModel;
    }
    
    protected void onShortcutCreated(AddShortCutModel addShortcutModel) {
        super.onPostExecute(addShortcutModel);
        if (addShortcutModel == null) {
            BrowserHelper.addShortcutWithIcon(context, title, iconUrl, overwrite);
            handler.sendEmptyMessage(0);
        }
    }
}
