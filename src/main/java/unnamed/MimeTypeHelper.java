package unnamed;

import android.content.Context;
import android.text.TextUtils;

/** The type to open a downloaded file with: the server's type unless it says nothing, else one from the file name. */
public class MimeTypeHelper {
    public static String getMimeType(Context context, String path, String mimeType) {
        if (!TextUtils.isEmpty(mimeType) && !"application/octet-stream".equalsIgnoreCase(mimeType)) {
            return mimeType;
        }
        String guessed = TextUtils.isEmpty(path) ? null : ShareUtil2.guessMimeType(path);
        return guessed != null ? guessed : (TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
    }
}
