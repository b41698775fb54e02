/*
 * Handles the confirm button of the dialog that names a download. It reads the file name from the
 * edit text and rejects an empty or invalid name with a toast. Otherwise it starts the download
 * with the stored request details and the Wi-Fi-only setting, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.qihoo.browser.R;
import com.qihoo.browser.download.ui.DownloadActivity;
import com.qihoo.browser.util.StringUtil;

public class DownloadConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final DownloadActivity activity;
    final String contentDisposition;
    final long contentLength;
    final EditText editText;
    final String mimeType;
    final String url;
    final String userAgent;

    public DownloadConfirmListener(DownloadActivity downloadactivity, EditText edittext, String url, String contentDisposition, String mimeType, long contentLength, 
            String userAgent)
    {
        activity = downloadactivity;
        editText = edittext;
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
        this.userAgent = userAgent;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Once the first null check passes, the condition reduces to non-empty text, so both null
        // text and empty text get the empty-name toast.
        if (editText.getText() != null && (editText.getText() == null || !TextUtils.isEmpty(editText.getText().toString())))
        {
            // The name is trimmed only after the emptiness check, so a name made only of spaces
            // passes that check and reaches the character check as an empty string.
            String fileName = editText.getText().toString().trim();
            if (StringUtil.hasInvalidChars(fileName))
            {
                ToastManager.getInstance().showToast(DownloadActivity.getContext(activity), R.string.rename_confirm_listener_show_2);
            } else
            {
                DownloadActivity.startDownload(DownloadActivity.getContext(activity), url, fileName, contentDisposition, mimeType, contentLength, userAgent, BrowserSettings.getInstance().isWifiOnlyDownload());
                // The invalid-name path does not dismiss, so the dialog stays open for the user to
                // correct the name.
                dialoginterface.dismiss();
            }
        } else
        {
            ToastManager.getInstance().showToast(DownloadActivity.getContext(activity), R.string.rename_confirm_listener_show_3);
        }
    }
}
