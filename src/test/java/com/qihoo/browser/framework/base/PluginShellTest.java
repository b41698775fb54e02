package com.qihoo.browser.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.plugin.BrowserProxyApplication;
import com.qihoo.browser.plugins.PluginConfig;
import com.qihoo.browser.plugins.noval.a.ShelfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.PluginResolver;

/** Plug-in host shells: the app's application is the plug-in proxy, and its start registers the reader's screens with the resolver the shells ask. */
@RunWith(RobolectricTestRunner.class)
public class PluginShellTest {

    @Test
    public void shellsAreJoinedAtStart() throws Exception {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertSame(RuntimeEnvironment.getApplication(), BrowserProxyApplication.getInstance());
        PluginResolver resolver = null;
        for (int i = 0; i < 50 && resolver == null; i++) {
            Thread.sleep(50);
            resolver = SavedVars.getPluginsManager();
        }
        for (String shell : PluginConfig.activityAndMatchedFragment.keySet()) {
            assertEquals(shell, "novel", resolver.getPluginName(Class.forName(shell)));
        }
        // a service shell with no plug-in service behind it is a plain service
        assertNull(Robolectric.buildService(BaseService.class).create().get().onBind(new Intent()));
        // a screen shell whose plug-in isn't installed closes instead of showing an empty page
        assertTrue(Robolectric.buildActivity(ShelfActivity.class).setup().get().isFinishing());
    }
}
