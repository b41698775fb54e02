/*
 * Push-to-talk touch handler for the speech screen: pressing starts listening, and releasing or
 * cancelling stops it. Each press resets the error code and records its time. On release it logs,
 * resets state, stops listening and clears the recording flag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.SpeechActivity;
import com.qihoo.browser.R;

public class SpeechTouchListener implements View.OnTouchListener {
    final SpeechActivity activity;

    public SpeechTouchListener(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                SpeechActivity.setErrorCode(this.activity, -1);
                long now = System.currentTimeMillis();
                // ignore presses that follow the previous one within 500 ms
                if (now - SpeechActivity.getStartTime(this.activity) >= 500) {
                    UmengEventManager.getInstance().onEvent(this.activity, "Voicesearch_Speak_OnClick");
                    // If already listening, the event is still logged but listening is not
                    // restarted.
                    if (!this.activity.isListening) {
                        SpeechActivity.getHintText(this.activity).setText(R.string.speaking);
                        SpeechActivity.animateWordsOut(this.activity);
                        this.activity.startListening();
                    }
                    SpeechActivity.setStartTime(this.activity, now);
                    break;
                }
                // The time is updated even for ignored presses, so a run of rapid taps stays
                // ignored until a gap of 500 ms or more.
                SpeechActivity.setStartTime(this.activity, now);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.debug(SpeechActivity.getTag(this.activity), "onTouchUp");
                SpeechActivity.resetState(this.activity, false);
                this.activity.stopListening();
                SpeechActivity.setRecording(this.activity, false);
                break;
        }
        // Returns true for every action so the view keeps receiving the later events of the
        // gesture.
        return true;
    }
}
