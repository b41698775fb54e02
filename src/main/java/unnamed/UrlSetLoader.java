/*
 * Runnable that loads the event-validate model into AppConfigState.eventValidate. When that is
 * non-null, it rebuilds AppConfigState.domainSet as a fresh set of the model's URLs, with
 * duplicates collapsed. A null model sets eventValidate to null but leaves the previous domainSet
 * in place.
 */
package unnamed;

import android.content.Context;

import java.util.HashSet;

class UrlSetLoader implements Runnable {
    final AdblockStore host;
    final Context context;

    UrlSetLoader(AdblockStore host, Context context) {
        this.host = host;
        this.context = context;
    }

    public void run() {
        AppConfigState.eventValidate = EventValidateUpdateManager.loadEventValidateModel(context);
        if (AppConfigState.eventValidate != null) {
            AppConfigState.domainSet = new HashSet();
            for (String url : AppConfigState.eventValidate.getUrls()) {
                AppConfigState.domainSet.add(url);
            }
        }
    }
}
