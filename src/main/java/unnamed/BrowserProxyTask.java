/*
 * AsyncTask that holds the proxy application and routes doInBackground to processInBackground,
 * which does nothing and returns null unless a subclass overrides it.
 */
package unnamed;

import android.os.AsyncTask;

import com.qihoo.browser.plugin.BrowserProxyApplication;

public class BrowserProxyTask extends AsyncTask<Void, Void, Void> {

    final BrowserProxyApplication application;

    public BrowserProxyTask(BrowserProxyApplication application) {
        super();
        this.application = application;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return processInBackground(voids);
    }

    protected Void processInBackground(Void... voids) {
        return null;
    }
}
