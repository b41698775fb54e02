/*
 * Shows one image file, whose path arrives as the "path" intent extra, above a bottom control bar
 * that slides and fades in and out. Touch events go to a GestureDetector built on
 * ViewerGestureListener. Listener classes reach the private show and hide logic, the path and the
 * bar through the static helpers. Bar visibility is coordinated through the shared handler and
 * hideRunnable: showing the bar schedules a hide after 6000 ms, and pressing inside the bar
 * reschedules it. controlsLocked is set on a down press inside the bar and cleared on up, and
 * keeps those touches away from the gesture detector.
 */
package com.qihoo.browser.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.qihoo.browser.R;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.BitmapHelper;
import unnamed.BrowserPaths;
import unnamed.CrashLogger;
import unnamed.HideControlsAnimationListener;
import unnamed.HideControlsRunnable;
import unnamed.ViewerClickListener;
import unnamed.ViewerGestureListener;

public class ViewerImageActivity extends BaseActivity {
    private View controlBar = null;
    private String imagePath = null;
    private boolean controlsLocked = false;// 触摸控制层期间为 true，此时不处理手势
    private int controlsTop = -1; // 控制层顶部的坐标

    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper and the
     * posted hideRunnable runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * The same instance is used for every postDelayed and removeCallbacks, which is what lets a
     * later call cancel a pending hide.
     */
    Runnable hideRunnable = new HideControlsRunnable(this);
    private GestureDetector gestureDetector = null;
    /**
     * One listener instance serves both the save and close buttons and is given this activity.
     */
    private View.OnClickListener clickListener = new ViewerClickListener(this);

    // 供外部监听类调用
    public static void hideControlsOf(ViewerImageActivity activity) {
        activity.hideControls();
    }

    public static void toggleControlsOf(ViewerImageActivity activity) {
        activity.toggleControls();
    }

    /**
     * Returns null until onCreate has read the intent extra.
     */
    public static String getImagePathOf(ViewerImageActivity activity) {
        return activity.imagePath;
    }

    public static View getControlBarOf(ViewerImageActivity activity) {
        return activity.controlBar;
    }

    /**
     * The annotation covers the setLayerType call below, which the runtime SDK_INT check guards.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gestureDetector =
                new GestureDetector(this, new ViewerGestureListener(this));

        imagePath = getIntent().getStringExtra("path");
        // A missing or empty path finishes the activity before setContentView, so no views or
        // control bar are set up.
        if(TextUtils.isEmpty(imagePath)) {
            CrashLogger.error(ViewerImageActivity.class.getSimpleName(), "-------pic path is empty!");
            finish();
        } else {
            CrashLogger.error(ViewerImageActivity.class.getSimpleName(), "------------path:"+imagePath);
            setContentView(R.layout.imageviewer_default);
            ImageView imageView =
                    (ImageView) findViewById(R.id.imageView);


            // If the file is absent or decodes to null, the ImageView stays empty but the control
            // bar is still initialised.
            if(new File(imagePath).exists()) {
                final Bitmap realBmp =
                        BitmapHelper.decodeFile(imagePath);
                if(realBmp != null) {
                    // Either side strictly above 2048 px switches the view to a software layer,
                    // which avoids the texture size limit of hardware drawing. For example,
                    // 3000x1000 switches and 2048x2048 does not.
                    if ((realBmp.getWidth() > 2048 || realBmp.getHeight() > 2048)
                            && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                    imageView.setImageBitmap(realBmp);
                    CrashLogger.error("info", "------set bitmap");
                }
            } else {
                CrashLogger.error("info", "------file is not exist");
            }

            // Must follow setContentView, because findViewById needs the inflated layout.
            initControlBar();
        }
    }

    /**
     * 触摸控制层时推迟自动隐藏，并跳过手势识别
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only down presses that arrive while the bar is visible can lock gestures.
        if (action == MotionEvent.ACTION_DOWN && controlBar.getVisibility() == View.VISIBLE) {
            // Cached on the first qualifying down press, once layout has given the bar its
            // position, and never recomputed.
            if (controlsTop < 0) {
                controlsTop = controlBar.getTop();
            }
            int y = (int) ev.getY();
            // With controlsTop 1700, a press at y 1750 locks gestures and pushes the auto-hide
            // back to 6 s from now, while a press at 900 goes to the gesture detector.
            if (y >= controlsTop) {
                controlsLocked = true;
                // Removing before posting keeps at most one pending hide.
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 6000);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // The lock is cleared before the check below, so the up event itself reaches the
            // gesture detector.
            controlsLocked = false;
        }
        if (!controlsLocked) {
            gestureDetector.onTouchEvent(ev);
        }

        // Called whether or not gestures are locked, so the bar's buttons still get their clicks.
        return super.dispatchTouchEvent(ev);
    }

    private void initControlBar() {
        controlBar = findViewById(R.id.controlBar);

        View saveBtn = controlBar.findViewById(R.id.btnVivewerSave);
        saveBtn.setOnClickListener(clickListener);
        View closeBtn = controlBar.findViewById(R.id.btnVivewerClose);
        closeBtn.setOnClickListener(clickListener);
    }

	/**
	 * Creates the download folder on demand, ignores the result of mkdirs, and returns a path
	 * ending in a slash.
	 */
	public String getSaveDir() {
        String customfile = BrowserPaths.imagesDir + "qihoo_reader_download/";
        File downLoadDir = new File(customfile);
        if(!downLoadDir.exists())
            downLoadDir.mkdirs();
        return customfile;
    }

    private void toggleControls() {
        // Cancels any pending hide first. A visible bar hides at once, and a hidden bar is shown
        // with a fresh 6000 ms auto-hide.
        handler.removeCallbacks(hideRunnable);
        if (controlBar.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
            handler.postDelayed(hideRunnable, 6000);
        }
    }

    private void showControls() {
        // Made visible before animating so the animation is drawn.
        controlBar.setVisibility(View.VISIBLE);

        AnimationSet animSet = new AnimationSet(true);
        // Slides the bar up from one of its own heights below its place while fading 0 to 1 over
        // 200 ms. AnimationSet(true) applies the shared decelerate interpolator to both parts.
        TranslateAnimation trans = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alpha = new AlphaAnimation(0, 1.0f);
        animSet.addAnimation(trans);
        animSet.addAnimation(alpha);
        animSet.setDuration(200);
        animSet.setInterpolator(new DecelerateInterpolator());

        controlBar.startAnimation(animSet);
    }

    /**
     * Only animates; visibility is not changed here, which is left to the listener attached below.
     */
    private void hideControls() {
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation trans = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0);
        animSet.addAnimation(trans);
        animSet.addAnimation(alpha);
        animSet.setDuration(200);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.setAnimationListener(new HideControlsAnimationListener(this));

        controlBar.startAnimation(animSet);
    }

}
