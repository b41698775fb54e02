package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.qihoo.browser.dottingstatistics.impl.GatherExceptionProvider;

/** What GatherExceptionProvider.insert writes: the table, the row's values, and the URI the new row id is appended to. */
public class GatherExceptionInsertRequest {
    public String label;
    public ContentValues values;
    public Uri uri;

    public GatherExceptionInsertRequest(GatherExceptionProvider provider) {
    }
}
