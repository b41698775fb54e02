/*
 * A selectable row that inflates addfav_group_item into itself and keeps a checked flag. toggle
 * and setChecked flip the flag and call updateBackground, which shows or clears the check icon and
 * swaps the container background between two caller-supplied resources.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

public class AddFavItemView extends LinearLayout {
	private TextView titleView;
	private boolean checked = false;
	private ImageView checkIcon;
	// [0] is used when checked, [1] when unchecked
	private int[] checkBoxBackgrounds;
	private LinearLayout container;

	public AddFavItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.addfav_group_item, this);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		titleView = (TextView) findViewById(R.id.title);
		checkIcon = (ImageView) findViewById(R.id.checked);
		container = (LinearLayout) findViewById(R.id.check_item_container);
	}

	public void setText(int resID) {
		titleView.setText(resID);
	}

	public void setText(String title) {
		titleView.setText(title);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		container.setOnClickListener(l);
	}
	
	/**
	 * The array must hold at least two resource ids, and this must be called before setChecked or
	 * toggle because updateBackground indexes it directly.
	 */
	public void setCheckBoxBackGround(int[] bg){
		checkBoxBackgrounds = bg;
		updateBackground();
	}
	
	public boolean isChecked(){
		return checked;
	}
	
	public void setChecked(boolean newChecked) {
		// Passing the current state does nothing, so no redraw happens.
		if(checked != newChecked){
			toggle();
		}
	}

	public void toggle() {
		checked = !checked;
		updateBackground();
	}

	private void updateBackground() {
		if (checked) {
			checkIcon.setBackgroundResource(R.drawable.bookmark_check_checked);
			container.setBackgroundResource(checkBoxBackgrounds[0]);
		} else {
			// When unchecked the icon's background is cleared, so the mark disappears.
			checkIcon.setBackgroundDrawable(null);
			container.setBackgroundResource(checkBoxBackgrounds[1]);
		}
	}
}
