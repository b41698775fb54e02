/*
 * Shows a screen that explains the steps for binding a PC, coloured for the day or night theme,
 * with a button that opens an unbind popup. The activity is the one click listener for the
 * screen's back and unbind buttons and for the popup's scan and cancel buttons, and onClick tells
 * them apart by view id. The unbind button logs an event and calls showUnbindPopup, which
 * inflates, shows and styles the popup and stores it in popupWindow. Scan opens
 * BarcodeScanActivity and finishes this activity; cancel dismisses the stored popup.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.ClipboardUtil;
import unnamed.BaseAccountActivity;
import unnamed.ThemeManager;
import unnamed.SystemInfo;
import unnamed.UmengEventManager;
import unnamed.RestoreWindowAlphaListener;

public class InfoFromPcBindingActivity extends BaseAccountActivity implements View.OnClickListener {
    final String tag = "InfoFromPC binding";
    /**
     * Assigned each time showUnbindPopup runs. The cancel case in onClick can only fire from a
     * view inside that popup, so it is set whenever that case runs.
     */
    PopupWindow popupWindow;
    /**
     * Assigned in initViews and used later as the anchor that positions the popup.
     */
    View rootView;
    /**
     * Read in initViews and read again each time the popup opens; every day or night choice in
     * this class branches on it.
     */
    private Boolean isNightMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since every view is looked up by id from it.
		setContentView(R.layout.infofrompc_binding);
		
		initViews();
		
	}

	private void initViews() {
		ThemeManager themeManager = ThemeManager.getInstance();
        isNightMode = themeManager.isNightMode();
        themeManager.getThemeId();
        themeManager.getThemeName();
		
        // The header title and back button are looked up inside rootView, not across the whole
        // window.
        rootView = findViewById(R.id.empty_navi_root_view);
        TextView titleText = (TextView) rootView.findViewById(R.id.header_title);
        TextView backBtn = (TextView) rootView.findViewById(R.id.back_btn);
        titleText.setText(R.string.pc_bind_title);
        
        final ImageView imgl_icon  = (ImageView)findViewById(R.id.bind_step_left_icon);
        final TextView txt_top = (TextView)findViewById(R.id.pc_bind_step_top);
        final ImageView imgr_icon  = (ImageView)findViewById(R.id.bind_step_right_icon);
        final TextView txt_bottom = (TextView)findViewById(R.id.pc_bind_step_bottom);
        final TextView btn_unbind_pc = (TextView) findViewById(R.id.btn_unbind_pc);
        // Both buttons send their clicks to this activity's onClick.
        btn_unbind_pc.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        
        findViewById(R.id.bind_mid_btn).setBackgroundResource(isNightMode ? 
                R.color.pc_bind_mid_dny : R.color.pc_bind_mid);
        rootView.setBackgroundColor(getResources().getColor(isNightMode ? 
                R.color.empty_navi_root_bg_dny : R.color.empty_navi_root_bg));
        ((TextView)findViewById(R.id.header_title)).setTextColor(
                isNightMode ? getResources().getColor(R.color.day_mode_text) : getResources().getColor(R.color.night_mode_text));
        findViewById(R.id.back_btn).setBackgroundResource(
                isNightMode ? R.drawable.back_btn_selector : R.drawable.back_btn_selector_night);

        // Colour the step text and enlarge and bold its highlighted part
        CharSequence s = getResources().getText(R.string.pc_bind_step_1_top);
        SpannableString ss = new SpannableString(s);
        ForegroundColorSpan span = new ForegroundColorSpan(
                getResources().getColor(R.color.bind_step_num_color));
        // The spans use fixed character offsets (0–7, 7–15, 15–18). The resource text must be at
        // least 18 characters long, or setSpan throws an IndexOutOfBoundsException.
        ss.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(isNightMode ? R.color.bind_step_num_color : R.color.bind_step_highlight_txt_color));
        ss.setSpan(span1, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan with one argument takes pixels, so 15 is scaled by density. For
        // example, a density of 2.0 gives 30 px.
        int txtsize = (int) (15 * SystemInfo.density);
        ss.setSpan(new AbsoluteSizeSpan(txtsize), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.bind_step_num_color));
        ss.setSpan(span2, 15, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_top.setText(ss);
        
        CharSequence s2 = getResources().getText(R.string.pc_bind_step_2_bottom);    
        SpannableString ss2 = new SpannableString(s2);
        ForegroundColorSpan span3 = new ForegroundColorSpan(getResources().getColor(R.color.bind_step_num_color));
        // The same pattern is used for the second step, with ranges 0–4, 4–9 and 9–17. This text
        // must be at least 17 characters long.
        ss2.setSpan(span3, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span4 = new ForegroundColorSpan(getResources().getColor(isNightMode ? R.color.bind_step_num_color : R.color.bind_step_highlight_txt_color));
        ss2.setSpan(span4, 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int txtsize2 = (int) (15 * SystemInfo.density);
        ss2.setSpan(new AbsoluteSizeSpan(txtsize2), 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span5 = new ForegroundColorSpan(getResources().getColor(R.color.bind_step_num_color));
        ss2.setSpan(span5, 9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_bottom.setText(ss2);
        
		imgl_icon.setImageResource(isNightMode ? R.drawable.bind_step_left_img_dny : R.drawable.bind_step_left_img);
		imgr_icon.setImageResource(isNightMode ? R.drawable.bind_step_right_img_dny : R.drawable.bind_step_right_img);
		
		// View.setAlpha exists only from HONEYCOMB on, so older devices keep the unbind button at
		// full opacity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	btn_unbind_pc.setAlpha(isNightMode ? 0.5f : 1.0f);
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_unbind_pc:
            // The event is logged before the popup is built and shown.
            UmengEventManager.getInstance().onEvent(
                    this, "pc_unbinding_ok");
			showUnbindPopup(rootView);
			break;
		// Comes from the popup's scan button. The activity is finished after starting the scanner,
		// so going back from the scanner does not return to this screen.
		case R.id.sgin_del_scan:
            UmengEventManager.getInstance().onEvent(
                    this, "pc_unbinding_ok_scan");
            Intent intent = new Intent();
            intent.setClass(this, BarcodeScanActivity.class);
            startActivity(intent);
            this.finish();
			break;
		case R.id.sgin_del_cancal:
			// Dismissing the popup fires the RestoreWindowAlphaListener registered in
			// showUnbindPopup.
			popupWindow.dismiss();
			popupWindow.setFocusable(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new popup on each call, shows it centred with the given view's screen position as
	 * offset, and then applies the theme to its views.
	 */
	private void showUnbindPopup(View view) {

        // Reads the theme again so the popup follows the current mode, not the one captured in
        // initViews.
        isNightMode = ThemeManager.getInstance().isNightMode();
        
        LayoutInflater lf = LayoutInflater.from(this);
        View vid = null;
        // Whichever layout is chosen, it must contain every id looked up below, or those lookups
        // give views that cannot be styled.
        if (ClipboardUtil.useDeleteLayout()) {
        	vid = lf.inflate(R.layout.sign_in_with_del, null);
		} else {
			vid = lf.inflate(R.layout.sign_in_without_del, null);
		}
        
        // Forces the QR image to a square 130 scaled by density (390 px at density 3.0), placed
        // below signin_desc and centred. The top margin of 5 is in raw pixels.
        if(ClipboardUtil.needsFixedQrSize()) {
        	RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
        			(int) (130 * SystemInfo.density),(int) (130 * SystemInfo.density));
        	llp.addRule(RelativeLayout.BELOW, R.id.signin_desc);
            llp.setMargins(0, 5, 0, 0);
            llp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            vid.findViewById(R.id.del_qrimg).setLayoutParams(llp);
        }
        
        // Width fills the parent and height wraps the inflated content.
        popupWindow = new PopupWindow(vid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView bar_header_title = ((TextView)vid.findViewById(R.id.header_title));
        TextView sign_in_desc = ((TextView)vid.findViewById(R.id.signin_desc));
        ImageView img_qr = ((ImageView)vid.findViewById(R.id.del_qrimg));
        TextView sign_in_tip = ((TextView)vid.findViewById(R.id.sign_in_tip));
        final TextView btn_unbinding_pc = ((TextView)vid.findViewById(R.id.sgin_del_scan));
        // The scan and cancel buttons reuse this activity's onClick, which is why those ids appear
        // there.
        btn_unbinding_pc.setOnClickListener(this);
        ImageView btn_cancal = ((ImageView)vid.findViewById(R.id.sgin_del_cancal));
        btn_cancal.setOnClickListener(this);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setClippingEnabled(false);
        // A non-null background makes PopupWindow wrap its content in a container that handles
        // touch and key events for dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new RestoreWindowAlphaListener(this));

        int[] location = new int[2];
        // With Gravity.CENTER, showAtLocation treats x and y as offsets from the centre. The popup
        // is therefore shifted by the anchor's on-screen position, and a root view at (0, 0)
        // leaves it centred.
        view.getLocationOnScreen(location);
        popupWindow.setAnimationStyle(R.style.DialogFadeAnimation);
        popupWindow.showAtLocation(view, Gravity.CENTER, location[0], location[1]);
        // Focusability is changed after the popup is shown, so update() is needed to apply it to
        // the visible window.
        popupWindow.setFocusable(true);
        popupWindow.update();
        
        // The offsets reach 56 characters. If the text is shorter, setSpan throws, the catch
        // swallows it, and the description keeps the text from the layout.
        try {
        	SpannableString ss = new SpannableString(getResources().getText(R.string.unbinding_pc_desc));
        	ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(isNightMode ? R.color.bind_step_txt_color_dny : R.color.bind_step_num_color));
        	ss.setSpan(span, 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	ForegroundColorSpan spanBind = new ForegroundColorSpan(getResources().getColor(isNightMode ? R.color.bind_step_txt_color_dny : R.color.bind_step_highlight_txt_color));
        	ss.setSpan(spanBind, 19, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	// This is the same density-scaled 15 px size used on the main screen's highlighted
        	// text.
        	int txtsize = (int) (15*SystemInfo.density);
        	ss.setSpan(new AbsoluteSizeSpan(txtsize), 19, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 19, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(isNightMode ? R.color.bind_step_txt_color_dny : R.color.bind_step_num_color));
        	ss.setSpan(span2, 27, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	ForegroundColorSpan spanBind2 = new ForegroundColorSpan(getResources().getColor(isNightMode ? R.color.bind_step_txt_color_dny : R.color.bind_step_highlight_txt_color));
        	ss.setSpan(spanBind2, 36, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	int txtsize2 = (int) (15*SystemInfo.density);
        	ss.setSpan(new AbsoluteSizeSpan(txtsize2), 36, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 36, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	ForegroundColorSpan span4 = new ForegroundColorSpan(getResources().getColor(isNightMode ? R.color.bind_step_txt_color_dny : R.color.bind_step_num_color));
        	ss.setSpan(span4, 40, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	sign_in_desc.setText(ss);
		} catch (Exception e) {
		}
        
        // Theme styling is applied after showing; the visible views redraw with the new values.
        img_qr.setImageResource(isNightMode ? R.drawable.del_img_dny : R.drawable.del_img);
        
        bar_header_title.setTextColor(getResources().getColor(isNightMode ? R.color.bind_step_txt_color_dny : R.color.bind_step_highlight_txt_color));
        vid.findViewById(R.id.dismiss_btn).setBackgroundColor(getResources().getColor(isNightMode ? R.color.skin_dialog_line_color_dny : R.color.skin_dialog_line_color));
    	sign_in_tip.setTextColor(getResources().getColor(isNightMode ? R.color.bind_step_txt_color_dny : R.color.bind_step_num_color));
    	btn_cancal.setImageResource(isNightMode ? R.drawable.skin_dialog_close_dny:R.drawable.skin_dialog_close);
        // The same HONEYCOMB guard as in initViews, here dimming the popup's scan button in night
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	btn_unbinding_pc.setAlpha(isNightMode ? 0.5f : 1.0f);
        }
	}
}
