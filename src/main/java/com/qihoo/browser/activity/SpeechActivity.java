/*
 * Runs the voice input screen. onCreate picks a layout by screen size, and initViews loads the
 * animations, looks up the views, creates the SpeechEngine once and gives it the
 * RecognitionListener built in the constructor. Recording is driven by the public startListening
 * and stopListening, and startListening starts three pulse rings at staggered offsets before the
 * engine listens. Error display, pulse state and word animations are reset through resetState,
 * hideError and resetWords; static accessors expose these and private fields to code outside the
 * class. Pause and restart reset the view, and finish clears references before closing with a
 * custom transition.
 */
package com.qihoo.browser.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.BaseActivity;
import unnamed.SpeechEngine;
import unnamed.AppGlobals;
import unnamed.SpeechRecognitionListener;
import unnamed.SpeechClickListener;
import unnamed.SpeechTouchListener;

public class SpeechActivity extends BaseActivity implements Animation.AnimationListener {

    private int animationOffset;// 动画播放延迟时间间隔
    private Animation pulseAnim1, pulseAnim2, pulseAnim3;// 喇叭后面的波纹动画
    private Animation wordsInAnim, wordsOutAnim, wordsInAnim2, wordsOutAnim2;// 文字入场,退场动画
    private TextView wordText1, wordText2, wordText3, wordText4, wordText5, wordText6, wordText7;// 文字
    private ImageView pulseRing1, pulseRing2, pulseRing3;// 波纹
    private ImageView micButton;// 大喇叭
    private View bottomBar;// 底部话筒布局
    private TextView hintText;// 说话提示文字
    private ImageView closeButton;// 关闭
    private View loadingView; // 加载中布局
    private ImageView loadingImage; // 加载动画
    private TextView statusText; // 加载状态文字

    /**
     * Public and may be null: it is created once in initViews and set back to null in finish, so
     * every call on it is guarded.
     */
    public SpeechEngine speechRecognizer;// 语音引擎
    public boolean isListening = false;// 是否开始监听
    private boolean isErrorShown = false;// 是否在显示一个错误

    private final String tag = this.getClass().getSimpleName();
    /**
     * -1 marks both errorCode and startTime as unset; in this class they are written only through
     * the static setters.
     */
    private int errorCode = -1;// 出错代码
    private long startTime = -1;// 开始识别时间
    private RecognitionListener recognitionListener;

    /**
     * recognitionListener is created here, before onCreate, so it already exists when initViews
     * attaches it to the engine.
     */
    public SpeechActivity() {
        recognitionListener = new SpeechRecognitionListener(this);
    }

    /**
     * The setters return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static int setErrorCode(SpeechActivity activity, int errorCode) {
        activity.errorCode = errorCode;
        return errorCode;
    }

    public static long getStartTime(SpeechActivity activity) {
        return activity.startTime;
    }

    public static long setStartTime(SpeechActivity activity, long startTime) {
        activity.startTime = startTime;
        return startTime;
    }

    public static void resetState(SpeechActivity activity, boolean resetStatusText) {
        activity.resetState(resetStatusText);
    }

    public static TextView getHintText(SpeechActivity activity) {
        return activity.hintText;
    }

    public static void animateWordsOut(SpeechActivity activity) {
        activity.animateWordsOut();
    }

    public static String getTag(SpeechActivity activity) {
        return activity.tag;
    }

    public static void resetWords(SpeechActivity activity) {
        activity.resetWords();
    }

    public static ImageView getPulseRing1(SpeechActivity activity) {
        return activity.pulseRing1;
    }

    public static ImageView getPulseRing2(SpeechActivity activity) {
        return activity.pulseRing2;
    }

    public static ImageView getPulseRing3(SpeechActivity activity) {
        return activity.pulseRing3;
    }

    public static int getErrorCode(SpeechActivity activity) {
        return activity.errorCode;
    }

    public static void setErrorShown(SpeechActivity activity, boolean shown) {
        activity.isErrorShown = shown;
    }

    public static void setRecording(SpeechActivity activity, boolean listening) {
        activity.isListening = listening;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up every view in it.
        int layoutId = isSmallScreen() ? R.layout.speech_layout_on : R.layout.speech_layout;
        setContentView(layoutId);
        initViews();
    }

    /**
     * 根据分辨率判断是否是小屏手机
     */
    @TargetApi(9)
    private boolean isSmallScreen() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // All three values must match exactly; a 640 by 960 screen at any other density gets the
        // normal layout.
        return metrics.widthPixels == 640 && metrics.heightPixels == 960 && metrics.densityDpi == 320;
    }

    /**
     * 组件初始化
     */
    private void initViews() {
        animationOffset = getResources().getInteger(R.integer.speech_animation_offset);

        pulseAnim1 = AnimationUtils.loadAnimation(this, R.anim.speech_pulse_anim1);
        // The same pulse resource is loaded three times, so each ring has its own Animation with
        // its own start offset: with an offset of N ms, the rings start at 0, N and 2N.
        pulseAnim2 = AnimationUtils.loadAnimation(this, R.anim.speech_pulse_anim1);
        pulseAnim2.setStartOffset(animationOffset);
        pulseAnim3 = AnimationUtils.loadAnimation(this, R.anim.speech_pulse_anim1);
        pulseAnim3.setStartOffset(animationOffset * 2);

        wordText1 = (TextView) findViewById(R.id.speech_word1);
        wordText2 = (TextView) findViewById(R.id.speech_word2);
        wordText3 = (TextView) findViewById(R.id.speech_word3);
        wordText4 = (TextView) findViewById(R.id.speech_word4);
        wordText5 = (TextView) findViewById(R.id.speech_word5);
        wordText6 = (TextView) findViewById(R.id.speech_word6);
        wordText7 = (TextView) findViewById(R.id.speech_word7);

        wordsInAnim = AnimationUtils.loadAnimation(this, R.anim.speech_words_in_anim);
        wordsInAnim.setInterpolator(new DecelerateInterpolator());
        wordsOutAnim = AnimationUtils.loadAnimation(this, R.anim.speech_words_out_anim);
        wordsOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Only the two exit animations report to this activity; onAnimationEnd hides the words
        // when either one ends, while the entry animations leave them visible.
        wordsOutAnim.setAnimationListener(this);
        wordsInAnim2 = AnimationUtils.loadAnimation(this, R.anim.speech_words_in_anim2);
        wordsInAnim2.setInterpolator(new DecelerateInterpolator());
        wordsOutAnim2 = AnimationUtils.loadAnimation(this, R.anim.speech_words_out_anim2);
        wordsOutAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
        wordsOutAnim2.setAnimationListener(this);
        // resetWords must come after the word views and the four word animations above are set,
        // because it uses all of them.
        resetWords();

        pulseRing1 = (ImageView) findViewById(R.id.speech_pulse_ring1);
        pulseRing2 = (ImageView) findViewById(R.id.speech_pulse_ring2);
        pulseRing3 = (ImageView) findViewById(R.id.speech_pulse_ring3);

        hintText = (TextView) findViewById(R.id.speech_hint_text);
        micButton = (ImageView) findViewById(R.id.speech_record_button);
        closeButton = (ImageView) findViewById(R.id.speech_bottom_bar_close);
        closeButton.setOnClickListener(new SpeechClickListener(this));

        loadingImage = (ImageView) findViewById(R.id.speech_loading);
        statusText = (TextView) findViewById(R.id.speech_status_text);
        loadingView = findViewById(R.id.speech_loading_view);

        // The guard creates the engine once per instance; the two strings are passed straight to
        // SpeechEngine.create.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechEngine.create(this, "YOUR_SPEECH_APP_ID",
                    "YOUR_SPEECH_API_KEY");
            speechRecognizer.setRecognitionListener(recognitionListener);
        }

        // 适配夜间模式
        boolean isNightMode = AppGlobals.getSharedManager().isNightMode();
        bottomBar = findViewById(R.id.speech_bottom_bar);
        bottomBar.setBackgroundColor(getResources().getColor(
                isNightMode ? R.color.bottom_bar_bg_color_night
                        : R.color.init_views_bottom_bar_bg_color));
        micButton.setImageResource(isNightMode ? R.drawable.speech_mic_button_icon_night
                : R.drawable.speech_mic_button_icon);
        closeButton.setImageResource(isNightMode ? R.drawable.speech_close_button_icon_night
                : R.drawable.speech_close_button_icon);

        // 监听话筒触摸
        micButton.setOnTouchListener(new SpeechTouchListener(this));
    }

    /**
     * 停止监听录音
     */
    public void stopListening() {
        try {
            if (speechRecognizer != null) {
                // If the engine call throws, the catch prints the trace and isListening keeps its
                // old value.
                speechRecognizer.stopListening();
            }
            isListening = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始监听录音
     */
    public void startListening() {
        try {
            if (speechRecognizer != null) {
                // Cancels any recognition in progress before the rings restart and the engine
                // listens again; the ring null checks cover calls made after finish has cleared
                // them.
                speechRecognizer.cancel();
            }
            if (pulseRing1 != null) {
                pulseRing1.setVisibility(View.VISIBLE);
                pulseRing1.startAnimation(pulseAnim1);
            }
            if (pulseRing2 != null) {
                pulseRing2.setVisibility(View.VISIBLE);
                pulseRing2.startAnimation(pulseAnim2);
            }
            if (pulseRing3 != null) {
                pulseRing3.setVisibility(View.VISIBLE);
                pulseRing3.startAnimation(pulseAnim3);
            }
            if (speechRecognizer != null) {
                speechRecognizer.startListening();
            }
            isListening = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置声音部分状态用于重绘
     *
     * @param resetStatusText 提示文字是否需要重置
     */
    private void resetState(boolean resetStatusText) {
        if (micButton != null) {
            // Night mode is read fresh from the shared settings here, not from a cached value, so
            // the mic icon matches the current theme.
            micButton.setImageResource(AppGlobals.getSharedManager().isNightMode() ? R.drawable.speech_mic_button_icon_night
                    : R.drawable.speech_mic_button_icon);
        }

        if (pulseRing1 != null) {
            pulseRing1.setVisibility(View.INVISIBLE);
            pulseRing1.clearAnimation();
        }
        if (pulseRing2 != null) {
            pulseRing2.setVisibility(View.INVISIBLE);
            pulseRing2.clearAnimation();
        }
        if (pulseRing3 != null) {
            pulseRing3.setVisibility(View.INVISIBLE);
            pulseRing3.clearAnimation();
        }

        // Every reset also clears any shown error through hideError; the hint text is restored
        // only when resetStatusText is true.
        isListening = false;
        hideError();
        if (resetStatusText) {
            hintText.setText(R.string.speech_hint_text);
        }
    }

    /**
     * 显示语音识别错误
     *
     * @param error 错误内容
     */
    public void showError(int error) {
        isErrorShown = true;

        hintText.setVisibility(View.GONE);
        // error is a string resource id, passed to setText(int); a new rotate animation is loaded
        // on each call and cleared again in hideError.
        statusText.setText(error);
        loadingView.setVisibility(View.VISIBLE);

        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.speech_rotate_anim);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatMode(Animation.RESTART);

        loadingImage.startAnimation(rotateAnim);
    }

    /**
     * 隐藏语音识别错误
     */
    public void hideError() {
        // Undoes showError: it stops the spinner, hides the loading view, shows the hint again and
        // restores the default status string.
        isErrorShown = false;

        loadingImage.clearAnimation();
        loadingView.setVisibility(View.GONE);

        hintText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.speech_status_text);
    }

    /**
     * 页面跳转时隐藏页面
     */
    @Override
    public void onPause() {
        // 重置状态,关闭动画
        resetState(false);
        // resetState(false) runs before super.onPause(), so the hint keeps whatever it showed when
        // the page was paused.
        super.onPause();
    }

    /**
     * 页面销毁时隐藏页面
     */
    @Override
    public void finish() {
        // 引用清空
        speechRecognizer = null;
        // The rings and their animations are nulled, which is why startListening and resetState
        // check the rings for null; the word views and word animations are kept.
        pulseRing1 = null;
        pulseRing2 = null;
        pulseRing3 = null;

        pulseAnim1 = null;
        pulseAnim2 = null;
        pulseAnim3 = null;

        super.finish();
        // Applied after super.finish(), so the closing uses the speech_enter and speech_exit
        // animations.
        overridePendingTransition(R.anim.speech_enter, R.anim.speech_exit);
    }

    /**
     * 重置所有文字至起始状态
     */
    private void resetWords() {
        setWordsVisibility(View.VISIBLE);
        // Odd-numbered words use the first entry animation and even-numbered ones the second;
        // animateWordsOut pairs them the same way with the two exit animations.
        wordText1.startAnimation(wordsInAnim);
        wordText3.startAnimation(wordsInAnim);
        wordText5.startAnimation(wordsInAnim);
        wordText7.startAnimation(wordsInAnim);
        wordText2.startAnimation(wordsInAnim2);
        wordText4.startAnimation(wordsInAnim2);
        wordText6.startAnimation(wordsInAnim2);
    }

    /**
     * 设置文字显示或隐藏
     */
    private void setWordsVisibility(int visibility) {
        wordText1.setVisibility(visibility);
        wordText2.setVisibility(visibility);
        wordText3.setVisibility(visibility);
        wordText4.setVisibility(visibility);
        wordText5.setVisibility(visibility);
        wordText6.setVisibility(visibility);
        wordText7.setVisibility(visibility);
    }

    /**
     * 文字退场动画
     */
    private void animateWordsOut() {
        wordText1.startAnimation(wordsOutAnim);
        wordText3.startAnimation(wordsOutAnim);
        wordText5.startAnimation(wordsOutAnim);
        wordText7.startAnimation(wordsOutAnim);
        wordText2.startAnimation(wordsOutAnim2);
        wordText4.startAnimation(wordsOutAnim2);
        wordText6.startAnimation(wordsOutAnim2);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Compares by identity against the two exit animations, so entry animations ending never
        // hide the words.
        if (animation == wordsOutAnim || animation == wordsOutAnim2) {
            setWordsVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onBackPressed() {
        // 识别过程中按返回键不准退出
        if (!isListening) {
            super.onBackPressed();
        }
    }

    /**
     * 重新回到页面时重置状态和文字
     */
    @Override
    protected void onRestart() {
        // resetState(true) restores the default hint, and the words are made visible again without
        // replaying their entry animations.
        resetState(true);
        setWordsVisibility(View.VISIBLE);

        super.onRestart();
    }
}
