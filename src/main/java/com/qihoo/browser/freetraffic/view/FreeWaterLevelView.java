/*
 * Draws an animated water-fill shape as a filled path: the first measurement fixes the view size
 * and builds a row of wave points once, and onDraw joins them with quadratic curves and closes the
 * shape along the bottom edge. The water line comes from the state and percent setters, which must
 * be called before the first measure for buildWaves to use them. startWave schedules a timer task
 * every 10 ms, and the static accessors expose the wave fields (offset, startX, points) so code
 * outside the view can move and relayout them between draws.
 */
package com.qihoo.browser.freetraffic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.CrashLogger;
import unnamed.DisplayUtils;
import unnamed.ThemeManager;
import unnamed.WaterLevelHandler;
import unnamed.WavePoint;
import unnamed.WaveTimerTask;

/**
 * 流量水球view
 */
public class FreeWaterLevelView extends View {
	// 波浪的振幅
	private float amplitude = 80;
	private Paint paint;
	// 波浪的宽度
	private float waveLength = 400;
	// 波浪的起始点
	private float startX;
	// 波浪上的各个点
	private List<WavePoint> wavePoints;
	private Path path;
	// 定时器
	private Timer timer;
	// 波浪的偏移量
	private float waveOffset;
	private WaveTimerTask waveTask;
	// 水面的高度
	private float waterLevelY;
	// 控件的宽和高
	private int viewWidth;
	private int viewHeight;
	// 只在第一次测量时初始化波浪点
	private boolean sizeInitialized = false;
	private Handler handler = new WaterLevelHandler(this);
	private float mWaterPercent;
	private int mWaterLevelState;

	public FreeWaterLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public FreeWaterLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FreeWaterLevelView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		timer = new Timer();
		wavePoints = new ArrayList();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		if (ThemeManager.getInstance().isNightMode()) {
			paint.setColor(Color.parseColor("#2E5737"));
		} else {
			paint.setColor(Color.parseColor("#54d462"));
		}
		path = new Path();
		// 设置软件绘制
		if (Build.VERSION.SDK_INT > 11) {
			// The paint is passed as the layer paint so the software layer draws with the same
			// anti-aliased fill settings.
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
		}
	}

	private void updateWavePoints() {
		// Puts startX and the points back at their built x positions, one quarter wavelength apart
		// starting at -waveLength; onDraw reads these values through getLevel as x coordinates.
		startX = -waveLength;
		for (int i = 0; i < wavePoints.size(); i++) {
			wavePoints.get(i).setLevel(i * waveLength / 4 - waveLength);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

	}

	/**
	 * 开启定时器，刷新水面
	 */
	private void startWaveTimer() {
		try {
			// Cancels any running task first, so repeated starts never leave two tasks driving the
			// same view.
			if (waveTask != null) {
				waveTask.cancel();
				waveTask = null;
			}
			// State 2 puts the water above the top edge, so no animation timer is scheduled for
			// it.
			if (mWaterLevelState != 2) {
				waveTask = new WaveTimerTask(this, handler);
				timer.schedule(waveTask, 0, 10L);
			}
		} catch (Exception e) {
			CrashLogger.error("FreeWaterLevelView", e.getMessage());
		}
	}

	public void setWaterLevelState(int state) {
		mWaterLevelState = state;
	}

	public void setWaterLevelPercent(float per) {
		mWaterPercent = per;
		CrashLogger.i("FreeWaterLevelView", "mWaterPercent : " + mWaterPercent);
	}

	public void buildWaves() {
		// 首先就是得到水面填充水的高度
		waterLevelY = viewHeight / 4;
		amplitude = viewWidth / 5.0f;
		if (mWaterLevelState == 1) {
			amplitude = 0.0f;
			waterLevelY = viewHeight;
		} else if (mWaterLevelState == 2) {
			waterLevelY = -10.0f;
			amplitude = 0.0f;
		} else if (mWaterLevelState == 3) {
			waterLevelY = viewHeight - (viewHeight * mWaterPercent);
		}
		// The amplitude set above is replaced here by one chosen from the final level's band; a
		// width of 320 gives 10 px under 10, 5 px over 300, otherwise 20 px.
		if (waterLevelY < 10) {
			amplitude = viewWidth / 32.0f;
		} else if (waterLevelY > 300) {
			amplitude = viewWidth / 64.0f;
		} else {
			amplitude = viewWidth / 16.0f;
		}
		// Integer arithmetic before the float store: a width of 320 gives 800, and n = round(0.4 +
		// 0.5) = 1.
		waveLength = 5 * viewWidth / 2;
		startX = -waveLength;
		int n = (int) Math.round(viewWidth / waveLength + 0.5);

		// 4n+5 points keeps the count odd, so onDraw's pairs of control and end points finish on
		// the last point; with n = 1, nine points run from x = -800 to 800 in steps of 200.
		for (int i = 0; i < (4 * n + 5); i++) {
			float px = i * waveLength / 4 - waveLength;
			float py = 0.0f;

			// Every fourth point alternates level, below the line (y grows downward), level and
			// above the line, giving one full wave per four quarters.
			switch (i % 4) {
			case 0:
			case 2:
				py = waterLevelY;
				break;
			case 1:
				py = waterLevelY + amplitude;
				break;
			case 3:
				py = waterLevelY - amplitude;
				break;
			}
			wavePoints.add(new WavePoint(this, px, py));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Waves are built only on the first measure, because buildWaves appends to the list
		// without clearing it.
		if (!sizeInitialized) {
			sizeInitialized = true;
			viewHeight = getMeasuredHeight();
			viewWidth = getMeasuredWidth();
			// Heights over 346 px are clamped to 173 dp before the level is computed.
			if (viewHeight > 346) {
				viewHeight = DisplayUtils.dpToPx(getContext(), (float) 173);
			}
			CrashLogger.d("FreeWaterLevelView", "mViewHeight : " + viewHeight + "--mViewWidth : " + viewWidth);
			buildWaves();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			path.reset();
			path.moveTo(wavePoints.get(0).getLevel(), wavePoints.get(0).getOffset());
			int i;
			// Each curve uses point i+1 as the control and i+2 as the end, so i stops on the last
			// point.
			for (i = 0; i < wavePoints.size() - 2; i += 2) {
				path.quadTo(wavePoints.get(i + 1).getLevel(), wavePoints.get(i + 1).getOffset(), wavePoints.get(i + 2).getLevel(), wavePoints.get(i + 2).getOffset());
			}

			// Drops from the last wave point to the bottom edge and back to startX, closing the
			// filled area under the wave.
			path.lineTo(wavePoints.get(i).getLevel(), viewHeight);
			path.lineTo(startX, viewHeight);
			path.close();
			canvas.drawPath(path, paint);
		} catch (Exception e) {
			CrashLogger.error("FreeWaterLevelView", e.getMessage());
		}
		// A level of a quarter of the height logs 100 * (1 - 0.25) = 75%.
		CrashLogger.i("FreeWaterLevelView", "Water level percentage : " + (int) (100 * (1 - waterLevelY / viewHeight)) + "%");
	}

	public void startWave() {
		startWaveTimer();
	}

	public void stopWave() {
		if (waveTask != null) {
			waveTask.cancel();
			waveTask = null;
		}
		if (null != handler) {
			handler = null;
		}
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	public static List getWavePoints(FreeWaterLevelView view) {
		return view.wavePoints;
	}

	public static float getWaterLevelY(FreeWaterLevelView view) {
		return view.waterLevelY;
	}

	public static float getAmplitude(FreeWaterLevelView view) {
		return view.amplitude;
	}

	public static float getWaveLength(FreeWaterLevelView view) {
		return view.waveLength;
	}

	public static float getWaveOffset(FreeWaterLevelView view) {
		return view.waveOffset;
	}

	public static float addWaveOffset(FreeWaterLevelView view, float offset) {
		return view.waveOffset += offset;
	}

	public static float setWaveOffset(FreeWaterLevelView view, float offset) {
		view.waveOffset = offset;
		return offset;
	}

	public static float moveStartX(FreeWaterLevelView view, float dis) {
		return view.startX += dis;
	}

	/** How far the wave has moved since its points were last laid out: startX starts at -waveLength. */
	public static float getMovedDistance(FreeWaterLevelView view) {
		return view.startX + view.waveLength;
	}

	/**
	 * Inverse of getMovedDistance: a distance of 0 puts startX back at -waveLength.
	 */
	public static float setMovedDistance(FreeWaterLevelView view, float dis) {
		view.startX = dis - view.waveLength;
		return dis;
	}

	public static void refreshWaves(FreeWaterLevelView view) {
		view.updateWavePoints();
	}
}
