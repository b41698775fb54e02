/*
 * Result screen for a scanned text code: the text arrives as an intent extra and goes into an
 * editable field, where the user can change it before acting. The copy button puts the field's
 * current text on the clipboard and shows a toast. The shortcut button URL-encodes that text and
 * combines it with the configured search URL through TextUtil.buildShortcutUrl. It then sends the
 * result as a SHORTCUT action intent and closes with RESULT_OK. onThemeModeChanged recolors the
 * title bar, content area and input field for night or day mode.
 */
package com.qihoo.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.browser.R;

import java.net.URLEncoder;

import unnamed.BaseAccountActivity;
import unnamed.BrowserSettings;
import unnamed.TextScanBackClickListener;
import unnamed.TextUtil;
import unnamed.ToastManager;

public class TextScanResultActivity extends BaseAccountActivity implements
        OnClickListener {

    private EditText inputText;
    private Button copyButton;
    private Button shortcutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.barcode_text_result);

        ((TextView) findViewById(R.id.title_bar_title))
                .setText(R.string.barcode_scan_result_title);
        findViewById(R.id.title_bar_left_button).setOnClickListener(
                new TextScanBackClickListener(this));

        inputText = (EditText) findViewById(R.id.sc_text);
        copyButton = (Button) findViewById(R.id.sc_copy);
        shortcutButton = (Button) findViewById(R.id.sc_shortcut);
        copyButton.setOnClickListener(this);
        shortcutButton.setOnClickListener(this);

        // With no intent or no extra, setText receives null and the field stays empty.
        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra("com.qihoo.browser.activity.TextScanResultActivity.text");
            inputText.setText(content);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // Copies what is in the field now, including any edits, not the original extra.
        case R.id.sc_copy:
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(inputText.getText().toString());
            ToastManager.getInstance().showShort(this, R.string.barcode_text_copyed);
            break;
        case R.id.sc_shortcut:
            BrowserSettings settings = BrowserSettings.getInstance();
            // The single-argument URLEncoder.encode uses the platform default charset; the
            // trailing 1 is passed to buildShortcutUrl unchanged.
            String searchurl = TextUtil.buildShortcutUrl(this,
                    URLEncoder.encode(inputText.getText().toString()),
                    settings.getSearchUrl(), 1);
            Intent i = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(searchurl));
            // Both flags are false, so the receiving screen is asked neither to update frequent
            // entries nor to open a new tab.
            i.putExtra("is_update_frequent", false);
            i.putExtra("create_new_tab", false);
            startActivity(i);
            // Success is reported to the caller only after the search intent has been started,
            // then the screen closes.
            setResult(RESULT_OK);
            finish();
            break;
        default:
            break;
        }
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

        inputText.setBackgroundResource(nightMode ? R.drawable.input_editor_bg_dark
                : R.drawable.input_editor_bg);
        inputText.setTextColor(nightMode ? getResources().getColor(
                R.color.dark_default_text_color) : getResources().getColor(
                R.color.account_default_content_color));
        // 8 dp converted for the current display, e.g. 16 px at density 2.0. It is reapplied
        // because setBackgroundResource can replace the field's padding with the new drawable's
        // padding.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, getResources().getDisplayMetrics());
        inputText.setPadding(margin, margin, margin, margin);
    }

}
