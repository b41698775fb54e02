/*
 * Result screen for a scanned contact card. The BarcodeInfo extra is converted to a
 * ScanResultInfo, and each of its values fills one labeled row built from a format string
 * resource. Rows whose value is empty are hidden together with their divider. Rows that can act
 * get a click listener holding the same ScanResultInfo. The save button's listener receives it
 * too, and addToContacts turns it into an insert intent for the contacts provider.
 * onThemeModeChanged recolors every row, divider and the scroll container for night or day mode.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo360.barcode.libs.BarcodeInfo;

import unnamed.BaseAccountActivity;
import unnamed.ScanResultInfo;
import unnamed.VcardDetailClickListener;
import unnamed.VcardEmailClickListener;
import unnamed.VcardPhoneClickListener;
import unnamed.VcardScanBackClickListener;
import unnamed.VcardShortcutClickListener;
import unnamed.VcardTertiaryPhoneClickListener;

public class VcardScanResultActivity extends BaseAccountActivity{

	/**
	 * Each row text view is paired with the divider that follows it, except jobTitleText, which
	 * has none; hiding a row also hides its divider so no stray line remains.
	 */
	private TextView nameText;
	private TextView titleText;
	private TextView companyText;
	private TextView departmentText;
	private TextView tertiaryPhoneText;
	private TextView phoneText;
	private TextView emailText;
	private TextView urlText;
	private TextView jobTitleText;
	private View nameDivider;
	private View titleDivider;
	private View companyDivider;
	private View departmentDivider;
	private View tertiaryPhoneDivider;
	private View phoneDivider;
	private View emailDivider;
	private View urlDivider;
	private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.barcode_vcard_result);

        ((TextView) findViewById(R.id.title_bar_title)).setText(R.string.barcode_vcard_result_title);
        findViewById(R.id.title_bar_left_button).setOnClickListener(new VcardScanBackClickListener(this));
        
        // Gets its listener only inside the intent branch below.
        saveButton = (Button) findViewById(R.id.save);
        
        nameText = (TextView) findViewById(R.id.name);
        titleText = (TextView) findViewById(R.id.title);
        companyText = (TextView) findViewById(R.id.company);
        departmentText = (TextView) findViewById(R.id.department);
        tertiaryPhoneText = (TextView) findViewById(R.id.tertiary_phone);
        phoneText = (TextView) findViewById(R.id.phone);
        emailText = (TextView) findViewById(R.id.email);
        urlText = (TextView) findViewById(R.id.url);
        jobTitleText = (TextView) findViewById(R.id.job_title);
        // Divider ids run vcard_divider1 to vcard_divider8 in row order, name through url.
        nameDivider = findViewById(R.id.vcard_divider1);
        titleDivider = findViewById(R.id.vcard_divider2);
        companyDivider = findViewById(R.id.vcard_divider3);
        departmentDivider = findViewById(R.id.vcard_divider4);
        tertiaryPhoneDivider = findViewById(R.id.vcard_divider5);
        phoneDivider = findViewById(R.id.vcard_divider6);
        emailDivider = findViewById(R.id.vcard_divider7);
        urlDivider = findViewById(R.id.vcard_divider8);
        
        // Without an intent no row is filled or hidden, and the save button gets no listener.
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is cast to BarcodeInfo and converted once; every row below reads from this
            // one object.
            ScanResultInfo scanResultInfo = ScanResultInfo.fromBarcodeInfo((BarcodeInfo)intent.getParcelableExtra("com.qihoo.browser.activity.VcardScanResultActivity.barcodeinfo"));
            // TextUtils.isEmpty treats null and "" alike, so a missing value hides the row just as
            // an empty one does.
            if (TextUtils.isEmpty(scanResultInfo.getContent())) {
                nameText.setVisibility(View.GONE);
                nameDivider.setVisibility(View.GONE);
            } else {
                // String.format substitutes the value into the specifiers of the localized format
                // resource, so the label text comes from resources and only the value from the
                // scan.
                nameText.setText(String.format(getString(R.string.barcode_scan_result_name), scanResultInfo.getContent()));
            }

            if (TextUtils.isEmpty(scanResultInfo.getTitle())) {
                titleText.setVisibility(View.GONE);
                titleDivider.setVisibility(View.GONE);
            } else {
                titleText.setText(String.format(getString(R.string.barcode_scan_result_person_title), scanResultInfo.getTitle()));
            }

            if (TextUtils.isEmpty(scanResultInfo.getOrganization())) {
                companyText.setVisibility(View.GONE);
                companyDivider.setVisibility(View.GONE);
            } else {
                companyText.setText(String.format(getString(R.string.barcode_scan_result_company), scanResultInfo.getOrganization()));
            }

            // The department row is filled from getPhone; which getter feeds which row is fixed by
            // these checks and nowhere else.
            if (TextUtils.isEmpty(scanResultInfo.getPhone())) {
                departmentText.setVisibility(View.GONE);
                departmentDivider.setVisibility(View.GONE);
            } else {
                departmentText.setText(String.format(getString(R.string.barcode_scan_result_department), scanResultInfo.getPhone()));
            }

            // The name, title, company, department and job title rows are display only; the
            // tertiary phone, phone, email and url rows below also get click listeners.
            if (TextUtils.isEmpty(scanResultInfo.getAddress())) {
                tertiaryPhoneText.setVisibility(View.GONE);
                tertiaryPhoneDivider.setVisibility(View.GONE);
            } else {
                tertiaryPhoneText.setText(String.format(getString(R.string.barcode_scan_result_tertiary_phone), scanResultInfo.getAddress()));
                // The listener gets the activity and the whole ScanResultInfo rather than just
                // this row's text.
                tertiaryPhoneText.setOnClickListener(new VcardTertiaryPhoneClickListener(this, scanResultInfo));
            }

            if (TextUtils.isEmpty(scanResultInfo.getEmail())) {
                phoneText.setVisibility(View.GONE);
                phoneDivider.setVisibility(View.GONE);
            } else {
                phoneText.setText(String.format(getString(R.string.barcode_scan_result_phone), scanResultInfo.getEmail()));
                phoneText.setOnClickListener(new VcardPhoneClickListener(this, scanResultInfo));
            }

            if (TextUtils.isEmpty(scanResultInfo.getUrl())) {
                emailText.setVisibility(View.GONE);
                emailDivider.setVisibility(View.GONE);
            } else {
                emailText.setText(String.format(getString(R.string.barcode_scan_result_email), scanResultInfo.getUrl()));
                emailText.setOnClickListener(new VcardEmailClickListener(this, scanResultInfo));
            }

            if (TextUtils.isEmpty(scanResultInfo.getNote())) {
                urlText.setVisibility(View.GONE);
                urlDivider.setVisibility(View.GONE);
            } else {
                urlText.setText(String.format(getString(R.string.barcode_scan_result_url), scanResultInfo.getNote()));
                urlText.setOnClickListener(new VcardShortcutClickListener(this, scanResultInfo));
            }

            // The job title row has no divider, so only the text is hidden.
            if (TextUtils.isEmpty(scanResultInfo.getName())) {
                jobTitleText.setVisibility(View.GONE);
            } else {
                jobTitleText.setText(String.format(getString(R.string.barcode_scan_result_job_title), scanResultInfo.getName()));
            }

            // Set whenever an intent exists, even if every row above was hidden.
            saveButton.setOnClickListener(new VcardDetailClickListener(this, scanResultInfo));
            
        }
    }
    
    /**
     * Builds an ACTION_INSERT intent for the "contacts" path of the contacts provider with the
     * person directory type. Each extra reuses the getter of the on-screen row with the same role:
     * phone from getEmail, email from getUrl, tertiary_phone from getAddress and job_title from
     * getName. A change to one row mapping needs the same change here. The title and department
     * values are shown but not passed on.
     */
    public void addToContacts(ScanResultInfo scanResultInfo) {
        Intent i = new Intent(Intent.ACTION_INSERT, 
                Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), 
                        "contacts"));
        i.setType("vnd.android.cursor.dir/person");
        i.putExtra("name", scanResultInfo.getContent());
        i.putExtra("company", scanResultInfo.getOrganization());
        i.putExtra("email", scanResultInfo.getUrl());
        i.putExtra("phone", scanResultInfo.getEmail());
        i.putExtra("tertiary_phone", scanResultInfo.getAddress());
        i.putExtra("job_title", scanResultInfo.getName());
        // NO_HISTORY keeps the contacts editor off the back stack once the user leaves it.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
    }
    
    @Override
    public void onThemeModeChanged(boolean nightMode, int themeId, String packageName) {
        super.onThemeModeChanged(nightMode, themeId, packageName);
        findViewById(R.id.titler_bar_root_layout).setBackgroundResource(
                nightMode ? R.color.bg_gradient_start_dark : R.color.bg_gradient_start);
        findViewById(R.id.title_bar_left_button).setBackgroundResource(
                nightMode ? R.drawable.hover_overlay_dark
                        : R.drawable.hover_overlay);
        ((TextView) findViewById(R.id.title_bar_title)).setTextColor(nightMode ? getResources()
                .getColor(R.color.dark_default_text_color)
                : getResources().getColor(R.color.default_text_color));
        findViewById(R.id.main_base_content_layout).setBackgroundResource(
                nightMode ? R.color.dark_main_bg : R.color.main_bg);
        findViewById(R.id.horizontal_divider).setBackgroundResource(
                nightMode ? R.color.share_dark_split_line_bg
                        : R.color.share_split_line_bg);
        findViewById(R.id.bar_code_layout).setBackgroundResource(
                nightMode ? R.color.share_dark_split_line_bg
                        : R.color.share_solid_bg);
        
        // Both colors are resolved once and applied to all eight dividers and nine text views
        // below.
        int dividerColor = nightMode ? getResources().getColor(R.color.dark_main_bg) 
                : getResources().getColor(R.color.home_toolbar_tab_divider_bg);
        int defaultTextColor = nightMode ? getResources().getColor(R.color.dark_default_text_color) 
                : getResources().getColor(R.color.black);
        nameDivider.setBackgroundColor(dividerColor);
        titleDivider.setBackgroundColor(dividerColor);
        companyDivider.setBackgroundColor(dividerColor);
        departmentDivider.setBackgroundColor(dividerColor);
        tertiaryPhoneDivider.setBackgroundColor(dividerColor);
        phoneDivider.setBackgroundColor(dividerColor);
        emailDivider.setBackgroundColor(dividerColor);
        urlDivider.setBackgroundColor(dividerColor);
        
        nameText.setTextColor(defaultTextColor);
        titleText.setTextColor(defaultTextColor);
        companyText.setTextColor(defaultTextColor);
        departmentText.setTextColor(defaultTextColor);
        tertiaryPhoneText.setTextColor(defaultTextColor);
        phoneText.setTextColor(defaultTextColor);
        emailText.setTextColor(defaultTextColor);
        urlText.setTextColor(defaultTextColor);
        jobTitleText.setTextColor(defaultTextColor);
        
        // Every row gets the same top background drawable, including rows hidden in onCreate.
        nameText.setBackgroundResource(nightMode ? R.drawable.vcard_top_night : R.drawable.vcard_top);
        titleText.setBackgroundResource(nightMode ? R.drawable.vcard_top_night : R.drawable.vcard_top);
        companyText.setBackgroundResource(nightMode ? R.drawable.vcard_top_night : R.drawable.vcard_top);
        departmentText.setBackgroundResource(nightMode ? R.drawable.vcard_top_night : R.drawable.vcard_top);
        tertiaryPhoneText.setBackgroundResource(nightMode ? R.drawable.vcard_top_night : R.drawable.vcard_top);
        phoneText.setBackgroundResource(nightMode ? R.drawable.vcard_top_night : R.drawable.vcard_top);
        emailText.setBackgroundResource(nightMode ? R.drawable.vcard_top_night : R.drawable.vcard_top);
        urlText.setBackgroundResource(nightMode ? R.drawable.vcard_top_night : R.drawable.vcard_top);
        jobTitleText.setBackgroundResource(nightMode ? R.drawable.vcard_top_night : R.drawable.vcard_top);
     
        // The scroll container uses the same selector pair as other clickable rows in these
        // screens.
        findViewById(R.id.scroll_layout).setBackgroundResource(nightMode ? R.drawable.dark_context_default_selector : R.drawable.context_default_selector);
    }
}
