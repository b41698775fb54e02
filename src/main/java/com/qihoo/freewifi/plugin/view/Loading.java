/*
 * Loading indicator that stacks one or two centred images and plays an animation on each. The
 * constructor reads the images, duration and rotate flag from styled attributes, starts the
 * animations at once and marks the view running. stop cancels and clears the animations. start
 * replays them only when the view is stopped, so repeated start calls do nothing.
 */
package com.qihoo.freewifi.plugin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.browser.R;
import unnamed.AttrIds;

public class Loading extends RelativeLayout {

	private ImageView primaryImage;
	private ImageView secondaryImage;
	private Animation inAnimation;
	private Animation outAnimation;
	private boolean running;
	public Loading(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute indexes: 0 is the first image, 1 the duration in ms (default 1000), 2 the
		// optional second image, and 3 the rotate flag (default true).
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Loading);
		Drawable startImageRes = a.getDrawable(0);
		Drawable endimageRes = a.getDrawable(2);
		Integer duration = a.getInteger(1,1000);
		boolean isRotateY = a.getBoolean(3,true);
		a.recycle();
		setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pa.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView startView = new ImageView(context);
		startView.setLayoutParams(pa);
		startView.setImageDrawable(startImageRes);
		// the two animation resources are swapped between the two images
		if(isRotateY){
			inAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_in_animation_2);
		}else{
			inAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_in_animation);
		}
		inAnimation.setDuration(duration);
		startView.startAnimation(inAnimation);
		this.addView(startView);
		primaryImage = startView;
		// Without a second image, secondaryImage and outAnimation stay null; start and stop guard
		// both through the secondaryImage check.
		if(endimageRes!=null){
			ImageView endView = new ImageView(context);
			endView.setLayoutParams(pa);
			endView.setImageDrawable(endimageRes);
			if(isRotateY){
				outAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_in_animation);
			}else{
				outAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_in_animation_2);
			}
			outAnimation.setDuration(duration);
			endView.startAnimation(outAnimation);
			this.addView(endView);
			secondaryImage = endView;
		}
		running = true;
	}
	
	public void start(){
		if(!running){
			running = true;
			// reset rewinds the animation so it plays from the beginning instead of resuming from
			// where stop cancelled it.
			inAnimation.reset();
			primaryImage.startAnimation(inAnimation);
			if(secondaryImage!=null){
				outAnimation.reset();
				secondaryImage.startAnimation(outAnimation);
			}
		}
	}
	
	public void stop(){
		running = false;
		inAnimation.cancel();
		primaryImage.clearAnimation();
		if(secondaryImage!=null){
			outAnimation.cancel();
			secondaryImage.clearAnimation();
		}
	}

}
