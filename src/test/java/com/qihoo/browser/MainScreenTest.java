package com.qihoo.browser;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** Build the main screen: onCreate puts up the bottom bar's buttons, and the staged start-up work runs. */
    @Test
    public void mainScreenBuildsBottomBar() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(activity.findViewById(R.id.menu_back));
        assertNotNull(activity.findViewById(R.id.menu_tabs));
    }
}
