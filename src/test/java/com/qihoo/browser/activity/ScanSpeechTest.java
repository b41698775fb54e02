package com.qihoo.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Voice search: the home search box's mic opens the speech screen; what the recognizer hears becomes a search. */
@RunWith(RobolectricTestRunner.class)
public class ScanSpeechTest {

    @Test
    public void micSpeechBecomesSearch() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Screen.tap(browser.findViewById(R.id.search_nav_voice_icon));
        ShadowActivity.IntentForResult asked = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(SpeechActivity.class.getName(), asked.intent.getComponent().getClassName());

        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class, asked.intent).setup().get();
        press(speech, MotionEvent.ACTION_DOWN);
        assertTrue(speech.isListening);
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("weather today"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(speech.isFinishing());
        Intent result = shadowOf(speech).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(speech).getResultCode());

        ScanTest.onWifi(browser);
        shadowOf(browser).receiveResult(asked.intent, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        String shown = browser.getCurrentTab().getCurrentDisplayUrl();
        assertTrue(shown, shown.contains("weather"));
    }

    /** Nothing heard: the screen says so and stays open. */
    @Test
    public void emptyResultKeepsScreenOpen() {
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        press(speech, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard(""));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(speech.getString(R.string.speech_not_match),
                ((TextView) speech.findViewById(R.id.speech_hint_text)).getText().toString());
        assertTrue(!speech.isFinishing());
    }

    /** A recognizer error names its cause, unless the last press was a cancel (state 2). */
    @Test
    public void recognizerErrorsAreNamed() {
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        TextView hint = (TextView) speech.findViewById(R.id.speech_hint_text);
        press(speech, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_AUDIO);
        assertEquals(speech.getString(R.string.speech_audio_error), hint.getText().toString());
        SpeechActivity.setErrorCode(speech, 2);
        hint.setText("");
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertEquals("", hint.getText().toString());
    }

    private static void press(SpeechActivity speech, int action) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0);
        Screen.shown(speech.findViewById(R.id.speech_record_button)).dispatchTouchEvent(e);
    }

    private static Bundle heard(String text) {
        Bundle b = new Bundle();
        ArrayList<String> list = new ArrayList<String>();
        list.add(text);
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, list);
        return b;
    }
}
