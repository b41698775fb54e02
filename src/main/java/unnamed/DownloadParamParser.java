package unnamed;

import android.net.Uri;

import com.qihoo.browser.download.ui.DownloadParam;

/**
 * Reads the download a "download:data:", "download:changedir:" or "download:offline:" link of the
 * download page carries: a query string with the keys url, userAgent, contentDisposition, mimeType
 * and contentLength (values URL-encoded).
 */
class DownloadParamParser {

    static DownloadParam parse(String data) {
        Uri uri = Uri.parse("download:/?" + data);
        long length = 0;
        try {
            String value = uri.getQueryParameter("contentLength");
            if (value != null) {
                length = Long.parseLong(value);
            }
        } catch (NumberFormatException e) {
            length = 0;
        }
        return new DownloadParam(uri.getQueryParameter("url"), uri.getQueryParameter("userAgent"),
                uri.getQueryParameter("contentDisposition"), uri.getQueryParameter("mimeType"), length);
    }
}
