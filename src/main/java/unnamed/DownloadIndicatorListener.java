/*
 * Drives a status icon and label from download callbacks. onStarted records the start time and
 * posts a looping loading animation. onCompleted and onFailed turn the outcome into a status code,
 * which updateIndicator maps to an icon and text. The Handler is created in the constructor, so
 * its posts run on the constructing thread's looper. lastShowTime links the start time to the
 * completion timing.
 */
package unnamed;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import com.qihoo.browser.R;

class DownloadIndicatorListener implements DownloadProgressListener {

    final DownloadDialogController owner;
    final ImageView iconView;
    final TextView textView;
    private long lastShowTime;
    private Handler handler;

    DownloadIndicatorListener(DownloadDialogController downloaddialogcontroller, 
    		ImageView downloadstatusiconview, TextView textview) {
        owner = downloaddialogcontroller;
        iconView = downloadstatusiconview;
        textView = textview;
        handler = new Handler();
    }

    @Override
    public void onFailed(String s, LoadResult loadresult) {
        updateIndicator(-1);
    }

    @Override
    public void onCompleted(String s, LoadResult loadresult) {
    	
        // A null result is treated like a failure and gets code -1.
        int progress = (loadresult != null) ? loadresult.status : -1;

        // Keep the loading animation visible for a moment before showing the result
        long timeDelta = System.currentTimeMillis() - lastShowTime;
        // A completion within 500 ms of onStarted is deferred by 800 ms minus the elapsed time.
        // For example, 200 ms elapsed gives a 600 ms delay, so the animation shows for about 800
        // ms in total.
        if (timeDelta < 500) {
            handler.postDelayed(new DelayedIndicatorRunnable(this, progress),
                    500 + (300 - timeDelta));
            return;
        }
        updateIndicator(progress);
    }

    @Override
    public void onStarted(String s) {
        lastShowTime = System.currentTimeMillis();

        handler.post(new IndicatorAnimationRunnable(this));
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    void updateIndicator(int progress) {
        // Nothing changes once the controller has no dialog. Any code other than -1, 0, 50, 60 or
        // 70 keeps the current image and text but still makes both views visible (0 is
        // View.VISIBLE).
        if (owner.dialog != null) {
            switch (progress) {
            case -1:
                iconView.setImageResource(R.drawable.download_icon_fail);
                textView.setText(R.string.download_loading_failed);
                break;
            case 0:
                iconView.setImageResource(R.drawable.download_icon_nexist);
                textView.setText(R.string.download_file_not_exist);
                break;
            case 50:
            case 60:
            case 70:
                iconView.setImageResource(R.drawable.download_icon_success);
                textView.setText(R.string.download_loaded_success);
                break;
            }
            iconView.setVisibility(0);
            textView.setVisibility(0);
        }
    }
}
