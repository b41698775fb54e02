/*
 * Receives image-load events and maps the result status to an icon and a label in the activity's
 * input dialog. An error and a null result both count as status -1. Start events are ignored, and
 * the callback never reports itself as cancelled.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.download.ui.DownloadActivity;

public class ImageLoadCallback
    implements CancelSignal
{

    final DownloadActivity activity;
    final ImageView icon;
    final TextView label;

    public ImageLoadCallback(DownloadActivity downloadactivity, ImageView imageview, TextView textview)
    {
        activity = downloadactivity;
        icon = imageview;
        label = textview;
    }

    @Override
    public void onError(String url, LoadResult loadresult)
    {
        updateStatus(-1);
    }

    @Override
    public void onStart(String url)
    {
    }

    @Override
    public boolean isCancelled()
    {
        // Returns false on every call, so this callback never signals cancellation.
        return false;
    }

    @Override
    public void onResult(String url, LoadResult loadresult)
    {
        int status = -1;
        if (loadresult != null)
        {
            status = loadresult.status;
        }
        updateStatus(status);
    }

    private void updateStatus(int status)
    {
        // If the activity has no input dialog, the views are left untouched.
        if (DownloadActivity.getInputDialog(activity) != null)
        {
            switch (status)
            {
            case -1:
                icon.setImageResource(R.drawable.image_load_callback_update_status_icon_icon_3);
                label.setText(R.string.image_load_callback_update_status_label_2);
                break;

            case 0:
                icon.setImageResource(R.drawable.image_load_callback_update_status_icon_icon_2);
                label.setText(R.string.image_load_callback_update_status_label);
                break;

            case 50:
            case 60:
            case 70:
                icon.setImageResource(R.drawable.image_load_callback_update_status_icon_icon);
                label.setText(R.string.image_load_callback_update_status_label_3);
                break;

            // Any other status keeps the current icon and label, but both views are still made
            // visible below.
            default:
                break;
            }
            icon.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);
        }
    }
}
