/*
 * Plays the progress animation loaded from R.anim.progress_animation, paced by a
 * ProgressViewInterpolator bound to this view. Frame count and duration come from styled
 * attributes, 12 and 1000 ms by default. Only the two-argument constructor starts the animation;
 * the others wait for startLoading.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.qihoo.browser.R;
import unnamed.AttrIds;
import unnamed.ProgressViewInterpolator;

/**
 * 循环播放加载动画的控件
 */
public class ProgressView extends ImageView {
	private int frameCount;
	private int duration;
	private Animation animation;

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		enableLayer();
		setAnimation(attrs);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		enableLayer();
		setAnimation(attrs);
		startLoading(frameCount, duration);
	}

	public ProgressView(Context context) {
		super(context);

		enableLayer();
	}

	// 开启硬件加速层
	private void enableLayer() {
		try {
			// The hardware layer is set only when SDK_INT is above 11; any failure is printed and
			// the view keeps its default layer.
			if (Build.VERSION.SDK_INT > 11) {
				setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取动画参数
	 *
	 * @param attrs
	 */
	private void setAnimation(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AttrIds.ProgressView);
		frameCount = typedArray.getInt(0, 12);
		duration = typedArray.getInt(1, 1000);
		typedArray.recycle();
	}

	/**
	 * 开始加载动画
	 *
	 * @param frameCount
	 *                  帧数量
	 * @param duration
	 *                  总时间
	 */
	public void startLoading(int frameCount, int duration) {
		// Each call loads a new Animation and replaces the field, so stopLoading cancels only the
		// most recent one.
		animation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_animation);
		animation.setDuration(duration);
		animation.setInterpolator(new ProgressViewInterpolator(this));
		startAnimation(animation);
	}

	public void stopLoading() {
		// Before any startLoading the field is null and this does nothing.
		if (animation != null) {
			animation.cancel();
		}
	}
}
