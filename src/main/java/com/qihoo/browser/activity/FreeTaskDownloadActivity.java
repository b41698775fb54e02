/*
 * Shows a two-tab task screen, open tasks on page 0 and completed tasks on page 1, backed by a
 * ViewPager and TaskDownloadPagerAdapter. Tab clicks move the pager, and onPageSelected, which is
 * registered through the underline indicator, keeps tab selection and the new-completion hint in
 * step. A help banner comes from settings, and a package-added receiver lives from onCreate to
 * onDestroy. Each onCreate refreshes the static userId and downloadChannel. A back press returns
 * the taskAwarded flag to the caller under result code 24.
 */
package com.qihoo.browser.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.freetraffic.models.TaskAppItem;
import com.qihoo.browser.freetraffic.task.UnderlinePageIndicator;

import unnamed.BaseActivity;
import unnamed.OpenedTaskFragment;
import unnamed.CompletedTaskFragment;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.SimCardInfo;
import unnamed.UmengEventManager;
import unnamed.CrashLogger;
import unnamed.TaskDownloadBackListener;
import unnamed.TaskDownloadPagerAdapter;
import unnamed.PackageChangeReceiver;

public class FreeTaskDownloadActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Captured once in onCreate and used by applyTheme; nothing shown here updates it afterwards.
	 */
	private boolean nightMode = false;

	private TextView openTab;
	private Button completeTab;
	private ViewPager viewPager;
	private TaskDownloadPagerAdapter pagerAdapter = null;
	private UnderlinePageIndicator pageIndicator = null;
	private ImageView hintIcon;
	private TextView bannerText = null;
	private ImageView bannerClose = null;
	private RelativeLayout bannerLayout = null;

	private BroadcastReceiver packageReceiver = null;

	// Returned to the caller as the "task_award" extra
	public boolean taskAwarded = false;
	
	/**
	 * Static and overwritten on every onCreate, so all instances share the values from the most
	 * recent creation; they stay null before the first one.
	 */
	public static String userId = null;
	public static String downloadChannel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userId = BrowserSettings.getInstance().getUserId();
		// Derived by passing the stored channel key to SimCardInfo.getProviderCode.
		downloadChannel = SimCardInfo.getInstance().getProviderCode(BrowserSettings.getInstance().getChannelKey());
		
		setContentView(R.layout.freetask_download_activity);

		nightMode = ThemeManager.getInstance().isNightMode();

		initTitleBar();

		initViews();

		// Sets the initial tab selection by hand rather than waiting for a page-change callback;
		// it must follow initViews because it touches openTab and completeTab.
		onPageSelected(0);

		applyTheme();

		viewPager.setCurrentItem(0);
		// Restores the hint from the persisted flag, which showTaskItem sets and selecting page 1
		// clears.
		hintIcon.setVisibility(BrowserSettings.getInstance().hasNewCompletedTask() ? View.VISIBLE:View.GONE);

		registerPackageReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void registerPackageReceiver() {
		// The null check prevents registering twice; a registration failure is only printed.
		if (null == packageReceiver) {
			packageReceiver = new PackageChangeReceiver(this);
			IntentFilter pkgFilter = new IntentFilter();
			// PACKAGE_ADDED broadcasts carry a package: data URI, so the filter needs the
			// "package" scheme to match them.
			pkgFilter.addAction("android.intent.action.PACKAGE_ADDED");
			pkgFilter.addDataScheme("package");
			try {
				this.registerReceiver(packageReceiver, pkgFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Clearing the field makes a second call a no-op.
	 */
	private void unregisterPackageReceiver(){
		if(null != packageReceiver){
			this.unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterPackageReceiver();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// -1 means the intent carried no task id. Page 0 is expected to be an OpenedTaskFragment.
		int taskId = intent.getIntExtra("taskid", -1);
		if (taskId != -1) {
			((OpenedTaskFragment)pagerAdapter.getCachedFragment(0)).setPendingSelectAppId(taskId);
		}
	}

	private void initTitleBar() {
		View viewTitleBar = findViewById(R.id.free_title_bar);
		TextView textView = (TextView) viewTitleBar
				.findViewById(R.id.title_bar_text);
		TextView backBtn = (TextView) viewTitleBar
				.findViewById(R.id.title_back);
		textView.setText(R.string.free_task_title);

		backBtn.setOnClickListener(new TaskDownloadBackListener(this));

		boolean isNightMode = ThemeManager.getInstance().isNightMode();
		// Night mode is read fresh from ThemeManager here, not from the nightMode field.
		backBtn.setBackgroundResource(isNightMode ? R.drawable.title_back_btn_night
				: R.drawable.title_back_btn);

		viewTitleBar
				.setBackgroundColor(getResources().getColor(
						isNightMode ? R.color.title_background_night
								: R.color.title_background));
		textView.setTextColor(isNightMode ? getResources().getColor(
				R.color.white) : getResources().getColor(
				R.color.pref_title_text));
	}

	private void initViews() {

		openTab = (TextView) findViewById(R.id.task_tab_open);
		openTab.setOnClickListener(this);
		completeTab = (Button) findViewById(R.id.task_tab_complete);
		completeTab.setOnClickListener(this);
		hintIcon = (ImageView) findViewById(R.id.hint_icon);
		viewPager = (ViewPager) findViewById(R.id.task_tab_viewpager);
		pagerAdapter = new TaskDownloadPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		pageIndicator = (UnderlinePageIndicator) findViewById(R.id.task_tab_indicator);
		// The page-change listener is set on the indicator, which starts at page 0; onPageSelected
		// is reached through it.
		pageIndicator.bindViewPager(viewPager, 0);
		pageIndicator.setSelectedColor(getResources().getColor(
				R.color.underline));
		pageIndicator.setOnPageChangeListener(this);
		
		bannerText = (TextView)findViewById(R.id.task_banner_text);
		bannerText.setOnClickListener(this);
		bannerText.setText(BrowserSettings.getInstance().getTaskBannerText());
		
		bannerClose = (ImageView)findViewById(R.id.task_banner_close);
		bannerClose.setOnClickListener(this);
		
		bannerLayout = (RelativeLayout) findViewById(R.id.fans_banner_layout);
		// The banner text is set even when empty, but the whole banner is hidden in that case.
		if(TextUtils.isEmpty(BrowserSettings.getInstance().getTaskBannerText())){
			bannerLayout.setVisibility(View.GONE);
		}
	}

	private void applyTheme() {
		findViewById(R.id.task_top_mask).setBackgroundColor(
				getResources().getColor(
						nightMode ? R.color.task_top_mask_night
								: R.color.task_top_mask_color));

		bannerText.setBackgroundColor(getResources().getColor(nightMode ?
				R.color.color_primary_night : R.color.color_primary));

		// The condition is inverted compared with bannerText, yet it picks the same pair, so both
		// get the same primary color.
		findViewById(R.id.task_top_middle_mask).setBackgroundColor(
				getResources().getColor(!nightMode ? R.color.color_primary :
						R.color.color_primary_night));

		findViewById(R.id.task_bottom_mask).setBackgroundColor(
				getResources().getColor(
						nightMode ? R.color.task_bottom_mask_night
								: R.color.task_bottom_mask_color));

		// A ColorStateList lets the tab text color follow the selected state that onPageSelected
		// sets.
		ColorStateList csl = getResources().getColorStateList(
				nightMode ? R.color.tab_bg_night : R.color.tab_bg_day);
		openTab.setTextColor(csl);
		completeTab.setTextColor(csl);
		
		bannerClose.setImageResource(nightMode ?
				R.drawable.task_banner_close_night : R.drawable.task_banner_close_day);
	}

	/**
	 * Shows the hint, persists the new-completion flag and adds the item to the completed page at
	 * index 1, even if that page is already on screen.
	 */
	public void showTaskItem(TaskAppItem item) {
		hintIcon.setVisibility(View.VISIBLE);
		BrowserSettings.getInstance().setHasNewCompletedTask(true);
		((CompletedTaskFragment) pagerAdapter.getCachedFragment(1)).addTask(item);
	}
	
	
	/**
	 * Marks the award so the next back press reports task_award as true.
	 */
	public void onTaskAwarded(TaskAppItem item) { taskAwarded = true; showTaskItem(item); }

	public void selectPage(int position) {
		viewPager.setCurrentItem(position, true);
	}

	/**
	 * Tab clicks smooth-scroll the pager and log an event; the resulting page change then updates
	 * tab selection.
	 */
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.task_tab_open:
			UmengEventManager.getInstance().onEvent(this, "Activity_open_Click");
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.task_tab_complete:
			UmengEventManager.getInstance().onEvent(this, "Activity_complete_Click");
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.free_title_back:
			startActivity(new Intent(this, FreeCenterActivity.class));
			break;
		case R.id.task_banner_text:
			String bannerUrl = BrowserSettings.getInstance().getTaskBannerUrl();
			// Opens FansForumActivity with a fixed title and the banner URL only when the stored
			// URL is non-empty.
			if(!TextUtils.isEmpty(bannerUrl)) {
				Intent intent = new Intent(FreeTaskDownloadActivity.this,
						FansForumActivity.class);
				intent.putExtra("extra_title", "免费上网帮助");
				intent.putExtra("extra_url", bannerUrl);
				startActivity(intent);
			}
			break;
		case R.id.task_banner_close:
			UmengEventManager.getInstance().onEvent(this, "Banner_close_Click");
			// Hides the banner only when it is currently shown.
			if(null != bannerLayout && bannerLayout.isShown()) {
				bannerLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Index 0 selects the open tab; any other index selects the completed tab and clears both the
	 * hint and the persisted flag, for example after swiping to page 1.
	 */
	public void onPageSelected(int index) {
		CrashLogger.info("kcc", "onPageSelected-->" + index);

		if (index == 0) {
			openTab.setSelected(true);
			completeTab.setSelected(false);
		} else {
			openTab.setSelected(false);
			completeTab.setSelected(true);
			hintIcon.setVisibility(View.GONE);
			BrowserSettings.getInstance().setHasNewCompletedTask(false);
		}
	}
	
	public   boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result code 24 with the task_award extra, then finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent  data = new Intent();
			data.putExtra("task_award", taskAwarded);
			setResult(24, data);
			finish();
		}
		// Every key returns false here, and super.onKeyDown is never called.
		return   false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Each stop removes the dialogCache entry keyed by this class's name.
		DialogUtil.dialogCache.remove(getClass().getName());
	}

	public static TaskDownloadPagerAdapter getPagerAdapter(FreeTaskDownloadActivity activity) {
		return activity.pagerAdapter;
	}
}
