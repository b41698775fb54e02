/*
 * Shows a list of card settings built from a new CardSettingModel under a title bar whose close
 * button finishes the activity. onCreate inflates the layout, and initViews binds the header views
 * and the CardSettingAdapter; onStop releases that adapter. Within this class, day and night
 * colours are applied only from onThemeModeChanged, after the base class has handled the change.
 */
package com.qihoo.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.CardSettingModel;

import unnamed.BaseActivity;
import unnamed.CardSettingAdapter;

public class CardSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView closeButton;
    private TextView titleView;
    private ListView listView;
    private View rootView;
    private View shadowView;
    /**
     * Created in initViews during onCreate, so it is non-null by the time onStop calls release.
     */
    private CardSettingAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_setting);
        initViews();
    }

    private void initViews() {
        rootView = findViewById(R.id.title_bar);
        titleView = (TextView) rootView.findViewById(R.id.tv_normal_header_title);
        closeButton = (TextView) rootView.findViewById(R.id.btn_normal_header_close);
        shadowView = rootView.findViewById(R.id.v_card_setting_header_line);
        listView = (ListView) findViewById(R.id.lv_card_setting);

        titleView.setText(R.string.card_setting_title);
        closeButton.setOnClickListener(this);

        adapter = new CardSettingAdapter(CardSettingActivity.this, new CardSettingModel());
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_normal_header_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // release runs on every stop, which can happen several times in one activity lifetime,
        // while the adapter is built only once in onCreate.
        adapter.release();
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int themeID, String nightThemeSID) {
        super.onThemeModeChanged(nightMode, themeID, nightThemeSID);
        applyTheme(nightMode);
    }

    /**
     * 颜色主题
     */
    private void applyTheme(boolean nightMode) {
        findViewById(R.id.pl_card_setting_panel).setBackgroundResource(nightMode
                ? R.color.menu_bg_night : R.color.menu_bg_day);
        rootView.setBackgroundColor(nightMode ? getResources().getColor(R.color.menu_bg_night) :
                getResources().getColor(R.color.menu_bg_day));
        shadowView.setBackgroundResource(nightMode ? R.color.menu_separator_night : R.color.menu_separator_day);
        titleView.setTextColor(nightMode ? getResources().getColor(R.color.common_white)
                : getResources().getColor(R.color.item_text_color));
        // A colour resource loaded through getDrawable becomes a ColorDrawable. Because setDivider
        // takes the height from the drawable, which has none, the height is forced to 1 on the
        // next line.
        listView.setDivider(getResources().getDrawable(nightMode ? R.color.menu_separator_night : R.color.menu_separator_day));
        listView.setDividerHeight(1);
        closeButton.setBackgroundResource(nightMode ? R.drawable.btn_close_selector : R.drawable.btn_close_selector_day);
    }
}
