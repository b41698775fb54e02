/*
 * A drag-capable image view that also toggles a separate bar view on single tap. Each touch event
 * goes first to a lazily created GestureDetector and then to the parent's own touch handling, so
 * dragging keeps working. On the first touch the show and hide slide animations are built from the
 * bar's current height. A confirmed single tap then flips the bar between visible and gone with
 * the matching animation. setBarView has to be called before touches arrive, because building the
 * animations reads the bar's height.
 */
package com.qihoo.browser.infofrompc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import unnamed.DragImageView;

public class DragImageViewWithHidebar extends DragImageView {

    private View barView;
    private Animation showAnimation;
    private Animation hideAnimation;
    private Context context;
    final String TAG = "DragImageViewWithHidebar";
    private GestureDetector gestureDetector = null;

    public DragImageViewWithHidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragImageViewWithHidebar(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(gestureDetector == null){
            gestureDetector = new GestureDetector(context, new HidebarGestureListener());
        }
        // Built on the first touch rather than in the constructor because the bar's height is only
        // known after layout. Once both animations exist they are never rebuilt, so a height of 0
        // at that moment leaves animations that move nothing.
        if(showAnimation == null || hideAnimation == null){
            initAnimations();
        }
        gestureDetector.onTouchEvent(event);
        // The detector's own result is ignored; the parent's return value alone decides whether
        // this view keeps receiving the gesture.
        return super.onTouchEvent(event);
    }

    public void setBarView(View barView){
        this.barView = barView;
    }

    private void initAnimations(){
        // Slides the bar down over 200 ms from one bar height above its place to its resting
        // position; hideAnimation is the exact reverse.
        showAnimation = new TranslateAnimation(0, 0, -barView.getHeight(), 0);
        showAnimation.setDuration(200);
        hideAnimation = new TranslateAnimation(0, 0, 0, -barView.getHeight());
        hideAnimation.setDuration(200);
    }

    private class HidebarGestureListener extends GestureDetector.SimpleOnGestureListener{

        /**
         * Runs only after the detector has ruled out a double tap; returning false leaves the tap
         * unhandled when no bar has been set.
         */
        public boolean onSingleTapConfirmed(MotionEvent e){

            if(barView != null){
                if(barView.getVisibility() == View.VISIBLE){
                    // The animation is attached before the visibility change so that it plays as
                    // the bar appears or disappears.
                    barView.setAnimation(hideAnimation);
                    barView.setVisibility(View.GONE);
                }
                else{
                    barView.setAnimation(showAnimation);
                    barView.setVisibility(View.VISIBLE);
                }
                return true;
            }

            return false;

        }

    }
}
