package unnamed;

import android.view.View;

import com.qihoo.browser.activity.SpeechActivity;

public class SpeechClickListener implements View.OnClickListener {
    final SpeechActivity activity;

    public SpeechClickListener(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.recording) {
            UmengEventManager.getInstance().onEvent(this.activity, "Voicesearch_UnSpeak_OnClick");
            if (this.activity.recognizer != null) {
                this.activity.recognizer.cancel();
            }
            SpeechActivity.setRecording(this.activity, false);
            this.activity.finish();
        }
    }
}
