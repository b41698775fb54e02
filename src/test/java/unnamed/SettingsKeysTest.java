package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.activity.MainSettingActivity;
import com.qihoo.browser.activity.PCPushSettingActivity;
import com.qihoo.browser.settings.CheckBoxPreference;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Settings that one part of the app stores and another reads back: both must meet on one key. */
@RunWith(RobolectricTestRunner.class)
public class SettingsKeysTest {
    private BrowserActivity browser;

    @Before
    public void setUp() {
        TabManager.getInstance().release();
        browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void updateFoundByTheCheckShowsOnTheSettingsScreen() {
        // what UpdateCheckTask stores when the server offers a newer version
        BrowserSettings.getInstance().setHasNewVersion(true);
        com.qihoo.browser.BookmarksTest.menu(browser, 66125830);
        Intent next = shadowOf(browser).getNextStartedActivity();
        MainSettingActivity settings = Robolectric.buildActivity(MainSettingActivity.class, next).setup().get();
        TextView summary = settings.findViewById(R.id.update_preference).findViewById(R.id.summary);
        assertEquals(settings.getString(R.string.have_new_version), summary.getText().toString());
    }

    @Test
    public void homeCardsFollowTheirSwitches() {
        BrowserSettings settings = BrowserSettings.getInstance();
        // the recent card shows while the PC push switch is on (its default), and goes with it
        assertTrue(settings.isCardEnabled());
        PCPushSettingActivity push = Robolectric.buildActivity(PCPushSettingActivity.class).setup().get();
        CheckBoxPreference pushSwitch = push.findViewById(R.id.pc_push);
        pushSwitch.onClick(pushSwitch);
        assertFalse(settings.isCardEnabled());
        // an ad card the user closed stays closed; other cards stay
        settings.setCardEnabled("nav_ad_1", false);
        assertFalse(settings.isCardEnabled("nav_ad_1"));
        assertTrue(settings.isCardEnabled("nav_ad_2"));
    }

    @Test
    public void urlBarInputIsRememberedExceptWhenBrowsingWithoutTrace() {
        // what the URL bar does with a typed address
        assertNotNull(AppGlobals.getDataManager().saveHistory("http://a.example/", "A", 0));
        BrowserSettings.getInstance().setNoTraceMode(true);
        assertNull(AppGlobals.getDataManager().saveHistory("http://b.example/", "B", 0));
    }

    @Test
    public void nightModeKeepsTheSystemBrightnessUntilTheUserPicksOne() {
        browser.onThemeModeChanged(true, 0, null);
        assertEquals(-1f, browser.getWindow().getAttributes().screenBrightness, 0f);
    }
}
