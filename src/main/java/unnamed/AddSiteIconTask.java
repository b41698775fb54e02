/*
 * Adds a site shortcut using the best logo found locally, and asks a remote icon service for one
 * when none can be loaded. loadIcon takes a UrlInfo from the local icon loader, then from frequent
 * visits, and otherwise makes a fresh record from name and url. If that record's logo loads, the
 * shortcut is added on the spot and null is returned. A non-null result reaches onIconLoaded,
 * which starts a network request. That request's AddSiteResponseListener reads this task's fields
 * to finish the job.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo.volley.net.NetClient;
import com.qihoo.browser.R;

final class AddSiteIconTask extends BackgroundTask {
    final boolean overwrite;
    final String url;
    final String name;
    final Context context;
    
    AddSiteIconTask(Context context, String url, String name, boolean overwrite) {
        this.context = context;
        this.url = url;
        this.name = name;
        this.overwrite = overwrite;
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return loadIcon();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        onIconLoaded((UrlInfo)result);
    }
    
    /**
     * Null means finished: the shortcut was attempted with a local logo. For example, a site found
     * in frequent visits with a loadable logoPath never reaches the network.
     */
    protected UrlInfo loadIcon(Void... params) {
        UrlInfo urlInfo = LocalIconLoader.loadLocal(context, url);
        if (urlInfo == null) {
            urlInfo =  FrequentVisits.findByUrl(context.getContentResolver(), url);
        }
        if (urlInfo == null) {
            urlInfo = new UrlInfo(name, url);
        }
        Bitmap bmp = UrlInfo.loadLogo(context, urlInfo.logoPath);
        if (bmp != null) {
            Resources r = context.getResources();
            int iconWidth = (int) r.getDimension(android.R.dimen.app_icon_size);
            int iconHeight = iconWidth;
            bmp = Bitmap.createScaledBitmap(bmp, iconWidth, iconHeight, true);
            boolean addSuccess = ShortcutUtils.addShortcut(context, name, url, bmp, overwrite);
            // 特定机型额外显示提示
            if (addSuccess) {
                if (android.os.Build.MODEL.startsWith("MI")
                		|| android.os.Build.MODEL.startsWith("HM")
                		|| android.os.Build.DEVICE.startsWith("HM")) {
                    String msg = String.format(context.getString(R.string.add_shortcut_success_hint_hiden),
                            (TextUtils.isEmpty(name) ? "" : name));
                    ToastManager.getInstance().show(context, msg);
                }
            }   
            return null;
        }
        return urlInfo;
    }
    
    protected void onIconLoaded(UrlInfo urlInfo) {
        super.onPostExecute(urlInfo);
        if (urlInfo != null) {
            // This reads the field url; the local url declared a few lines below shadows it for
            // the rest of the block.
            String urlTmp = UrlHelper.encodeUrl(url);
            String urlIcon = "assets/images/freqvisit/default.png";
            urlInfo.logoPath = urlIcon;
            String url = "http://api.browser.example/icon/addSite?site="+urlTmp;
            NetClient.getInstance().executeGetRequest(url, new AddSiteResponseListener(this));
        }
    }
}
