/*
 * Screen that lists shortcuts the user can add. onCreate logs a visit, runs a one-off version
 * check, starts a background thread that loads the list, and then binds the views. The thread's
 * LOAD_FINISH message makes the handler build the adapter on the main thread. Closing by button or
 * back key requests an async adapter refresh and re-enables refresh before finishing.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.qihoo.browser.model.AddShortCutModel;
import com.qihoo.browser.model.AddShortCutsModel;

import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

/**
 * 添加快捷方式的列表页面
 */
public class AddShortCutActivity extends BaseActivity implements View.OnClickListener {
    ListView shortCutList;//列表界面
    private ImageView closeButton;
    private ShortcutListLoader dbHelper;
    /**
     * Assigned on the load thread by loadShortCuts and read by the handler once LOAD_FINISH
     * arrives.
     */
    List<AddShortCutModel> shortCuts;
    ShortCutAdapter shortCutAdapter;
    private Thread loadThread;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the main looper.
     */
    Handler uiHandler=new AddShortCutHandler(this);
    private Runnable loadTask =new AddShortCutLoadTask(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shortcut);
        UmengEventManager.getInstance().onEvent(this, "pmjh_onclock");
        // Order matters here: the version check may delete the cached JSON before the load thread
        // reads it.
        checkVersion();
        // The thread starts before initViews binds the list. The handler's message cannot run
        // until onCreate returns, so shortCutList is set by then.
        initLoader();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Refresh is re-enabled even when the activity is destroyed without the close button or
        // the back key.
        if(shortCutAdapter!=null)
            shortCutAdapter.setRefreshEnabled(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CrashLogger.debug("AddShortCutActivity", "onNewIntent");
        UmengEventManager.getInstance().onEvent(this, "pmjh_onclock");
    }

    //设定活动界面的显示效果
    private void initViews() {
        this.activityType = 1;
        //设置点击事件的对象，以及其具体的View
        closeButton = (ImageView) findViewById(R.id.addshortcut_close);
        shortCutList = (ListView) findViewById(R.id.addshortcut_list);
        closeButton.setOnClickListener(this);
        getWindow().setBackgroundDrawableResource(R.color.addshortcut_bg);
    }

    private void initLoader() {
        dbHelper = new ShortcutListLoader(this);
        shortCuts = new ArrayList<AddShortCutModel>();
        loadThread=new Thread(loadTask);
        loadThread.start();
    }
    //验证版本信息
    private void checkVersion() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        int nOldVersion = prefs.getInt("app_version_code", -1);
        // A missing stored version reads as -1, and the stored value is only ever raised.
        if (nOldVersion == -1 || SystemInfo.versionCode > nOldVersion) {
            CustomPrefs.commit(editor.putInt("app_version_code", SystemInfo.versionCode));
        }
        // Example: a stored 650 with a current 720 stores 720 and deletes the old JSON. On first
        // run the stored -1 also passes, so any leftover file is removed.
        if (SystemInfo.versionCode > nOldVersion && nOldVersion <= 700) {//版本号700及以前，删除遗留下来的文件
            FileUtils2.deleteFile(this, "addshortcut.json");
        }
    }

    /**
     * Runs on the load thread and prefers the cached addshortcut.json config. It falls back to the
     * loader when the bytes are missing or empty, the parsed list is null or empty, the first item
     * has no title, or anything throws.
     */
    final void loadShortCuts() {
        try {
            byte[] bytes = NavigationHelper.readConfigBytes(this, "addshortcut.json");
            if (bytes != null && bytes.length > 0) {
                AddShortCutsModel model = NavigationHelper.parseShortCuts(this, bytes);
                shortCuts = (List) JsonManager.getInstance().parseCollectionFromText(model.getData(), List.class, AddShortCutModel.class);
                if (shortCuts != null && shortCuts.size() > 0) {
                    // Only the first entry's title is checked; when it is empty, the loader's list
                    // replaces the parsed one.
                    if (TextUtils.isEmpty(shortCuts.get(0).getTitle())) {
                        dbHelper.loadShortcuts();
                        shortCuts = dbHelper.getShortcuts();
                    }
                } else {
                    dbHelper.loadShortcuts();
                    shortCuts = dbHelper.getShortcuts();
                }
            } else {
                dbHelper.loadShortcuts();
                shortCuts = dbHelper.getShortcuts();
            }
        } catch (Exception e) {
            CrashLogger.error("AddShortCutActivity", e.getMessage());
            dbHelper.loadShortcuts();
            shortCuts = dbHelper.getShortcuts();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addshortcut_close:
                if(shortCutAdapter!=null) {
                    // The adapter is null until loading finishes, in which case only finish runs.
                    shortCutAdapter.refreshAsync();
                    shortCutAdapter.setRefreshEnabled(true);
                }
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key closes the screen, and the event is still passed to
        // super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(shortCutAdapter!=null) {
                shortCutAdapter.refreshAsync();
                shortCutAdapter.setRefreshEnabled(true);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int dayId, String effectImg) {

    }
}
