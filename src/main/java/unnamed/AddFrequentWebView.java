/*
 * Web view for the add-frequent page. It removes the searchBoxJavaBridge_ script interface when
 * constructed and consumes long presses.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.qihoo.browser.activity.AddFrequentActivity;

import java.lang.reflect.Method;

public class AddFrequentWebView extends WebView{
    final AddFrequentActivity frequentActivity;

    public AddFrequentWebView(AddFrequentActivity frequentActivity, Context context) {
        super(context);
        this.frequentActivity=frequentActivity;
        removeJsBridge(this,"searchBoxJavaBridge_");
    }

    public void removeJsBridge(WebView webview,String signature){
        // From API 11 the method is called directly; on older releases it is looked up by
        // reflection, and any failure is only logged.
        if(android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.HONEYCOMB){
            webview.removeJavascriptInterface(signature);
        }
        else{
            try{
                Class<?> cls=webview.getClass();
                if(cls!=null){
                    Method m=cls.getMethod("removeJavascriptInterface", String.class);
                    if(null!=m){
                        m.invoke(webview,signature);
                    }
                }
            }catch(Exception e){
                CrashLogger.warn("FloatPrefUtils", "float", e);
            }
        }
    }

    @Override
    public boolean performLongClick() {
        // Returning true without calling super skips the view's own long-press handling and any
        // long-click listener.
        return true;
    }
}
