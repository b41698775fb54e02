/*
 * Async task that runs DottingStorage.saveAllKeys on its captured resolver and key batch, then
 * runs the optional callback. Both steps happen in doInBackground.
 */
package unnamed;

import android.content.ContentResolver;

/* package */class SaveKeysTask extends BaseAsyncTask {
  private final ContentResolver resolver;
  private final KeyCountMap keys;
  private final Runnable callback;

  /* package */SaveKeysTask(ContentResolver resolver, KeyCountMap keys, Runnable callback) {
    this.resolver = resolver;
    this.keys = keys;
    this.callback = callback;
  }

  @Override
  protected Object doInBackground(Object... params) {
    return saveInBackground((Void[]) params);
  }

  protected Void saveInBackground(Void... voids) {
    DottingStorage.saveAllKeys(resolver, keys);
    if (callback != null) {
      callback.run();
    }
    return null;
  }
}
