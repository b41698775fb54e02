/*
 * Flips the held checkbox on each click of the view this listener is set on, which need not be the
 * checkbox itself.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

public final class ToggleCheckBoxListener implements View.OnClickListener
{
	final CheckBox checkBox;
	
	public ToggleCheckBoxListener(CheckBox checkBox)
	{
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v)
	{
		checkBox.setChecked(!checkBox.isChecked());
	}

}
