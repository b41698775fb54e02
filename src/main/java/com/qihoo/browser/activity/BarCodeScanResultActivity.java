/*
 * Shows the result of a barcode scan. The scanned text arrives as an intent extra; the screen
 * shows a loading state, then sends a GET request built by BarcodeUrlFactory through NetClient,
 * with a BarcodeQueryListener to receive the reply. That listener and the other helper listeners
 * come from another package, so static accessors give them the private views, the handler and the
 * loading and query methods. showLoading and hideLoading swap the loading panel against the two
 * hint views and together manage handler message 0. The shortcut button opens the scanned item
 * through a shortcut intent and finishes with RESULT_OK.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.volley.net.NetClient;

import unnamed.BaseActivity;
import unnamed.BarCodeResultBackListener;
import unnamed.BarCodeResultShortcutListener;
import unnamed.BarCodeScanDotsHandler;
import unnamed.BarcodeQueryListener;
import unnamed.BarcodeUrlFactory;

public class BarCodeScanResultActivity extends BaseActivity implements View.OnClickListener {

	private TextView contentTextView;

	/**
	 * The raw scanned text; it is used both for the query and for the shortcut URL.
	 */
	private String scanText;
	private TextView smsTextView;
	private ViewGroup loadingLayout;
	private TextView linkTextView;
	private Button shortcutButton;
	private TextView shortcutHintView;
	private TextView actionHintView;
	/**
	 * Created at field initialization with this activity, so it exists before onCreate calls
	 * showLoading.
	 */
	private Handler handler = new BarCodeScanDotsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_scan_result);
		((TextView) findViewById(R.id.toolsbar_title)).setText(R.string.other_barcode_title);
		TextView backView = (TextView) findViewById(R.id.advanced_setting_back_textview);
		urlTextView = (TextView) findViewById(R.id.url_text_view);
		contentTextView = (TextView) findViewById(R.id.content_text_view);
		phoneTextView = (TextView) findViewById(R.id.phone_text_view);
		emailTextView = (TextView) findViewById(R.id.email_text_view);
		smsTextView = (TextView) findViewById(R.id.sms_text_view);
		shortcutHintView = (TextView) findViewById(R.id.shortcut_hint);
		actionHintView = (TextView) findViewById(R.id.action_hint);
		loadingLayout = (ViewGroup) findViewById(R.id.text_loading_layout);
		linkTextView = (TextView) findViewById(R.id.link_short_cut);
		// Replaces the paint flags with underline plus anti-aliasing, so the link text is drawn
		// underlined.
		linkTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		linkTextView.setOnClickListener(new BarCodeResultShortcutListener(this));
		backView.setOnClickListener(new BarCodeResultBackListener(this));
		shortcutButton = (Button) findViewById(R.id.shortcut_link_button);
		shortcutButton.setOnClickListener(this);
		// With no intent, no query is sent and the loading panel keeps its layout state.
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves scanText null, and that null is passed on to the query.
			scanText = intent.getStringExtra("com.qihoo.browser.activity.BarCodeScanResultActivity.text");
			showLoading();
			fetchResultText(scanText);
		}
	}

	/**
	 * Ends loading: hides the panel, shows both hints and posts message 0 to the handler.
	 */
	private void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		shortcutHintView.setVisibility(View.VISIBLE);
		actionHintView.setVisibility(View.VISIBLE);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Starts loading: removes any pending message 0, so a message queued by an earlier hideLoading
	 * is dropped before a new query runs.
	 */
	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		shortcutHintView.setVisibility(View.GONE);
		actionHintView.setVisibility(View.GONE);
		handler.removeMessages(0);
	}

	/**
	 * The query URL is built from the scanned content, and the same content is handed to the
	 * listener along with the response.
	 */
	private void fetchResultText(String content) {
		String url = BarcodeUrlFactory.buildQueryUrl(content);
		// 向服务器地址查询;
		NetClient.getInstance().executeGetRequest(url, new BarcodeQueryListener(this, content));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shortcut_link_button:
			// The shortcut URI is the show URL built from scanText. Both extras are false, so no
			// new tab is requested and the frequent entry is not updated.
			Intent intent = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(BarcodeUrlFactory.buildShowUrl(scanText)));
			intent.putExtra("is_update_frequent", false);
			intent.putExtra("create_new_tab", false);
			startActivity(intent);
			// The result is set before finish, so the calling activity receives RESULT_OK.
			setResult(RESULT_OK);
			finish();
			break;
		}


	}

	/**
	 * Static accessors that let the query and click listeners reach private views and methods.
	 */
	public static TextView getShortcutHintView(BarCodeScanResultActivity activity) {
		return activity.shortcutHintView;
	}

	public static void fetchResult(BarCodeScanResultActivity activity, String url) {
		activity.fetchResultText(url);
	}

	private TextView urlTextView;
	private TextView phoneTextView;
	private TextView emailTextView;

	public static TextView getActionHintView(BarCodeScanResultActivity activity) {
		return activity.actionHintView;
	}

	public static Handler getHandler(BarCodeScanResultActivity activity) {
		return activity.handler;
	}

	public static void showLoadingView(BarCodeScanResultActivity activity) {
		activity.showLoading();
	}

	public static TextView getUrlTextView(BarCodeScanResultActivity activity) {
		return activity.urlTextView;
	}

	public static TextView getContentTextView(BarCodeScanResultActivity activity) {
		return activity.contentTextView;
	}

	public static TextView getPhoneTextView(BarCodeScanResultActivity activity) {
		return activity.phoneTextView;
	}

	public static TextView getEmailTextView(BarCodeScanResultActivity activity) {
		return activity.emailTextView;
	}

	public static TextView getSmsTextView(BarCodeScanResultActivity activity) {
		return activity.smsTextView;
	}

	public static void hideLoadingView(BarCodeScanResultActivity activity) {
		activity.hideLoading();
	}

	/**
	 * Recolors the title bar, dividers, section headers and every result row for the new mode.
	 */
	@Override
	public void onThemeModeChanged(boolean isNightMode, int styleId, String styleName) {
		super.onThemeModeChanged(isNightMode, styleId, styleName);
		findViewById(R.id.title_bar_bg).setBackgroundResource(isNightMode ? R.color.title_bar_bg_night : R.color.title_bar_bg_day);
		findViewById(R.id.advanced_setting_back_textview).setBackgroundResource(isNightMode ? R.drawable.back_btn_selector_night : R.drawable.back_btn_selector_day);
		((TextView) findViewById(R.id.toolsbar_title)).setTextColor(isNightMode ? getResources().getColor(R.color.BC13) : getResources().getColor(R.color.BC3));
		findViewById(R.id.divider).setBackgroundResource(isNightMode ? R.color.split_lite_night : R.color.barcode_divider_day);
		findViewById(R.id.barcode_textview_layout).setBackgroundResource(isNightMode ? R.color.BG2 : R.color.barcode_layout_bg_day);
		findViewById(R.id.guid).setBackgroundResource(isNightMode ? R.color.BG2 : R.color.barcode_guide_bg_day);
		// One color is shared by the four section title strips.
		int guidColor = getResources().getColor(isNightMode ? R.color.split_lite_night : R.color.split_lite_day);
		findViewById(R.id.url_title).setBackgroundColor(guidColor);
		findViewById(R.id.content_title).setBackgroundColor(guidColor);
		findViewById(R.id.phone_title).setBackgroundColor(guidColor);
		findViewById(R.id.email_title).setBackgroundColor(guidColor);
		urlTextView.setBackgroundResource(isNightMode ? R.drawable.textview_bg_night : R.drawable.textview_bg_day);
		contentTextView.setBackgroundResource(isNightMode ? R.drawable.textview_bg_night : R.drawable.textview_bg_day);
		phoneTextView.setBackgroundResource(isNightMode ? R.drawable.textview_bg_night : R.drawable.textview_bg_day);
		emailTextView.setBackgroundResource(isNightMode ? R.drawable.textview_bg_night : R.drawable.textview_bg_day);
		smsTextView.setBackgroundResource(isNightMode ? R.drawable.textview_bg_night : R.drawable.textview_bg_day);
		// One text color is shared by every result row and the link.
		int mColor = getResources().getColor(isNightMode ? R.color.BC13 : R.color.BC8);
		urlTextView.setTextColor(mColor);
		contentTextView.setTextColor(mColor);
		phoneTextView.setTextColor(mColor);
		emailTextView.setTextColor(mColor);
		smsTextView.setTextColor(mColor);
		linkTextView.setTextColor(mColor);
	}

	/**
	 * The product query (BarcodeQueryListener) fills the url, content, phone, email and sms rows with the
	 * code, name, two descriptions and price; the link offers a retry and the hints show status.
	 */
	public static TextView getLinkTextView(BarCodeScanResultActivity a) { return a.linkTextView; }

	/**
	 * Clears the link text and attaches a fresh shortcut listener, as onCreate does.
	 */
	public static void hideRetryView(BarCodeScanResultActivity a) {
		a.linkTextView.setText("");
		a.linkTextView.setOnClickListener(new BarCodeResultShortcutListener(a));
	}

	/**
	 * Same order as onCreate: show loading, then send the query.
	 */
	public static void startQuery(BarCodeScanResultActivity a, String barcode) {
		a.showLoading();
		a.fetchResultText(barcode);
	}

}
