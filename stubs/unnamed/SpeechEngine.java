/*
 * Stand-in for the speech SDK's recognizer (outside code, not to be had here), written from its one
 * caller, SpeechActivity: sessions run on Android's own SpeechRecognizer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

/**
 * The voice search engine: one session at a time of the device's speech recognizer, which
 * reports to the listener given (results under SpeechRecognizer.RESULTS_RECOGNITION). The app id
 * and key name the account of a hosted recognizer; the device's one needs neither.
 */
public class SpeechEngine {
    private final Context context;
    private final SpeechRecognizer recognizer;

    private SpeechEngine(Context context) {
        this.context = context;
        this.recognizer = SpeechRecognizer.createSpeechRecognizer(context);
    }

    public static SpeechEngine create(Context context, String appId, String apiKey) {
        return new SpeechEngine(context);
    }

    public void setRecognitionListener(RecognitionListener listener) {
        recognizer.setRecognitionListener(listener);
    }

    public void startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        recognizer.startListening(intent);
    }

    public void stopListening() {
        recognizer.stopListening();
    }

    public void cancel() {
        recognizer.cancel();
    }
}
