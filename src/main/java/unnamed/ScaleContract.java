/*
 * Gives the content URI of the scale path and its columns: a row id, a url and a scale value.
 */
package unnamed;

import android.net.Uri;

/**
 * 每个网页所对应的缩放比例
 */
public final class ScaleContract {

    public static final String[] columns = new String[]{
            "_id",
            "url",
            "scale"
    };

    public static final Uri scaleUri = Uri.withAppendedPath(BrowserContract.baseUri,
            "scale");
}
