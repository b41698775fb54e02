/*
 * Click handler that leaves speech input when not listening. It logs an analytics event, cancels
 * the recognizer if one exists, clears the recording flag and finishes the activity. Clicks made
 * while listening are ignored.
 */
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
        if (!this.activity.isListening) {
            UmengEventManager.getInstance().onEvent(this.activity, "Voicesearch_UnSpeak_OnClick");
            if (this.activity.speechRecognizer != null) {
                this.activity.speechRecognizer.cancel();
            }
            SpeechActivity.setRecording(this.activity, false);
            this.activity.finish();
        }
    }
}
