/*
 * Click handler for the normal-quality option. It redraws both options and the summary through
 * updateQualityViews with "normal", then records "normal" in the static selectedQuality for
 * SaveTrafficConfirmListener to save.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.activity.SaveTrafficSettingActivity;

public class SaveTrafficNormalClickListener implements View.OnClickListener {
    final SaveTrafficSettingActivity activity;
    final ImageView lowIcon;
    final TextView lowLabel;
    final ImageView normalIcon;
    final TextView normalLabel;
    final TextView summaryLabel;

    /**
     * Argument order is both icons, then both labels, then the summary. Swapping two same-typed
     * arguments would still compile but redraw the wrong option.
     */
    public SaveTrafficNormalClickListener(SaveTrafficSettingActivity activity, ImageView lowIcon, ImageView normalIcon, TextView lowLabel, TextView normalLabel, TextView summaryLabel) {
        this.activity = activity;
        this.lowIcon = lowIcon;
        this.normalIcon = normalIcon;
        this.lowLabel = lowLabel;
        this.normalLabel = normalLabel;
        this.summaryLabel = summaryLabel;
    }

    @Override
    public void onClick(View v) {
        SaveTrafficSettingActivity.updateQualityViews(this.activity, "normal", this.lowIcon, this.normalIcon, this.lowLabel, this.normalLabel, this.summaryLabel);
        SaveTrafficSettingActivity.selectedQuality = "normal";
    }
}
