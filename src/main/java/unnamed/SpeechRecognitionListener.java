/*
 * Reacts to speech recognizer callbacks for SpeechActivity by updating its hint text, its
 * listening flag and three pulse-ring animations. When a final result arrives, the first
 * recognized string is shown and placed in the activity's result intent, and SpeechFinishRunnable
 * closes the activity half a second later. End of speech shows a waiting message and stops the
 * rings, and onResults later removes that message with hideError. onError turns the recognizer's
 * error code into a message resource and uses the previously stored code to decide whether to show
 * it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.SpeechActivity;

import java.util.ArrayList;

/**
 * All state it touches lives in the activity, reached through static accessors, so this listener
 * holds nothing of its own besides the activity reference.
 */
public class SpeechRecognitionListener implements RecognitionListener {

    /**
     * The Activity.
     */
    final SpeechActivity activity;

    /**
     * Instantiates a new speech recognition listener.
     *
     * @param activity the speech activity
     */
    public SpeechRecognitionListener(SpeechActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.speech.RecognitionListener#onBeginningOfSpeech()
     */
    @Override
    public void onBeginningOfSpeech() {

    }

    /*
     * (non-Javadoc)
     * @see
     * android.speech.RecognitionListener#onRmsChanged(float)
     */
    @Override
    public void onRmsChanged(float rmsdB) {
    }

    /*
     * (non-Javadoc)
     * @see
     * android.speech.RecognitionListener#onReadyForSpeech(android.os.Bundle)
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
        SpeechActivity.getHintText(activity).setText(R.string.speech_listening);
    }

    /*
     * (non-Javadoc)
     * @see android.speech.RecognitionListener#onResults(android.os.Bundle)
     */
    @Override
    public void onResults(Bundle results) {
        // A null bundle is ignored entirely, so the listening flag and the ring animations stay as
        // they were.
        if (results != null) {
            Logger.debug(SpeechActivity.getTag(activity), "onResults");
            ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the first entry of the candidate list is used; a missing or empty list shows
            // the no-result hint instead and returns nothing to the caller.
            if (heard != null && heard.size() > 0) {
                String speech = heard.get(0);

                activity.hideError();

                // An empty first string shows the not-match hint, and the check below then skips
                // setting a result, so the activity stays open.
                if (TextUtils.isEmpty(speech)) {
                    SpeechActivity.getHintText(activity).setText(R.string.speech_not_match);
                } else {
                    SpeechActivity.getHintText(activity).setText(speech);
                }
                if (!TextUtils.isEmpty(speech)) {
                    UmengEventManager.getInstance().onEvent(activity, "Voicesearch_Launch_OnClick");
                    // The recognized text goes back under the RESULTS_RECOGNITION key. The handler
                    // posts to the looper of the calling thread, and the 500 ms delay leaves the
                    // text visible in the hint for that long before finish runs.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra(SpeechRecognizer.RESULTS_RECOGNITION, speech));
                    Handler mFinishHandler = new Handler();
                    SpeechFinishRunnable mFinishRunnable = new SpeechFinishRunnable(this);
                    mFinishHandler.postDelayed(mFinishRunnable, 500);
                }
            } else {
                SpeechActivity.getHintText(activity).setText(R.string.speech_no_result);
            }
            // Reset on both the matched and unmatched paths. Each ring getter may return null, so
            // it is checked before its animation is cleared.
            activity.isListening = false;

            if (SpeechActivity.getPulseRing1(activity) != null) {
                SpeechActivity.getPulseRing1(activity).clearAnimation();
            }
            if (SpeechActivity.getPulseRing2(activity) != null) {
                SpeechActivity.getPulseRing2(activity).clearAnimation();
            }

            if (SpeechActivity.getPulseRing3(activity) != null) {
                SpeechActivity.getPulseRing3(activity).clearAnimation();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.speech.RecognitionListener#onPartialResults(android.os.Bundle)
     */
    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    /*
     * (non-Javadoc)
     * @see android.speech.RecognitionListener#onEvent(int, android.os.Bundle)
     */
    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    /*
     * (non-Javadoc)
     * @see android.speech.RecognitionListener#onEndOfSpeech()
     */
    @Override
    public void onEndOfSpeech() {
        Logger.debug(SpeechActivity.getTag(activity), "onEndOfSpeech");
        // Recognition is not over at this point: the waiting message stays up until onResults
        // hides it or onError replaces the hint.
        activity.showError(R.string.speech_waiting_result);

        activity.isListening = false;
        if (SpeechActivity.getPulseRing1(activity) != null) {
            SpeechActivity.getPulseRing1(activity).clearAnimation();
        }
        if (SpeechActivity.getPulseRing2(activity) != null) {
            SpeechActivity.getPulseRing2(activity).clearAnimation();
        }

        if (SpeechActivity.getPulseRing3(activity) != null) {
            SpeechActivity.getPulseRing3(activity).clearAnimation();
        }
    }

    /*
     * (non-Javadoc)
     * @see onBufferReceived(byte[])
     */
    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onError(int error) {
        // Network timeouts and general network errors keep this default. Speech timeout maps to
        // not-match, no-match maps to no-result, and any code not listed falls to
        // speech_other_error.
        int TIP_MSG_RES_ID = R.string.speech_network_error;
        switch (error) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
            case SpeechRecognizer.ERROR_NETWORK:
                break;
            case SpeechRecognizer.ERROR_AUDIO:
                TIP_MSG_RES_ID = R.string.speech_audio_error;
                break;
            case SpeechRecognizer.ERROR_SERVER:
                TIP_MSG_RES_ID = R.string.speech_server_error;
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                TIP_MSG_RES_ID = R.string.speech_client_error;
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                TIP_MSG_RES_ID = R.string.speech_not_match;
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                TIP_MSG_RES_ID = R.string.speech_no_result;
                break;
            default:
                TIP_MSG_RES_ID = R.string.speech_other_error;
                break;
        }
        // getErrorCode still returns the code stored by the previous onError call, because the new
        // code is written only at the end of this method.
        Logger.debug(SpeechActivity.getTag(activity), "onError : " + error + ", " + SpeechActivity.getErrorCode(activity));
        // The tip is only shown when the recognizer is not in state 2.
        boolean showTip = SpeechActivity.getErrorCode(activity) != 2;
        // The shown flag is overwritten on every error, set to false whenever the tip is
        // suppressed.
        SpeechActivity.setErrorShown(activity, showTip);
        if (showTip) {
            SpeechActivity.getHintText(activity).setText(TIP_MSG_RES_ID);
        }
        // Stored last, so that the next error's tip decision depends on this code.
        SpeechActivity.setErrorCode(activity, error);

    }

}
