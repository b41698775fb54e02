package com.qihoo.browser.activity;

import com.qihoo.browser.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BrowserSettings;

/** Screens that only the splash's agreement page (the user-experience banner) starts. */
@RunWith(RobolectricTestRunner.class)
public class ReachTest {

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    @Test
    public void agreementPageOpensExperiencePlanAndStatementThenStoresThePlan() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Screen.tap(splash.findViewById(R.id.text_title));
        Intent toExp = shadowOf(splash).peekNextStartedActivity();
        assertFalse(toExp.getBooleanExtra("animate", true)); // opened from the splash: no transition
        UserExpPreferenceActivity exp = next(splash, UserExpPreferenceActivity.class);
        Screen.tap(exp.findViewById(R.id.user_exp_privacy_statement));
        Intent toStatement = shadowOf(exp).peekNextStartedActivity();
        assertEquals(exp.getString(R.string.statement_url), toStatement.getStringExtra("url"));
        next(exp, UserDealStatementPreferenceActivity.class);

        assertFalse(BrowserSettings.getInstance().isUxPlanEnabled());
        ((CheckBox) splash.findViewById(R.id.exp_checkbox_button)).setChecked(true);
        Screen.tap(splash.findViewById(R.id.button_action));
        assertTrue(BrowserSettings.getInstance().isUxPlanEnabled());
        assertEquals(BrowserActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
