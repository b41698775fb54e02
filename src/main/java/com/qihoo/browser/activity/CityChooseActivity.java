/*
 * Lets the user pick the weather city from a grid of stored cities, from search results over a
 * city content provider, or from the current location. onCreate loads the city list from
 * WeatherCityStore and builds the title bar, views and theme in that order. It then shows the last
 * known location's city or starts a location request. Typing goes to CitySearchWatcher, and search
 * results arrive through the loader callbacks, which swap the visible list between search results
 * and the city grid. Each choice goes through selectCity, which stores it in WeatherManager and
 * refreshes the weather notification before the caller finishes the activity.
 */
package com.qihoo.browser.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.cityselect.CityItem;
import com.qihoo.browser.view.RotateProgress;

import java.util.List;

import unnamed.AmapLocationCallback;
import unnamed.AmapLocator;
import unnamed.BaseActivity;
import unnamed.CityClearClickListener;
import unnamed.CityCloseClickListener;
import unnamed.CityContract;
import unnamed.CityListAdapter;
import unnamed.CityListScrollListener;
import unnamed.CityLocateHandler;
import unnamed.CityLocationListener;
import unnamed.CityCursorAdapter;
import unnamed.CitySearchWatcher;
import unnamed.NetworkStateUtils;
import unnamed.RowAdapterItemListener;
import unnamed.ThemeManager;
import unnamed.WeatherCityStore;
import unnamed.WeatherManager;
import unnamed.WeatherNotifier;

public class CityChooseActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener, RowAdapterItemListener {
    /**
     * The theme values are kept in fields because the static accessors hand them to the adapters
     * and listeners built with this activity; applyTheme sets them once.
     */
    private int backgroundRes;
    private int dividerColor;
    /**
     * Read once in onCreate and not changed anywhere in this class, so the theme applied at
     * creation lasts for the activity's life.
     */
    private boolean isNightMode = false;
    private int textColor;
    private ListView cityListView = null;
    private ListView searchListView = null;
    private List<CityItem> cityItems = null;
    private CityListAdapter cityAdapter = null;
    private CityCursorAdapter searchAdapter = null;
    private TextView cityNameView = null;
    private EditText searchEdit = null;
    private ImageView clearButton = null;
    /**
     * Non-null only while a location listener is registered; requestLocation checks it to avoid
     * adding a second listener, and releaseLocation clears it.
     */
    private AmapLocationCallback locationListener = null;
    /**
     * Changed only through setLoadCount and nextLoadCount; nothing in this class reads it except
     * the getLoadCount accessor.
     */
    private int loadCount = 0;
    private String defaultCityName = null;
    private RotateProgress progressView = null;
    private AmapLocator locationManager = null;
    /**
     * Created at field initialisation with this activity, so these objects exist before onCreate
     * attaches them to the views.
     */
    private AbsListView.OnScrollListener scrollListener = new CityListScrollListener(this);
    private TextWatcher searchWatcher = new CitySearchWatcher(this);
    private Handler messageHandler = new CityLocateHandler(this);

    // Accessors used by the adapters, listeners and handler that are handed this activity.
    public static List<CityItem> getCityList(CityChooseActivity activity) { return activity.cityItems; }
    public static int getTextColor(CityChooseActivity activity) { return activity.textColor; }
    public static int getItemBackground(CityChooseActivity activity) { return activity.backgroundRes; }
    public static int getDividerColor(CityChooseActivity activity) { return activity.dividerColor; }
    public static EditText getSearchEdit(CityChooseActivity activity) { return activity.searchEdit; }
    public static ImageView getClearButton(CityChooseActivity activity) { return activity.clearButton; }
    public static TextView getCityNameView(CityChooseActivity activity) { return activity.cityNameView; }
    public static String getDefaultCityName(CityChooseActivity activity) { return activity.defaultCityName; }
    public static RotateProgress getProgressView(CityChooseActivity activity) { return activity.progressView; }
    public static Handler getMessageHandler(CityChooseActivity activity) { return activity.messageHandler; }
    public static int getLoadCount(CityChooseActivity activity) { return activity.loadCount; }
    public static void setLoadCount(CityChooseActivity activity, int count) { activity.loadCount = count; }
    public static void nextLoadCount(CityChooseActivity activity) { activity.loadCount++; }
    public static void hideInputMethod(CityChooseActivity activity) { activity.hideKeyboard(); }
    public static void releaseLocationListener(CityChooseActivity activity) { activity.releaseLocation(); }
    public static void clearResults(CityChooseActivity activity) { activity.clearSearchResults(); }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        showSearchResults(loader, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNightMode = ThemeManager.getInstance().isNightMode();
        setContentView(R.layout.city_choose);
        // Loaded before initViews, so the city list is already set when the adapters are created
        // there.
        cityItems = WeatherCityStore.loadCityList(this);
        defaultCityName = getResources().getString(R.string.weather_default_city);
        locationManager = AmapLocator.getInstance();

        // Order matters: applyTheme styles cityNameView, which initViews assigns, and
        // loadCurrentCity writes text into that same view.
        initTitleBar();
        initViews();
        applyTheme();

        loadCurrentCity();
    }

    private void initViews() {
        cityNameView = (TextView) findViewById(R.id.tv_city_choose_cur_location);
        cityListView = (ListView) findViewById(R.id.lv_city_choose_list);
        // The header is inflated without a parent and added before setAdapter, as older ListView
        // versions require, so it scrolls as the first row of the city grid.
        View headerView = LayoutInflater.from(this).inflate(R.layout.city_choose_header, null);
        cityListView.addHeaderView(headerView);
        cityListView.setDividerHeight(0);
        findViewById(R.id.btn_city_choose_locate).setOnClickListener(this);

        this.cityAdapter = new CityListAdapter(this, this);
        // The city list is laid out four cities per row, and the adapter reports taps through
        // onItemClick(View, int, long) rather than through the ListView.
        this.cityAdapter.setColumns(4);
        this.cityAdapter.setItemBackground(android.R.color.transparent);
        this.cityAdapter.setOnItemClickListener(this);
        this.cityListView.setAdapter(this.cityAdapter);

        this.cityNameView = (TextView) findViewById(R.id.tv_city_choose_cur_location);
        this.cityNameView.setOnClickListener(this);
        this.searchEdit = (EditText) findViewById(R.id.et_city_choose_search);
        this.searchEdit.addTextChangedListener(this.searchWatcher);
        this.clearButton = (ImageView) findViewById(R.id.ib_city_choose_clear);
        this.clearButton.setOnClickListener(new CityClearClickListener(this));
        this.searchListView = (ListView) findViewById(R.id.lv_city_choose_search_list);
        this.progressView = (RotateProgress) findViewById(R.id.rp_city_choose_locating);
        findViewById(R.id.iv_city_choose_relocate).setOnClickListener(this);

        this.searchListView.setOnItemClickListener(this);
        this.searchListView.setDividerHeight(0);

        this.cityListView.setOnScrollListener(this.scrollListener);
        this.searchListView.setOnScrollListener(this.scrollListener);
    }

    private void loadCurrentCity() {
        String city = null;
        if (this.locationManager != null) {
            // Only the cached last location is consulted here. An empty name, including the case
            // of no location manager, falls back to the default city text and a fresh request.
            city = WeatherCityStore.getCityNameFromLocation(this.locationManager.getLastLocation());
        }

        if (TextUtils.isEmpty(city)) {
            this.cityNameView.setText(this.defaultCityName);
            requestLocation();
        } else {
            this.cityNameView.setText(city);
        }
    }

    private void requestLocation() {
        if (!NetworkStateUtils.isConnected(this)) {
            this.cityNameView.setText(R.string.city_locate_fail);
            Toast.makeText(this, R.string.city_network_error, Toast.LENGTH_SHORT).show();
        } else if (this.locationManager == null) {
            this.cityNameView.setText(R.string.city_locate_fail);
        } else {
            // Message 1 is posted to CityLocateHandler after 500 ms even when a listener is
            // already registered; onDestroy removes any pending copy.
            this.messageHandler.sendEmptyMessageDelayed(1, 500);
            // A listener is added and a request made only when none is pending, so repeated
            // relocate taps do not register duplicate listeners.
            if (this.locationListener == null) {
                this.locationListener = new CityLocationListener(this);
                this.locationManager.addListener(this.locationListener);
                this.locationManager.requestLocation();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first clears a non-empty search field and stays on this screen; only a press with
        // an empty field leaves.
        if (this.searchEdit.getText().length() != 0) {
            this.searchEdit.setText("");
        } else {
            super.onBackPressed();
        }
    }

    private void hideKeyboard() {
        // Any exception from the service lookup or the hide call is swallowed, so a failed
        // keyboard hide does not reach the caller.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes what the screen started: the location listener, the search loader with id 0, and
        // any pending message 1.
        releaseLocation();
        getSupportLoaderManager().destroyLoader(0);
        this.messageHandler.removeMessages(1);
    }

    private void releaseLocation() {
        // Returns at once when no listener is registered, so repeated calls do nothing; clearing
        // the field lets a later requestLocation register again.
        if (this.locationListener == null) {
            return;
        }
        if (this.locationManager != null) {
            this.locationManager.removeListener(this.locationListener);
        }
        this.locationListener = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // An empty or missing search string creates no loader and returns null. Otherwise name and
        // province match by prefix, while both pinyin columns match the text anywhere after a
        // comma: for "bj" the arguments are bj%, bj%, %,bj% and %,bj%.
        String where = args.getString("search");
        if (!TextUtils.isEmpty(where)) {
            return new CursorLoader(this, CityContract.CONTENT_URI, CityContract.PROJECTION,
                    "name like ? or province like ? or fullpinyin like ? or shortpinyin like ? ",
                    new String[]{where + "%", where + "%", "%," + where + "%", "%," + where + "%"}, "_id asc");
        }
        return null;
    }

    public void showSearchResults(Loader<Cursor> loader, Cursor data) {
        // The adapter is created on the first result; later results replace its cursor through
        // changeCursor, which closes the previous one.
        if (this.searchAdapter == null) {
            this.searchAdapter = new CityCursorAdapter(this, getBaseContext(), data, false);
            this.searchListView.setAdapter(this.searchAdapter);
        } else {
            this.searchAdapter.changeCursor(data);
            this.searchAdapter.notifyDataSetChanged();
        }
        // A non-null cursor shows the search list scrolled to the top and hides the city grid; a
        // null cursor restores the grid.
        if (data != null) {
            this.searchListView.setVisibility(View.VISIBLE);
            this.searchListView.setSelection(0);
            this.cityListView.setVisibility(View.GONE);
            return;
        }
        this.searchListView.setVisibility(View.GONE);
        this.cityListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        clearSearchResults();
    }

    private void clearSearchResults() {
        // Does nothing until a first search result has created searchAdapter; after that it drops
        // the cursor and brings the city grid back.
        if (this.searchAdapter != null) {
            this.searchAdapter.changeCursor(null);
            this.searchListView.setVisibility(View.GONE);
            this.cityListView.setVisibility(View.VISIBLE);
        }
    }

    private void applyTheme() {
        this.dividerColor = getResources().getColor(isNightMode ? R.color.menu_separator_night : R.color.menu_separator_day);
        this.backgroundRes = isNightMode ? R.drawable.bg_view_night : R.drawable.bg_view;
        this.textColor = getResources().getColor(isNightMode ? R.color.city_item_night_color : R.color.city_item_day_color);
        findViewById(R.id.rl_city_choose).setBackgroundResource(this.backgroundRes);
        this.cityNameView.setBackgroundResource(this.backgroundRes);
        this.cityNameView.setTextColor(this.textColor);
        findViewById(R.id.tv_city_choose_title).setBackgroundColor(this.dividerColor);
        findViewById(R.id.tv_city_choose_bottom).setBackgroundColor(this.dividerColor);
    }

    private void initTitleBar() {
        View header = findViewById(R.id.title_bar);
        // The close button gets a CityCloseClickListener, because this activity's onClick has no
        // case for it.
        header.setBackgroundColor(getResources().getColor(isNightMode ? R.color.menu_bg_night : R.color.menu_bg_day));
        TextView title = (TextView) header.findViewById(R.id.tv_normal_header_title);
        TextView close = (TextView) header.findViewById(R.id.btn_normal_header_close);
        title.setText(R.string.city_choose_title);
        title.setTextColor(isNightMode ? getResources().getColor(R.color.common_white)
                : getResources().getColor(R.color.item_text_color));
        close.setBackgroundResource(
                isNightMode ? R.drawable.btn_close_selector : R.drawable.btn_close_selector_day
        );
        close.setOnClickListener(new CityCloseClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_city_choose_relocate:
            requestLocation();
            break;
        case R.id.tv_city_choose_cur_location:
            // Tapping the current location line stores a CityItem built with the no-argument
            // constructor, not from the shown name, and then closes.
            selectCity(new CityItem());
            finish();
            break;
		default:
			break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = null;
        try {
            // Only taps in the search list pick a city here; a tap from any other list just
            // finishes the activity. Cursor columns 1, 2 and 3 are read as province, city and key,
            // and the city name fills two CityItem slots.
            if (parent == this.searchListView) {
                cursor = this.searchAdapter.getCursor();
                if (cursor != null && cursor.moveToPosition(position)) {
                    String province = cursor.getString(1);
                    String city = cursor.getString(2);
                    String key = cursor.getString(3);
                    selectCity(new CityItem(province, key, city, city));
                }
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Grid taps arrive through the CityListAdapter listener, which supplies the position used
        // to fetch the CityItem.
        selectCity(cityAdapter.getCityItem(position));
        finish();
    }

    private void selectCity(CityItem city) {
        // The city is stored before the notification refresh runs, and then two static flags on
        // BrowserActivity are set to true.
        WeatherManager.getInstance().setCity(city);
        WeatherNotifier.refreshNotification(this);
        BrowserActivity.isAdBlockEnabled = true;
        BrowserActivity.isBrightnessSaved = true;
    }
}
