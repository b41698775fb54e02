package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.qihoo.browser.R;
import com.qihoo.browser.download.ui.DownloadActivity;
import com.qihoo.browser.util.StringUtil;

/**
 * Dialog button handler. It checks the edited file name, then starts the download with the request
 * values captured at construction.
 */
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

    public DownloadConfirmListener(DownloadActivity downloadactivity, EditText edittext, String s, String s1, String s2, long l, 
            String s3)
    {
        activity = downloadactivity;
        editText = edittext;
        url = s;
        contentDisposition = s1;
        mimeType = s2;
        contentLength = l;
        userAgent = s3;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if (editText.getText() != null && (editText.getText() == null || !TextUtils.isEmpty(editText.getText().toString())))
        {
            String s = editText.getText().toString().trim();
            if (StringUtil.hasInvalidChars(s))
            {
                ToastManager.getInstance().showToast(DownloadActivity.getContext(activity), R.string.rename_confirm_listener_show_2);
            } else
            {
                // The Wi-Fi-only setting is read when the button is clicked, not when the dialog
                // was built.
                DownloadActivity.startDownload(DownloadActivity.getContext(activity), url, s, contentDisposition, mimeType, contentLength, userAgent, BrowserSettings.getInstance().isWifiOnlyDownload());
                // Only this path dismisses explicitly, so after either error message the user can
                // edit the name and try again.
                dialoginterface.dismiss();
            }
        } else
        {
            ToastManager.getInstance().showToast(DownloadActivity.getContext(activity), R.string.rename_confirm_listener_show_3);
        }
    }
}
