package com.qihoo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qihoo.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.PlayInfo;
import unnamed.StringIds;

/**
 * Video player: a page's video handed to the browser opens the player screen with the stream page to play.
 * The native player library is not here for any CPU: the test states the CPU as one the player doesn't support
 * (the same on x86 and Arm hosts), and the screen says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void pageVideoOpensPlayer() throws Exception {
        java.lang.reflect.Field cpu = unnamed.LibraryLoader.class.getDeclaredField("cpuInfo");
        cpu.setAccessible(true);
        cpu.set(null, new unnamed.CpuInfo());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // what the page's play hook sends (WebPromptHandler): the host and the video's address
        browser.onAction(65732625, "video.example", "http://video.example/a.mp4");
        Intent play = shadowOf(browser).getNextStartedActivity();
        assertEquals(QihooPlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayInfo info = (PlayInfo) play.getSerializableExtra("playInfo");
        assertTrue(info.getPageUrl(), info.getPageUrl().contains("?url=http://video.example/a.mp4&quality="));

        QihooPlayerActivity player = Robolectric.buildActivity(QihooPlayerActivity.class, play).setup().get();
        assertEquals(player.getString(StringIds.cpu_not_support), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(player.isFinishing());
    }
}
