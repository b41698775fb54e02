package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.qihoo.browser.dottingstatistics.impl.DottingProvider;

/** What DottingProvider.insert writes: the table, the row's values, and the URI the new row id is appended to. */
public class DottingInsertRequest {
    public String lable;
    public ContentValues values;
    public Uri uri;

    public DottingInsertRequest(DottingProvider provider) {
    }
}
