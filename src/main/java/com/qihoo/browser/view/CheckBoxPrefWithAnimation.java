/*
 * A preference row that inflates check_box_preference_animation into itself, and a tap anywhere on
 * the row flips its checkbox. A status text beside it is switched by the caller from a rotating
 * trash icon during cleaning to a done icon with a finished message. onThemeModeChanged recolors
 * title, status, divider, checkbox button and background for night or day mode.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.ThemeModeListener;

public class CheckBoxPrefWithAnimation extends LinearLayout implements
		View.OnClickListener, ThemeModeListener {
	private Context context;
	private LayoutInflater inflater;
	private TextView titleView;
	private CheckBox checkBox;
	private View dividerView;
	private View backgroundView;
	private TextView statusView;

	public CheckBoxPrefWithAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CheckBoxPrefWithAnimation(Context context) {
		this(context, null);
	}

	private void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.check_box_preference_animation, this);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		titleView = (TextView) findViewById(R.id.title);
		statusView = (TextView) findViewById(R.id.status_text);
		dividerView = findViewById(R.id.divider);
		backgroundView = findViewById(R.id.background);
		setBackgroundResource(R.drawable.list_item_background);
		// The row is its own click listener, so taps on any part of it reach onClick.
		setOnClickListener(this);
	}

	public void hideDivider() {
		dividerView.setVisibility(View.GONE);
	}

	public void hideStatus() {
		// INVISIBLE rather than GONE keeps the status text's space in the layout.
		statusView.setVisibility(INVISIBLE);
	}

	public void setChecked(boolean check) {
		checkBox.setChecked(check);
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	/**
	 * resString is a string resource id, resolved through the stored context.
	 */
	public void setTitle(int resString) {
		String title = context.getResources().getString(resString);
		titleView.setText(title);
	}

	public void setIcon(int resId) {
		// Sets only the left drawable, and the zeros leave the top, right and bottom drawables
		// empty.
		statusView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void showCleaningAnimation() {
		if (statusView != null) {
			statusView.setVisibility(View.VISIBLE);
			// The text is blanked so only the spinning trash icon shows, with no padding beside
			// it.
			statusView.setText("");
			statusView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_trash, 0, 0, 0);
			statusView.setCompoundDrawablePadding(0);
			Animation rotation = AnimationUtils.loadAnimation(context,
					R.anim.rotate_center);
			// Any running animation is cleared before starting, so a repeated call restarts the
			// rotation from the beginning.
			statusView.clearAnimation();
			statusView.startAnimation(rotation);
		}
	}

	public void showCleanDone() {
		if (statusView != null) {
			statusView.setVisibility(View.VISIBLE);
			statusView.clearAnimation();
			statusView.setText("清理完成");
			statusView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.clean_done_total, 0, 0, 0);
			// Converts 5 dp to pixels: density 2.0 gives 10 px, and density 1.5 gives 7.5, which
			// the int cast truncates to 7.
			float scale = getResources().getDisplayMetrics().density;
			statusView.setCompoundDrawablePadding((int) (5 * scale));
		}
	}

	@Override
	public void onClick(View v) {
		checkBox.setChecked(!checkBox.isChecked());
	}

	@Override
	public void onThemeModeChanged(boolean isNightMode, int dayResId,
			String bgColor) {
		// One color is picked for both title and status text, and another for the divider, based
		// on the mode flag.
		int textColor = context.getResources().getColor(
				isNightMode ? R.color.common_night_second_text
						: R.color.common_day_second_text);
		int dividerColor = getResources().getColor(
				isNightMode ? R.color.common_night_line
						: R.color.common_day_line);

		if (titleView != null) {
			titleView.setTextColor(textColor);
		}
		if (statusView != null) {
			statusView.setTextColor(textColor);
		}
		if (dividerView != null) {
			dividerView.setBackgroundColor(dividerColor);
		}
		if (checkBox != null) {
			checkBox.setButtonDrawable(isNightMode ? R.drawable.btn_sqare_checkbox_night
					: R.drawable.btn_sqare_checkbox_day);
		}
		if (backgroundView != null) {
			backgroundView.setBackgroundResource(isNightMode ? R.drawable.common_list_item_edit_night
					: R.drawable.common_list_item_edit_day);
		}
	}

}
