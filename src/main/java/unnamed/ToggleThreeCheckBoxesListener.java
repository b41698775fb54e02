/*
 * Lets a click anywhere on a settings row flip that row's checkbox, so each of the three row ids
 * drives one held box.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import com.qihoo.browser.R;

public final class ToggleThreeCheckBoxesListener implements View.OnClickListener
{
	final CheckBox firstBox;
	final CheckBox secondBox;
	final CheckBox thirdBox;

	public ToggleThreeCheckBoxesListener(CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox)
	{
		this.firstBox = firstBox;
		this.secondBox = secondBox;
		this.thirdBox = thirdBox;

	}

	@Override
	public void onClick(View v)
	{
		// Each row id toggles its own checkbox; clicks from any other view id are ignored.
		switch (v.getId())
		{
		case R.id.saveLogin:
			// The new state is the inverse of the current one, so two clicks restore it.
			firstBox.setChecked(!firstBox.isChecked());
			break;
		case R.id.saveShort:
			secondBox.setChecked(!secondBox.isChecked());
			break;
		case R.id.saveClip:
			thirdBox.setChecked(!thirdBox.isChecked());
			break;
		default:
			break;
		}
	}

}
