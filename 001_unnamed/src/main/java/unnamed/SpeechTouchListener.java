package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.browser.activity.SpeechActivity;

public class SpeechTouchListener implements View.OnTouchListener {
    final SpeechActivity activity;

    public SpeechTouchListener(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                SpeechActivity.setPressState(this.activity, -1);
                long now = System.currentTimeMillis();
                // ignore presses that follow the previous one within 500 ms
                if (now - SpeechActivity.getLastTouchTime(this.activity) >= 500) {
                    UmengEventManager.getInstance().onEvent(this.activity, "Voicesearch_Speak_OnClick");
                    if (!this.activity.recording) {
                        SpeechActivity.getStatusText(this.activity).setText(R.string.speaking);
                        SpeechActivity.startRecognition(this.activity);
                        this.activity.startListening();
                    }
                    SpeechActivity.setLastTouchTime(this.activity, now);
                    break;
                }
                SpeechActivity.setLastTouchTime(this.activity, now);
                break;
            case 1:
            case 3:
                Logger2.debug(SpeechActivity.getTag(this.activity), "onTouchUp");
                SpeechActivity.resetStatus(this.activity);
                this.activity.stopListening();
                SpeechActivity.setRecording(this.activity, false);
                break;
        }
        return true;
    }
}
