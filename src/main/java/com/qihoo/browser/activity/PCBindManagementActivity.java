/*
 * Shows the PCs bound to this device. onCreate decides whether to use the test server, which needs
 * both the test server setting and SystemInfo.debugMode, and prepares a Host header. loadBindings
 * then themes the title and list, fills PcBindAdapter from the bind list cached in
 * BrowserSettings, and sends a signed GET request whose response goes to PcBindListCallback. The
 * callback and the back listener are each given this activity; adapter, nightMode, useTestHost and
 * requestHeaders are public fields.
 */
package com.qihoo.browser.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.volley.net.NetClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseAccountActivity;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.Md5Utility;
import unnamed.SystemInfo;
import unnamed.DismissController;
import unnamed.AppGlobals;
import unnamed.PCBindBackClickListener;
import unnamed.PcBindListCallback;
import unnamed.PcBindAdapter;
import unnamed.PcBindItem;

public class PCBindManagementActivity extends BaseAccountActivity {

    ListView bindingList;
    public PcBindAdapter adapter;
    public boolean nightMode;
    public boolean useTestHost;
    /**
     * Filled with a Host entry in onCreate and sent only with test-host requests, whose address is
     * numeric, so the header supplies the API host name.
     */
    public Map<String, String> requestHeaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_pcbinding_management);

        // Both conditions must hold, so a release build never uses the test host whatever the
        // setting says.
        useTestHost = AppGlobals.getSharedManager().isTestServerEnabled() && SystemInfo.debugMode;
        requestHeaders = new HashMap<String, String>();
        requestHeaders.put("Host", "api.browser.example");
        
        loadBindings();
    }

    private void loadBindings() {
        ThemeManager themeManager = ThemeManager.getInstance();
        nightMode = themeManager.isNightMode();
        themeManager.getThemeStyle();
        themeManager.getThemeName();

        View rootLayout = findViewById(R.id.pc_binding_root_layout);
        rootLayout.setBackgroundResource(nightMode ? R.color.setting_bg_night : R.color.setting_bg);
        View title = findViewById(R.id.general_title);
        TextView titleName = (TextView) title.findViewById(R.id.title_name);
        TextView backButton = (TextView) title.findViewById(R.id.back_button);
        View titleDevider = title.findViewById(R.id.general_split);
        titleName.setText(R.string.pcbinding_manage_title);
        // Title bar height comes from DismissController.dismissHeight rather than from the layout.
        title.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DismissController.dismissHeight));
        title.setBackgroundColor(getResources().getColor(nightMode ? R.color.pop_menu_night
                : R.color.pop_menu_bg_color));

        titleDevider.setBackgroundResource(nightMode ? R.color.setting_divider_night : R.color.setting_divider);

        titleName.setTextColor(nightMode ? getResources().getColor(
                R.color.blue) : getResources().getColor(
                R.color.text_color_black));
        backButton.setBackgroundResource(nightMode ? R.drawable.general_button_title : R.drawable.general_button_night);
        backButton.setOnClickListener(new PCBindBackClickListener(this));

        View pcbinding_button_divider = findViewById(R.id.pcbinding_button_divider);
        pcbinding_button_divider.setBackgroundColor(getResources().getColor(nightMode ? R.color.setting_divider_night : R.color.setting_divider));
        
        bindingList = (ListView) findViewById(R.id.binding_list);

        RelativeLayout emptyView = (RelativeLayout)findViewById(R.id.empty_text);

        // The list shows this view while the adapter has no items, for example before the cache or
        // the server returns any entries.
        bindingList.setEmptyView(emptyView);

        ColorDrawable divider = new ColorDrawable(getResources().getColor(
                nightMode ? R.color.setting_divider_night : R.color.setting_divider));
        bindingList.setDivider(divider);
        // One-pixel dividers in the theme color, also drawn around header and footer views.
        bindingList.setDividerHeight(1);

        bindingList.setFooterDividersEnabled(true);
        bindingList.setHeaderDividersEnabled(true);

        adapter = new PcBindAdapter(this);
        bindingList.setAdapter(adapter);

        // The cache is expected to be a JSON array of objects with mid and pc_name fields. Entries
        // with either field empty are dropped; for example, a single entry with mid "a" and an
        // empty pc_name yields an empty list.
        String bindingListString = BrowserSettings.getInstance().getBindList();
        if (!TextUtils.isEmpty(bindingListString)) {
            try {
                JSONArray jsonArray = new JSONArray(bindingListString);
                int length = jsonArray.length();
                List<PcBindItem> itemList = new ArrayList<PcBindItem>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String mid = jsonObject.optString("mid");
                    String pc_name = jsonObject.optString("pc_name");
                    if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(pc_name)) {
                        PcBindItem bindItem = new PcBindItem(this);
                        bindItem.mid = mid;
                        bindItem.pcName = pc_name;
                        itemList.add(bindItem);
                    }
                }
                // Runs only when the cache was non-empty and parsed. On a JSONException the stack
                // trace is printed, the adapter stays empty, and the request below is still sent.
                adapter.setItems(itemList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Calendar calendar = Calendar.getInstance();
        // Whole seconds since the epoch: for example, 1234567890123 ms gives 1234567890.
        long timeStampInSec = calendar.getTimeInMillis() / (long) 1000;
        String formatUrl = useTestHost ?
                "http://203.0.113.10/bind/show?wid=%s&t=%s&checksum=%s"
                : "http://api.browser.example/bind/show?wid=%s&t=%s&checksum=%s";
        // Checksum is the MD5 of verifyId, the seconds value and a fixed suffix joined as strings;
        // the same verifyId and seconds value are sent as wid and t.
        String randomAlpha = Md5Utility.md5(SystemInfo.verifyId + timeStampInSec + "YOUR_CHECKSUM_KEY");
        String url = String.format(formatUrl, SystemInfo.verifyId, timeStampInSec,randomAlpha);

        // Headers are passed only for the test host and are null otherwise; PcBindListCallback
        // receives this activity.
        NetClient.getInstance().executeGetRequest(url, useTestHost?requestHeaders:null,
                new PcBindListCallback(this));
    }
    
    @Override
    protected View getTitleBar() {
    	return findViewById(R.id.general_title);
    }
}
