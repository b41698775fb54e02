/*
 * Restyles an open dialog when the theme mode changes. The flag bl chooses night or day
 * backgrounds for the two mode rows and the title, and night or day button drawables for both
 * checkboxes. The int and summary arguments are not read.
 */
package unnamed;

import android.widget.CheckBox;
import com.qihoo.browser.R;

public final class ThemeModeChangeListener implements ThemeModeListener {

    final BaseDialog dialog;

    final CheckBox checkBox;

    final CheckBox secondCheckBox;

    public ThemeModeChangeListener(BaseDialog dialog, CheckBox checkBox, CheckBox secondCheckBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.secondCheckBox = secondCheckBox;
    }

    @Override
    public void onThemeModeChanged(boolean bl, int i, String summary) {
        // When bl is true, both rows get night_mode_bg and the checkboxes get the night drawable.
        // False selects the opposite of each.
        dialog.findViewById(R.id.diurnal).setBackgroundResource(bl ? R.drawable.night_mode_bg : R.drawable.day_mode_bg);
        dialog.findViewById(R.id.night).setBackgroundResource(bl ? R.drawable.night_mode_bg : R.drawable.day_mode_bg);
        // The title gets a color resource instead of a drawable, and uses the _on variant when bl
        // is true.
        dialog.findViewById(R.id.dialog_title).setBackgroundResource(bl ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        checkBox.setButtonDrawable(bl ? R.drawable.ic_compound_button_night : R.drawable.ic_compound_button_day);
        secondCheckBox.setButtonDrawable(bl ? R.drawable.ic_compound_button_night : R.drawable.ic_compound_button_day);
    }
}
