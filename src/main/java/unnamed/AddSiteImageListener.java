/*
 * Completes a site shortcut once its icon image load ends, taking the context, name, url and
 * overwrite flag from the task held by the parent response listener. A successful load scales the
 * bitmap to a square launcher icon and adds the shortcut. A failed load hands off to
 * BrowserHelper.addShortcutWithIcon with the same inputs. The finish callback does nothing.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo.volley.net.listener.OnLoadImageListener;
import com.qihoo.browser.R;

/**
 * Adds the shortcut with the downloaded icon scaled to launcher icon size.
 */
class AddSiteImageListener implements OnLoadImageListener {
    /**
     * Every shortcut input comes from this listener's task; the image url passed to each callback
     * is ignored.
     */
    final AddSiteResponseListener parentListener;

    AddSiteImageListener(AddSiteResponseListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onImageLoadSuccess(String url, Bitmap cropped, boolean fromNet) {
        
        Resources r = parentListener.task.context.getResources();
        // The launcher icon dimension is truncated to int and used for both sides.
        int iconWidth = (int) r.getDimension(android.R.dimen.app_icon_size);
        int iconHeight = iconWidth;
        
        // If url, name, bitmap or context is missing, no shortcut is added and no fallback runs.
        if (!TextUtils.isEmpty(parentListener.task.url) && !TextUtils.isEmpty(parentListener.task.name)
            	&& cropped != null && parentListener.task.context != null) {
            cropped = Bitmap.createScaledBitmap(cropped, iconWidth, iconHeight, true);
            // The task url becomes the shortcut target. A false result shows no toast and runs no
            // default-icon fallback.
            boolean addSuccess = ShortcutUtils.addShortcut(parentListener.task.context, parentListener.task.name, 
    				parentListener.task.url, cropped, parentListener.task.overwrite);
    		// 特定机型额外显示提示
    		if (addSuccess) {
    			// Only on devices matched by these prefixes or by DeviceUtils does the hint toast
    			// appear, formatted with the name.
    			if (android.os.Build.MODEL.startsWith("MI")
    					|| android.os.Build.MODEL.startsWith("HM")
    					|| android.os.Build.DEVICE.startsWith("HM")
    					|| DeviceUtils.isSpecialDevice()) {
    				String msg = String.format(parentListener.task.context.getString(R.string.add_shortcut_success_hint_hiden), 
    						(TextUtils.isEmpty(parentListener.task.name) ? "" : parentListener.task.name));
    				ToastManager.getInstance().show(parentListener.task.context, msg);
    			}
    		}
        }
    }

    @Override
    public void onImageLoadFail(String url) {
        // A failed image load falls back to the default icon.
        BrowserHelper.addShortcutWithIcon(parentListener.task.context, parentListener.task.name, 
                parentListener.task.url, parentListener.task.overwrite);
    }

    @Override
    public void onImageLoadFinish(String url) {
        
    }
}
