/*
 * Restyles a theme-mode dialog when the mode changes by setting backgrounds on its day, night and
 * title views and button drawables on the two held checkboxes.
 */
package unnamed;

import android.widget.CheckBox;
import com.qihoo.browser.R;

public final class ThemeModeApplier implements ThemeModeListener
{
	final BaseDialog dialog;
	final CheckBox firstBox;
	final CheckBox secondBox;
	
	public ThemeModeApplier(BaseDialog dialog, CheckBox checkbox1, CheckBox checkbox2)
	{
		this.dialog = dialog;
		this.firstBox = checkbox1;
		this.secondBox = checkbox2;
	}

	/**
	 * Only wasNightMode picks each resource. Both checkboxes always get the same drawable.
	 */
	@Override
	public void onThemeModeChanged(boolean wasNightMode, int newModeResId, String oldMode)
	{
		// With wasNightMode true, the day and night views both get R.drawable.day, the title gets
		// the night cell colour and both boxes get night_checkbox; with false, both views get
		// day_check.
		dialog.findViewById(R.id.day).setBackgroundResource(wasNightMode ? R.drawable.day : R.drawable.day_check);
		dialog.findViewById(R.id.night).setBackgroundResource(!wasNightMode ? R.drawable.day_check : R.drawable.day);	
		dialog.findViewById(R.id.theme_mode_title).setBackgroundResource(wasNightMode ? R.color.night_cell_item_bg : R.color.cell_item_bg);
		firstBox.setButtonDrawable(wasNightMode ? R.drawable.night_checkbox : R.drawable.day_checkbox);
		secondBox.setButtonDrawable(!wasNightMode ? R.drawable.day_checkbox : R.drawable.night_checkbox);
	}
}
