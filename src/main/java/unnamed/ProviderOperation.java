/*
 * Holder pairing a DottingProvider with a key, content values and a URI; all three public fields
 * are null until set.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.qihoo.browser.dottingstatistics.impl.DottingProvider;

public class ProviderOperation {
  final DottingProvider provider;
  public String key = null;
  public ContentValues values = null;
  public Uri uri = null;

  public ProviderOperation( DottingProvider provider) {
    this.provider = provider;
  }
}
