/*
 * A ProgressDialog variant that the back key cannot cancel. After the parent's theming, it paints
 * the divider, header, content and input areas one mask color in both day and night mode.
 */
package unnamed;

import android.content.Context;
import com.qihoo.browser.R;

public class ThemedProgressDialog extends ProgressDialog {
    public ThemedProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int mode, String path) {
        super.onThemeModeChanged(isNightMode, mode, path);
        // The super constructor's refreshTheme also calls this method, so the layout must hold all
        // four ids.
        findViewById(R.id.divider_line).setBackgroundColor(getContext().getResources().getColor(R.color.screen_mask_color_40));
        findViewById(R.id.dialog_header).setBackgroundColor(
                getContext().getResources().getColor(R.color.screen_mask_color_40));
        findViewById(R.id.dialog_content_container).setBackgroundColor(
                getContext().getResources().getColor(R.color.screen_mask_color_40));
        findViewById(R.id.dialog_input_container).setBackgroundColor(
                getContext().getResources().getColor(R.color.screen_mask_color_40));
    }
}
