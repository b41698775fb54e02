/*
 * Lets the user type an M code, keeps it grouped and upper-case during input, and exchanges it for
 * the stored phone number over HTTP. MCodeInputWatcher, attached in initViews, is built with this
 * activity, and the static formatCodeFor exposes the private formatCode, which returns the
 * reformatted text and the shifted cursor position. The submit button strips the spaces again and
 * sends a GET request whose reply goes to MCodeExchangeListener along with the code. isTestServer,
 * fixed in onCreate, selects the test or production URL and whether the extra Host header is sent.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.util.BrowserUtil;
import com.qihoo.volley.net.NetClient;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseAccountActivity;
import unnamed.BrowserSettings;
import unnamed.SystemInfo;
import unnamed.AppGlobals;
import unnamed.MCodeInputWatcher;
import unnamed.MCodeExchangeListener;

/**
 * 免流量 - 输入M码开启免流量业务
 *
 *
 */
public class FreeMCodeEnableActivity extends BaseAccountActivity implements View.OnClickListener {

    RelativeLayout rootLayout;
    TextView titleView;
    TextView backButton;
    TextView helpButton;
    public EditText codeInput;
    public TextView errorView;
    TextView submitButton;
    /**
     * True only when the test-server switch is on and the build runs in debug mode; it is set in
     * onCreate, after initViews.
     */
    private boolean isTestServer;
    private Map<String, String> headers;

    public static Pair formatCodeFor(FreeMCodeEnableActivity activity, String inputString, int currentPos) {
        return activity.formatCode(inputString, currentPos);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_free_m_code_enable);
        initViews();
        isTestServer = AppGlobals.getSharedManager().isTestServerEnabled() && SystemInfo.debugMode;
        headers = new HashMap<String, String>();
        // Sent only with test-server requests; see submitCode.
        headers.put("Host", "gateway.traffic.example");
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(R.string.free_m_code_enable_title_view);

        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        helpButton = (TextView) findViewById(R.id.free_help_title);
        Drawable drawable = getResources().getDrawable(R.drawable.free_m_code_enable_drawable);
        // The icon bounds are 25 units scaled by the screen density; setCompoundDrawables draws
        // with the bounds as given.
        drawable.setBounds(0, 0, (int)(25 * SystemInfo.density), (int)(25 * SystemInfo.density));
        helpButton.setCompoundDrawables(null, null, drawable, null);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);

        rootLayout = (RelativeLayout) findViewById(R.id.init_views_root_layout);

        codeInput = (EditText) findViewById(R.id.code_input);
        // codeWatcher is a field initialized at construction, so it already exists when onCreate
        // calls initViews.
        codeInput.addTextChangedListener(codeWatcher);

        errorView = (TextView) findViewById(R.id.code_input_error);

        submitButton = (TextView) findViewById(R.id.code_input_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * Drops spaces, inserts one before the 4th, 7th and each later third kept character, and
     * upper-cases a to z. The cursor moves back for each removed space and forward for each
     * inserted one before currentPos. For example, "abcd" with cursor 4 gives "ABC D" and 5, and
     * "AB C" with cursor 4 gives "ABC" and 3. Empty or null input gives "" and 0.
     */
    private Pair<String,Integer> formatCode(String inputString, int currentPos) {
        if(TextUtils.isEmpty(inputString))
            return new Pair<String, Integer>("", 0);
        StringBuilder sb = new StringBuilder();
        int len = inputString.length();
        int validCount = 0;
        int newCurrent = currentPos;
        for(int i = 0 ; i < len ; i++) {
            boolean isInput = i < currentPos;
            char c = inputString.charAt(i);
            if(' ' == inputString.charAt(i)) {
                if(isInput)
                    newCurrent--;
                continue;
            }
            if(validCount != 0 && validCount % 3 == 0) {
                sb.append(' ');
                if(isInput)
                    newCurrent++;
            }
            validCount++;
            //归一化 M码大写
            if('a' <= c && c <= 'z') {
                // Subtracting 32 maps ASCII a to z onto A to Z; all other characters are kept as
                // they are.
                c = (char)(c - 32);
            }
            sb.append(c);
        }
        return new Pair<String, Integer>(sb.toString(), newCurrent);
    }

    TextWatcher codeWatcher = new MCodeInputWatcher(this);

    @Override
    public void onClick(View view) {
        // Null views and clicks that BrowserUtil reports as too frequent are ignored.
        if (null != view && !BrowserUtil.getInstance().isFrequentClick()) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.free_help_title: {
                    Intent intent = new Intent(this, FansForumActivity.class);
                    intent.putExtra("extra_title", getResources().getString(R.string.free_m_code_enable));
                    intent.putExtra("extra_url", "http://pages.helpsite.example/product/freehelp.html#m");
                    startActivity(intent);
                    break;
                }
                case R.id.code_input_submit:
                    submitCode();
                    break;
                default:
                    break;
            }
        }
    }

    private void submitCode() {
        String phone = BrowserSettings.getInstance().getFreePhoneNumber();
        StringBuilder sb = new StringBuilder();
        String inputString = codeInput.getText().toString();
        // The spaces added by formatCode are removed, so only the bare code is sent.
        if(!TextUtils.isEmpty(inputString)) {
            int len = inputString.length();
            for(int i = 0 ; i < len ; i++) {
                char c = inputString.charAt(i);
                if(' ' == c) {
                    continue;
                }
                sb.append(c);
            }
        }
        String mcode = sb.toString();
        // phone and mcode are inserted into the query string unchanged.
        String url = String.format(isTestServer ? "http://10.16.57.47/mcode/exchange?phone=%s&mcode=%s": "http://app.traffic.example/mcode/exchange?phone=%s&mcode=%s", phone, mcode);
        // The listener receives the stripped code along with the reply; the headers are null for
        // production.
        NetClient.getInstance().executeGetRequest(url, isTestServer ? headers : null, new MCodeExchangeListener(this, mcode));
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode, int themeId, String themeName) {
        Resources res = getResources();
        rootLayout.setBackgroundResource(isDarkMode ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        titleView.setTextColor(res.getColor(isDarkMode ? R.color.show_loading_hint_text_color_2 : R.color.on_theme_mode_changed_title_view_text_color_2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
