package com.qihoo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.browser.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

import unnamed.BrowserApplication;
import unnamed.ThreadPoolManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Start the app: the launcher opens the splash with the agreement page; agreeing forwards to the browser. */
    @Test
    public void launcherShowsAgreementThenBrowser() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BrowserApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Screen.tap(splash.findViewById(R.id.button_action));
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The start sizes both thread pools to half the processors, at least 4 threads each (the background pool starts with 2). */
    @Test
    public void startResizesThreadPools() {
        ThreadPoolManager pools = ThreadPoolManager.getInstance();
        pools.updateThreadPoolSize();
        ThreadPoolExecutor bkgPool = ReflectionHelpers.getField(pools, "bkgPool");
        int size = Math.max(4, Runtime.getRuntime().availableProcessors() / 2);
        assertEquals(size, bkgPool.getCorePoolSize());
        assertEquals(size, bkgPool.getMaximumPoolSize());
    }
}
