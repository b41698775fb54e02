/*
 * Empties the city chooser's search field whenever the clear button this listener is attached to
 * is clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.CityChooseActivity;

/**
 * 清除按钮点击监听器
 * 
 */
public class CityClearClickListener implements View.OnClickListener
{
	final CityChooseActivity activity;
	
	public CityClearClickListener(CityChooseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		CityChooseActivity.getSearchEdit(this.activity).setText("");
	}
}
