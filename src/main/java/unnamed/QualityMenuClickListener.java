/*
 * Builds the quality popup and shows it under the sharpness button. The play state, which
 * VideoInfoListener sets to the number of quality keys, selects a layout with one to four options.
 * The matching buttons are stored on the activity, labeled from the quality map and given click
 * listeners that switch quality and dismiss the popup. The controls stay hidden with auto-hide
 * cancelled until QualityMenuDismissListener schedules it again. The option for the current
 * quality is highlighted.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.qihoo.video.QihooPlayerActivity;

public class QualityMenuClickListener implements View.OnClickListener {

	final QihooPlayerActivity activity;
	
	public QualityMenuClickListener(QihooPlayerActivity activity) {
		this.activity = activity;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		// inflate the layout of the popup window
		LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View popupView = null;
		// Each count from 1 to 4 has its own layout; e.g. state 2 inflates the two-option layout.
		switch (QihooPlayerActivity.getPlayState(activity)) {
		case 1:
			popupView = inflater.inflate(LayoutIds.available_quality,
					(ViewGroup) activity.findViewById(LayoutIds.player_layout));
			break;
		case 2:
			popupView = inflater.inflate(
					LayoutIds.two_available_qualities,
					(ViewGroup) activity.findViewById(LayoutIds.player_layout));
			break;
		case 3:
			popupView = inflater.inflate(
					LayoutIds.three_available_qualities,
					(ViewGroup) activity.findViewById(LayoutIds.player_layout));
			break;
		case 4:
			popupView = inflater.inflate(
					LayoutIds.four_available_qualities,
					(ViewGroup) activity.findViewById(LayoutIds.player_layout));
			break;
		}
		// The final true makes the popup focusable, so it takes touch and key input while shown.
		final PopupWindow pwindo = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the popup react to outside touches on older Android releases;
		// transparent keeps it invisible.
		PaintDrawable r = new PaintDrawable(activity.getResources().getColor(android.R.color.transparent));
		pwindo.setBackgroundDrawable(r);
		// Offsets are in pixels: the popup is placed 28 below the sharpness button's lower left
		// corner.
		pwindo.showAsDropDown(QihooPlayerActivity.getSharpnessButton(activity),0,28);
		pwindo.setOutsideTouchable(true);
		pwindo.setOnDismissListener(new QualityMenuDismissListener(this));
		// Auto-hide is cancelled while the popup is open; the dismiss listener set above schedules
		// it again.
		QihooPlayerActivity.getControllerView(activity).hideControls();
		QihooPlayerActivity.getControllerView(activity).cancelAutoHide();
		
		// Buttons are wired from the highest tier down, and each test uses >=, so a larger menu
		// also gets every smaller tier; e.g. state 3 wires Super, High and Normal but not Afluent.
		if(QihooPlayerActivity.getPlayState(activity)==4){
			// Unlike the other buttons, Afluent is stored through setQualityButton and keeps its
			// layout text.
			QihooPlayerActivity.setQualityButton(activity, (Button) popupView.findViewById(ViewIds.Afluent));
			QihooPlayerActivity.getQualityButton(activity).setOnClickListener(new AfluentQualityClickListener(this, pwindo));
		}
		
		if(QihooPlayerActivity.getPlayState(activity)>=3){
			QihooPlayerActivity.setSuperButton(activity, (Button) popupView.findViewById(ViewIds.Super));
			QihooPlayerActivity.getSuperButton(activity).setText(QihooPlayerActivity.getQualityMap(activity).get("super"));
			QihooPlayerActivity.getSuperButton(activity).setOnClickListener(new SuperQualityClickListener(this, pwindo));
		}
		if(QihooPlayerActivity.getPlayState(activity)>=2){
			QihooPlayerActivity.setHighButton(activity, (Button) popupView.findViewById(ViewIds.High));
			QihooPlayerActivity.getHighButton(activity).setText(QihooPlayerActivity.getQualityMap(activity).get("high"));
			QihooPlayerActivity.getHighButton(activity).setOnClickListener(new HighQualityClickListener(this, pwindo));
		}
		// Normal exists in every layout, so it is wired with no check.
		QihooPlayerActivity.setNormalButton(activity, (Button) popupView.findViewById(ViewIds.Normal));
		QihooPlayerActivity.getNormalButton(activity).setText(QihooPlayerActivity.getQualityMap(activity).get("normal"));
		QihooPlayerActivity.getNormalButton(activity).setOnClickListener(new NormalQualityClickListener(this, pwindo));
		
		// activity.header maps the current quality label to its quality key, filled in by
		// VideoInfoListener.
		Log.e("sapphire", "currentQuality and currentQualityMap= " + QihooPlayerActivity.getCurrentQuality(activity) +" "+activity.header + " "+activity.header.get(QihooPlayerActivity.getCurrentQuality(activity)));
		// Highlights the button whose key matches the current quality with green text and the
		// selected_quality background; if no key matches, nothing is highlighted.
		if ("normal".equals(activity.header.get(QihooPlayerActivity.getCurrentQuality(activity)))){
			QihooPlayerActivity.getNormalButton(activity).setTextColor(activity.getResources().getColor(ColorIds.green));
			PaintDrawable bg = new PaintDrawable(activity.getResources().getColor(ColorIds.selected_quality));
			// setBackground exists only from API 16, so older versions use setBackgroundDrawable;
			// the @TargetApi annotation lets the newer call compile.
			if (Build.VERSION.SDK_INT < 16){
				QihooPlayerActivity.getNormalButton(activity).setBackgroundDrawable(bg);
			}else{
				QihooPlayerActivity.getNormalButton(activity).setBackground(bg);
			}
		}else if("high".equals(activity.header.get(QihooPlayerActivity.getCurrentQuality(activity)))){
			QihooPlayerActivity.getHighButton(activity).setTextColor(activity.getResources().getColor(ColorIds.green));
			PaintDrawable bg = new PaintDrawable(activity.getResources().getColor(ColorIds.selected_quality));
			if (Build.VERSION.SDK_INT < 16){
				QihooPlayerActivity.getHighButton(activity).setBackgroundDrawable(bg);
			}else{
				QihooPlayerActivity.getHighButton(activity).setBackground(bg);
			}
		}else if("super".equals(activity.header.get(QihooPlayerActivity.getCurrentQuality(activity)))){
			QihooPlayerActivity.getSuperButton(activity).setTextColor(activity.getResources().getColor(ColorIds.green));
			PaintDrawable bg = new PaintDrawable(activity.getResources().getColor(ColorIds.selected_quality));
			if (Build.VERSION.SDK_INT < 16){
				QihooPlayerActivity.getSuperButton(activity).setBackgroundDrawable(bg);
			}else{
				QihooPlayerActivity.getSuperButton(activity).setBackground(bg);
			}
		}
	}

}
