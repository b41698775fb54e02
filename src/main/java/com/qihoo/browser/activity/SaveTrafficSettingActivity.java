/*
 * Drives the traffic-saving settings screen. initViews binds every row and the saved-traffic
 * header to values in BrowserSettings and to light or night resources, and the page then reacts
 * through onCheckChanged and onClick. Toggling saving persists the flag, starts or stops a proxy,
 * and opens or shuts the detail block through setDetailVisible. The reset button zeroes the stored
 * counters and redraws the totals. The image quality row opens a dialog whose highlight follows
 * the static selectedQuality and is restyled by updateQualityViews; its click and button handlers
 * are separate listener classes, built with this activity. initViews must run before any handler,
 * because every handler uses the fields it fills.
 */
package com.qihoo.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.CheckBoxPreference;
import com.qihoo.browser.settings.ListPreference;
import com.qihoo.browser.traffic.TrafficProxy;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import unnamed.SystemInfo;
import unnamed.AppGlobals;
import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.BrowserPluginManager;
import unnamed.BrowserSettings;
import unnamed.CheckBoxChangeListener;
import unnamed.PreferenceChangeListener;
import unnamed.DeviceUtils;
import unnamed.StartPluginHelper;
import unnamed.UmengEventManager;
import unnamed.ThemeManager;
import unnamed.TimeFormatter;
import unnamed.TurboProxy;
import unnamed.SaveTrafficBackListener;
import unnamed.SaveTrafficAnimationListener;
import unnamed.SaveTrafficLowClickListener;
import unnamed.SaveTrafficNormalClickListener;
import unnamed.SaveTrafficConfirmListener;
import unnamed.SaveTrafficCancelListener;
import unnamed.SaveTrafficDismissListener;

/**
 * 省流量设置页面类.
 */
public class SaveTrafficSettingActivity extends BaseActivity implements View.OnClickListener, CheckBoxChangeListener, PreferenceChangeListener {

	/**
	 * Rows bound in initViews, where each row's key, entries and current value come from
	 * BrowserSettings; imageQualityPref and adBlockPref are re-read again on every onResume.
	 */
	private CheckBoxPreference saveTrafficPref;
	private ListPreference imageQualityPref;
	private ListPreference adBlockPref;
	private CheckBoxPreference mobileWebPref;
	/**
	 * savingLayout and detailLayout are the two blocks setDetailVisible animates; getSavingLayout
	 * and getDetailLayout expose them to code outside this class.
	 */
	private LinearLayout savingLayout;
	private LinearLayout settingLayout;
	private LinearLayout detailLayout;

	private final int animationDuration = 400;
	private ListPreference freeWlanPref;

	TextView totalSavedText;
	Button resetButton;
	TextView savingText;
	ImageView bigTrafficIcon;

	Animation collapseAnimation, expandAnimation, slideDownAnimation, slideUpAnimation;
	/**
	 * Copied from ThemeManager once in initViews and never refreshed in this class, so every later
	 * light/night choice uses the value read at creation.
	 */
	boolean isNightMode;
	int themeMode;
	String themeName;
	/**
	 * Public and static, so it is shared by every instance and outlives the activity;
	 * showImageQualityDialog seeds it from the stored image quality each time the dialog opens.
	 */
	public static String selectedQuality;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_traffic_setting);
		initViews();
	}

	private void initViews() {
		ThemeManager thm = ThemeManager.getInstance();
		// Theme state is read only here. Every light/night resource choice on this page and in the
		// quality dialog branches on isNightMode.
		isNightMode = thm.isNightMode();
		themeMode = thm.getThemeMode();
		themeName = thm.getThemeName();
		View titleBarLayout = findViewById(R.id.savetraffic_header);
		TextView title = (TextView) titleBarLayout.findViewById(R.id.title);
		TextView done = (TextView) titleBarLayout.findViewById(R.id.private_tab_done);
		View line = titleBarLayout.findViewById(R.id.divider2);
		title.setText(R.string.save_traffic_setting_title);

		savingLayout = (LinearLayout) findViewById(R.id.pref_saving_cost);
		settingLayout = (LinearLayout) findViewById(R.id.pref_save_traffic_setting);
		detailLayout = (LinearLayout) findViewById(R.id.savetraffic_detail_container);
		
		done.setOnClickListener(new SaveTrafficBackListener(this));

		totalSavedText = (TextView) findViewById(R.id.savetraffic_value);
		resetButton = (Button) findViewById(R.id.savetraffic_reset);
		savingText = (TextView) findViewById(R.id.savetraffic_saving);
		bigTrafficIcon = (ImageView) findViewById(R.id.saveBigTraffic);

		// collapseAnimation collapses the height from full to zero and expandAnimation grows it back,
		// both pivoting on the top edge. slideDownAnimation and slideUpAnimation slide in from 50 dp
		// above or below, scaled by SystemInfo.density. All four run for animationDuration, 400 ms.
		collapseAnimation = new ScaleAnimation(1, 1, 1, 0, 0, 0);
		collapseAnimation.setDuration(animationDuration);
		expandAnimation = new ScaleAnimation(1, 1, 0, 1, 0, 0);
		expandAnimation.setDuration(animationDuration);
		slideDownAnimation = new TranslateAnimation(0, 0, -50 * SystemInfo.density, 0);
		slideDownAnimation.setDuration(animationDuration);
		slideUpAnimation = new TranslateAnimation(0, 0, 50 * SystemInfo.density, 0);
		slideUpAnimation.setDuration(animationDuration);
		// Of the four animations, only slideUpAnimation, the slide used when the details close, carries an end
		// listener.
		slideUpAnimation.setAnimationListener(new SaveTrafficAnimationListener(this));

		// Every initial value bound below is read from this one settings object.
		BrowserSettings sharedManager = AppGlobals.getSharedManager();

		findViewById(R.id.savetraffic_bg).setBackgroundResource(
				isNightMode ? R.drawable.save_traffic_setting_savetraffic_bg_bg_on : R.drawable.save_traffic_setting_savetraffic_bg_bg);
		bigTrafficIcon.setImageResource(isNightMode ? R.drawable.save_traffic_setting_d_icon_on : R.drawable.save_traffic_setting_d_icon);
		resetButton.setBackgroundResource(isNightMode ? R.drawable.save_traffic_setting_b_bg_on : R.drawable.save_traffic_setting_b_bg);
		resetButton.setText(R.string.save_traffic_setting_b);
		resetButton.setTextAppearance(this, isNightMode ? R.style.save_traffic_setting_text_appearance_on : R.style.save_traffic_setting_text_appearance);
		resetButton.setOnClickListener(this);

		// The same saved byte count feeds both the total text and the estimated saving text.
		long traffic = sharedManager.getSavedTraffic();
		totalSavedText.setText(buildTotalSavedText(traffic));
		savingText.setText(buildEstimatedSavingText(traffic));

		saveTrafficPref = (CheckBoxPreference) findViewById(R.id.save_traffic);
		saveTrafficPref.setTitle(R.string.save_traffic_setting_title);
		saveTrafficPref.setKey("pref_save_traffic");
		// setOriginalChecked seeds the box from the stored flag; user changes come back through
		// onCheckChanged, which this class implements.
		saveTrafficPref.setOriginalChecked(sharedManager.isSaveTrafficEnabled());
		saveTrafficPref.setOnCheckBoxPreferenceChangeListener(this);

		imageQualityPref = (ListPreference) findViewById(R.id.save_traffic_image_quality);
		imageQualityPref.setTitle(R.string.save_traffic_setting_m_title);
		imageQualityPref.setKey("pref_save_traffic_image_quality");
		imageQualityPref.setEntries(R.array.image_quality_entries);
		imageQualityPref.setValues(R.array.image_quality_values);
		imageQualityPref.setSelectItem(sharedManager.getImageQuality());
		imageQualityPref.setOnClickListener(this);

		freeWlanPref = (ListPreference) findViewById(R.id.pre_free_wlan_setting); // free wifi
		freeWlanPref.setTitle(R.string.save_traffic_setting_w_title);
		freeWlanPref.setOnClickListener(this);
		// The free Wi-Fi row and its divider are both hidden when
		// BrowserPluginManager.isSupported() is false, so no divider is left without its row.
		if (!BrowserPluginManager.isSupported())
			freeWlanPref.setVisibility(View.GONE);
		View freeWlanDivider = findViewById(R.id.pre_free_wlan_setting_divide); // free wifi divide
		if (!BrowserPluginManager.isSupported())
			freeWlanDivider.setVisibility(View.GONE);

		adBlockPref = (ListPreference) findViewById(R.id.pre_ad_block_settings);
		adBlockPref.setTitle(R.string.save_traffic_setting_o_title);
		adBlockPref.setKey("pre_ad_block_setting");
		adBlockPref.setEntries(R.array.ad_block_setting_entries);
		adBlockPref.setValues(R.array.ad_block_setting_values);
		adBlockPref.setSelectItem(sharedManager.getAdBlockSetting());
		adBlockPref.setOnClickListener(this);

		mobileWebPref = (CheckBoxPreference) findViewById(R.id.pref_save_mobile_web);
		mobileWebPref.setTitle(R.string.save_traffic_setting_r_title);
		mobileWebPref.setKey("pre_priority_mobile_web");
		mobileWebPref.setOriginalChecked(sharedManager.isMobilePriorityEnabled());
		mobileWebPref.setOnCheckBoxPreferenceChangeListener(this);

		// This must follow the binding of imageQualityPref. It shows the image quality row only while traffic
		// saving is on.
		setImageQualityVisible(sharedManager.isSaveTrafficEnabled());

		findViewById(R.id.line).setBackgroundResource(
				isNightMode ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
		titleBarLayout.setBackgroundColor(getResources().getColor(isNightMode ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color));
		line.setBackgroundResource(isNightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);

		// Each row gets the same theme state read at the top of initViews.
		saveTrafficPref.onThemeModeChanged(isNightMode, themeMode, themeName);
		imageQualityPref.onThemeModeChanged(isNightMode, themeMode, themeName);
		adBlockPref.onThemeModeChanged(isNightMode, themeMode, themeName);
		mobileWebPref.onThemeModeChanged(isNightMode, themeMode, themeName);
		freeWlanPref.onThemeModeChanged(isNightMode, themeMode, themeName);

		saveTrafficPref.getContentView().setBackgroundResource(
				isNightMode ? R.color.item_container_bg_color_night : R.color.title_text_color_night);
		title.setTextColor(isNightMode ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
		done.setBackgroundResource(isNightMode ? R.drawable.safe_center_browser_back_bg_night : R.drawable.safe_center_browser_back_bg);
	}

	@Override
	public void onCheckChanged(CheckBoxPreference self, boolean isChecked) {
		// Dispatches on the id of the row that changed; any other id falls to default and does
		// nothing.
		switch (self.getId()) {
		case R.id.save_traffic: {
			// The flag is persisted first; turning on then starts TrafficProxy and turning off
			// stops TurboProxy, which are two different classes.
			AppGlobals.getSharedManager().setSaveTrafficEnabled(isChecked);
			if (isChecked) {
				// 高级设置  -  省流量加速   打开(sljs_open)、关闭(sljs_close)
				UmengEventManager.getInstance().report(this, "sljs_open");
				TrafficProxy.getInstance().start();
			} else {
				UmengEventManager.getInstance().report(this, "sljs_close");
				TurboProxy.stop();
			}
			// The same isChecked value picks the expand or collapse branch of setDetailVisible.
			setDetailVisible(isChecked);
			// currentActivity is a global that may be null; startListening is called on it only
			// when set, both here and after a counter reset in onClick.
			if (AppGlobals.currentActivity != null) {
				AppGlobals.currentActivity.startListening();
			}
			break;
		}
		// The mobile-web row only reports an analytics event here; its checked state is not
		// written to settings in this method.
		case R.id.pref_save_mobile_web: {
			if (isChecked) {
				// 高级设置  -  省流量加速   打开(sljs_sjwz_open)、关闭(sljs_sjwz_close)
				UmengEventManager.getInstance().report(this, "sljs_sjwz_open");
			} else {
				UmengEventManager.getInstance().report(this, "sljs_sjwz_close");
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre_free_wlan_setting: {
			UmengEventManager.getInstance().report(this, "Bottombar_bottom_menu_sljs_freewifi");
			// The click is reported first, then the free Wi-Fi plugin is started with this
			// activity as context.
			StartPluginHelper.startFreeWiFi(this, true);
			break;
		}
		case R.id.pre_ad_block_settings: { // 启动广告拦截设置页面
			// The Intent is built from the application context; the selection this screen shows is
			// re-read in onResume when the page returns.
			Intent intent = new Intent(getApplicationContext(), AdblockSettingActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.savetraffic_reset: {
			// 高级设置  -  省流量加速   清零(sljs_sjwz_qk)
			UmengEventManager.getInstance().report(this, "sljs_sjwz_qk");
			BrowserSettings sharedManager = AppGlobals.getSharedManager();
			// Clears saved traffic and saved cost and stamps the reset time, then redraws both
			// texts through their zero path: the total ends in 0KB and the estimate shows 0.0.
			sharedManager.setSavedTraffic(0);
			sharedManager.setSavedCost(0);
			sharedManager.setLastResetTime(TimeFormatter.now());

			totalSavedText.setText(buildTotalSavedText(0));
			savingText.setText(buildEstimatedSavingText(0));

			if (AppGlobals.currentActivity != null) {
				AppGlobals.currentActivity.startListening();
			}
			break;
		}
		case R.id.save_traffic_image_quality: {
			// imageQualityPref is passed on so the dialog's confirm listener receives the row it
			// belongs to.
			showImageQualityDialog(this, imageQualityPref);
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Builds a two-style string: the whole text gets the theme-dependent span, then a second span
	 * restyles only the amount after the fixed prefix. For 1,500,000 bytes formatTraffic gives
	 * 1.5MB, so the second span covers those five characters.
	 */
	private SpannableString buildTotalSavedText(long traffic) {
		final String prefix = "累计节省流量";
		SpannableString spannable;

		// Zero or negative counts skip formatTraffic and use the literal 0KB, whose three
		// characters are exactly what the prefix.length() + 3 end index covers.
		if (traffic <= 0) {
			final String def = prefix + "0KB";
			spannable = new SpannableString(def);
			spannable.setSpan(new TextAppearanceSpan(this, isNightMode ? R.style.save_traffic_setting_build_total_saved_text_text_appearance_span_on : R.style.save_traffic_setting_build_total_saved_text_text_appearance_span), 0,
					def.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new TextAppearanceSpan(this, R.style.save_traffic_setting_build_total_saved_text_text_appearance_span_2), prefix.length(), prefix.length() + 3,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			StringBuilder sb = new StringBuilder();
			// Positive counts below 1,000 bytes also end in 0KB, because formatTraffic returns
			// that string below one KB.
			sb.append(prefix).append(formatTraffic(traffic));

			int len = sb.length();
			spannable = new SpannableString(sb.toString());
			spannable.setSpan(new TextAppearanceSpan(this, isNightMode ? R.style.save_traffic_setting_build_total_saved_text_text_appearance_span_on : R.style.save_traffic_setting_build_total_saved_text_text_appearance_span), 0,
					len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new TextAppearanceSpan(this, R.style.save_traffic_setting_build_total_saved_text_text_appearance_span_2), prefix.length(), len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		return spannable;
	}

	/**
	 * Estimates money saved as 0.2 per decimal megabyte, shown to one decimal place and rounded
	 * upward.
	 */
	private SpannableString buildEstimatedSavingText(long traffic) {
		final double SAVING_RATE = 0.2;

		double cost = toMegabytes(traffic) * SAVING_RATE;

		// Locale.US fixes the decimal separator to a dot, so Double.parseDouble can read the
		// formatted value back whatever the device locale.
		DecimalFormat fmt = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
		Double num = Double.parseDouble(fmt.format(cost));
		// DecimalFormat rounds half-even, so the parsed value can land below cost; this branch
		// then adds 0.1. Example: 2,100,000 bytes gives about 0.42, which formats to 0.4, below
		// cost, so num becomes 0.5. For 2,340,000 bytes, 0.468 formats to 0.5, already above cost,
		// so it stays. Counts under 1,000 bytes are never bumped.
		if (cost - num > 0 && toKilobytes(traffic) >= 1) {
			num = Double.parseDouble(fmt.format(num + 0.1));
		}

		// num is a Double, so concatenation uses Double.toString and whole amounts still print one
		// decimal, such as 0.0 or 3.0.
		SpannableString spannable = new SpannableString("大约节省" + num + "元");
		spannable.setSpan(new TextAppearanceSpan(this, isNightMode ? R.style.save_traffic_setting_build_estimated_saving_text_text_appearance_span_on : R.style.save_traffic_setting_build_estimated_saving_text_text_appearance_span), 0, spannable.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * Uses decimal units, 1,000,000 bytes per megabyte rather than 1,048,576; non-positive input
	 * yields 0.
	 */
	private float toMegabytes(long bytes) {
		if (bytes <= 0) {
			return 0.0F;
		}
		return (float) bytes / (1000 * 1000);
	}

	/**
	 * Uses 1,000 bytes per kilobyte; non-positive input yields 0.
	 */
	private float toKilobytes(long bytes) {
		if (bytes <= 0) {
			return 0.0F;
		}
		return (float) bytes / 1000;
	}

	/**
	 * Picks the largest decimal unit the count reaches and prints one decimal below 100 and none
	 * at 100 or above: 1,500,000 bytes gives 1.5MB and 250,000,000 gives 250MB. Below 1,000 bytes
	 * it returns 0KB.
	 */
	private String formatTraffic(long bytes) {
		final long KB = 1000, MB = KB * 1000, GB = MB * 1000, TB = GB * 1000;
		float result;
		String unit;

		if (bytes >= TB) {
			result = (float) bytes / TB;
			// Caps the TB figure at 1000, so any count of 10^15 bytes or more reads 1000TB.
			result = result > 1000 ? 1000 : result;
			unit = "TB";
		} else if (bytes >= GB) {
			result = (float) bytes / GB;
			unit = "GB";
		} else if (bytes >= MB) {
			result = (float) bytes / MB;
			unit = "MB";
		} else if (bytes >= KB) {
			result = (float) bytes / KB;
			unit = "KB";
		} else {
			return "0KB";
		}

		// String.format uses the default locale here, so the decimal separator in this text
		// follows the device settings.
		String fmt = result >= 100f ? "%.0f" : "%.1f";
		return String.format(fmt, result) + unit;
	}

	public static LinearLayout getSavingLayout(SaveTrafficSettingActivity activity) {
		return activity.savingLayout;
	}

	public static LinearLayout getDetailLayout(SaveTrafficSettingActivity activity) {
		return activity.detailLayout;
	}

	/**
	 * Static bridge to the private updateQualityViews, taking the activity explicitly so code
	 * outside the class can restyle the dialog.
	 */
	public static void updateQualityViews(SaveTrafficSettingActivity activity, String quality, ImageView lowQualityLighting,
			ImageView highQualityNight, TextView insurance, TextView lowQualityTv, TextView highQualityTv) {
		activity.updateQualityViews(quality, lowQualityLighting, highQualityNight, insurance, lowQualityTv, highQualityTv);
	}

	/**
	 * The Boolean is unboxed, so null throws. Checked: detailLayout is shown and expanded from the
	 * top, and savingLayout gets a 10 dp top margin and slides down from 50 dp above. Unchecked:
	 * detailLayout collapses, and savingLayout is pulled up by a -40 dp top margin with a 50 dp
	 * bottom margin, then slides in from 50 dp below. detailLayout's visibility is not changed in
	 * this branch.
	 */
	public void setDetailVisible(Boolean isChecked) {
		if (isChecked) {
			settingLayout.setBackgroundResource(!isNightMode ? R.color.frame_background_bg_color : R.color.frame_background_bg_color_night);
			detailLayout.setVisibility(View.VISIBLE);
			if (DeviceUtils.needsWhiteBackground()) {
				detailLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			detailLayout.startAnimation(expandAnimation);
			setImageQualityVisible(isChecked);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, (int) (10 * SystemInfo.density), 0, 0);
			savingLayout.setLayoutParams(params);
			savingLayout.startAnimation(slideDownAnimation);
		} else {
			settingLayout.setBackgroundResource(!isNightMode ? R.color.frame_background_bg_color : R.color.frame_background_bg_color_night);
			if (DeviceUtils.needsWhiteBackground()) {
				detailLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			detailLayout.startAnimation(collapseAnimation);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, (int) (40 * SystemInfo.density) * -1, 0, (int) (50 * SystemInfo.density));
			savingLayout.setLayoutParams(params);
			savingLayout.startAnimation(slideUpAnimation);
		}
	}

	/**
	 * The Boolean is unboxed, so null throws. When shown, the row's selection is re-read from
	 * BrowserSettings.getInstance() to match the stored value; when hidden, the row is GONE and
	 * takes no space.
	 */
	public void setImageQualityVisible(Boolean isChecked) {
		if (isChecked) {
			imageQualityPref.setVisibility(View.VISIBLE);
			BrowserSettings sharedManager = BrowserSettings.getInstance();
			imageQualityPref.setSelectItem(sharedManager.getImageQuality());
		} else
			imageQualityPref.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads both list selections on every resume, which covers the return from
		// AdblockSettingActivity launched in onClick.
		imageQualityPref.setSelectItem(BrowserSettings.getInstance().getImageQuality());
		adBlockPref.setSelectItem(BrowserSettings.getInstance().getAdBlockSetting());
	}

	/**
	 * Builds the dialog, looks up its views, applies the current selection and wires the handlers
	 * before show(). The local variable is named BaseDialog like its class, so each BaseDialog
	 * call below is made on the instance.
	 */
	public void showImageQualityDialog(Context context, final ListPreference preference) {
		BaseDialog BaseDialog = new BaseDialog(context);
		BaseDialog.setTitle(R.string.save_traffic_setting_m_title);
		BaseDialog.setContentLayout(R.layout.save_traffic_setting_content_layout);

		FrameLayout headerLayout = (FrameLayout) BaseDialog.findViewById(R.id.show_image_quality_dialog_header_layout);
		ImageView headerImage = (ImageView) BaseDialog.findViewById(R.id.header_image);
		TextView headerText = (TextView) BaseDialog.findViewById(R.id.header_text);
		FrameLayout lowQualityLayout = (FrameLayout) BaseDialog.findViewById(R.id.low_quality_layout);
		ImageView lowQualityImage = (ImageView) BaseDialog.findViewById(R.id.low_quality_image);
		ImageView lowQualityLighting = (ImageView) BaseDialog.findViewById(R.id.low_quality_lighting);
		TextView lowQualityTv = (TextView) BaseDialog.findViewById(R.id.low_quality_tv);
		FrameLayout highQualityLayout = (FrameLayout) BaseDialog.findViewById(R.id.high_quality_layout);
		ImageView highQualityImage = (ImageView) BaseDialog.findViewById(R.id.high_quality_image);
		ImageView highQualityNight = (ImageView) BaseDialog.findViewById(R.id.high_quality_night);
		TextView highQualityTv = (TextView) BaseDialog.findViewById(R.id.high_quality_tv);
		TextView insurance = (TextView) BaseDialog.findViewById(R.id.insurance);
		if (DeviceUtils.useSmallText()) {
			// On small-text devices the header and both option labels drop to 11 sp, the default
			// unit of setTextSize(float).
			headerText.setTextSize(11);
			lowQualityTv.setTextSize(11);
			highQualityTv.setTextSize(11);
		}

		// The current quality is stored in static selectedQuality before the dialog views are styled. The
		// initial highlight follows it.
		selectedQuality = BrowserSettings.getInstance().getImageQuality();
		updateQualityViews(selectedQuality, lowQualityLighting, highQualityNight, insurance, lowQualityTv, highQualityTv);

		// Both option rows get listeners built with the same five views that updateQualityViews
		// takes, so a tap on either one can restyle the whole pair.
		lowQualityLayout.setOnClickListener(new SaveTrafficLowClickListener(this, lowQualityLighting, highQualityNight, insurance, lowQualityTv,
				highQualityTv));
		highQualityLayout.setOnClickListener(new SaveTrafficNormalClickListener(this, lowQualityLighting, highQualityNight, insurance, lowQualityTv,
				highQualityTv));

		BaseDialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new SaveTrafficConfirmListener(this, preference, BaseDialog));

		BaseDialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new SaveTrafficCancelListener(this, BaseDialog));

		BaseDialog.setOnDismissListener(new SaveTrafficDismissListener(this));
		BaseDialog.show();
	}

	private void updateQualityViews(String quality, ImageView lowQualityLighting, ImageView highQualityNight, TextView insurance, TextView lowQualityTv,
			TextView highQualityTv) {
		// Only the exact string low selects this branch; any other value styles the other option,
		// and a null quality throws on equals.
		if (quality.equals("low")) {
			// The two image views swap drawables between the branches: what lowQualityLighting
			// gets here, highQualityNight gets in the else branch. The two label colors swap the
			// same way.
			lowQualityLighting.setImageResource(isNightMode ? R.drawable.save_traffic_setting_low_quality_lighting_icon_on : R.drawable.save_traffic_setting_low_quality_lighting_icon);
			highQualityNight.setImageResource(isNightMode ? R.drawable.save_traffic_setting_high_quality_night_icon_night : R.drawable.save_traffic_setting_high_quality_night_icon);
			lowQualityTv.setTextColor(getResources().getColor(R.color.label_off_text_color));
			highQualityTv.setTextColor(getResources().getColor(isNightMode ? R.color.high_quality_tv_text_color_on : R.color.high_quality_tv_text_color));
			// The three color spans use fixed character ranges 0 to 7, 7 to 9 and 9 to 27, with
			// the middle two characters in the accent color; the string must be at least 27
			// characters long, or setSpan throws IndexOutOfBoundsException.
			SpannableString s = new SpannableString(getResources().getText(R.string.save_traffic_setting_update_quality_views_s));
			s.setSpan(new ForegroundColorSpan(getResources().getColor(isNightMode ? R.color.high_quality_tv_text_color_on : R.color.high_quality_tv_text_color)), 0, 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getResources().getColor(isNightMode ? R.color.save_traffic_setting_color_on : R.color.save_traffic_setting_color)), 7, 9,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getResources().getColor(!isNightMode ? R.color.high_quality_tv_text_color : R.color.high_quality_tv_text_color_on)), 9, 27,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			insurance.setText(s);
		} else {
			lowQualityLighting.setImageResource(isNightMode ? R.drawable.save_traffic_setting_high_quality_night_icon_night : R.drawable.save_traffic_setting_high_quality_night_icon);
			highQualityNight.setImageResource(isNightMode ? R.drawable.save_traffic_setting_low_quality_lighting_icon_on : R.drawable.save_traffic_setting_low_quality_lighting_icon);
			lowQualityTv.setTextColor(getResources().getColor(isNightMode ? R.color.high_quality_tv_text_color_on : R.color.high_quality_tv_text_color));
			highQualityTv.setTextColor(getResources().getColor(R.color.label_off_text_color));
			// Same span layout as the low branch, applied to the second string resource.
			SpannableString s = new SpannableString(getResources().getText(R.string.save_traffic_setting_update_quality_views_s_2));
			s.setSpan(new ForegroundColorSpan(getResources().getColor(isNightMode ? R.color.high_quality_tv_text_color_on : R.color.high_quality_tv_text_color)), 0, 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getResources().getColor(isNightMode ? R.color.save_traffic_setting_color_on : R.color.save_traffic_setting_color)), 7, 9,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getResources().getColor(!isNightMode ? R.color.high_quality_tv_text_color : R.color.high_quality_tv_text_color_on)), 9, 27,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			insurance.setText(s);
		}
	}

}
