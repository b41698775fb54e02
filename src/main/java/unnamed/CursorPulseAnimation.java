/*
 * Moves a scan line inside the cursor rect of a DefaultScanCursorView and redraws the view each
 * frame. Over one run, the line goes from the rect top to the bottom by half time and back. After
 * startPulse, the first frame records how far the run has got. Each later frame moves the start
 * time so that amount stays fixed, holding the line still until stopPulse lets time advance again.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo.browser.view.DefaultScanCursorView;

public class CursorPulseAnimation extends Animation {
	final DefaultScanCursorView cursorView;

	private CursorPulseAnimation(DefaultScanCursorView cursorView) {
		this.cursorView = cursorView;
	}

	/**
	 * The second argument is ignored; both constructors only keep the view.
	 */
	public CursorPulseAnimation(DefaultScanCursorView cursorView,
			CursorRectAnimation cursorRectAnimation) {
		this(cursorView);
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		// Triangle wave: 0 at the start, 1 at half time, 0 at the end; e.g. 0.25 and 0.75 both
		// give 0.5.
		float pulse = interpolatedTime <= 0.5 ? interpolatedTime * 2
				: -2 * interpolatedTime + 2;

		int left = DefaultScanCursorView.getCursorRect(cursorView).left;
		int top = DefaultScanCursorView.getCursorRect(cursorView).top
				+ (int) (pulse * (DefaultScanCursorView.getCursorRect(cursorView).height() - DefaultScanCursorView.getScanLine(cursorView).getHeight()));
		int right = DefaultScanCursorView.getCursorRect(cursorView).right;
		int bottom = top + DefaultScanCursorView.getScanLine(cursorView).getHeight();

		DefaultScanCursorView.getScanLineRect(cursorView).set(left, top, right, bottom);

		cursorView.invalidate();
	}

	private long elapsedTime = 0;
	private boolean running = false;

	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation) {
		// 0 also means not yet recorded, so a frame landing exactly on the start time makes the
		// next frame record it again.
		if (running && this.elapsedTime == 0) {
			this.elapsedTime = currentTime - getStartTime();
		}
		if (running) {
			setStartTime(currentTime - this.elapsedTime);
		}
		return super.getTransformation(currentTime, outTransformation);
	}
	
	public void startPulse() {
		this.elapsedTime = 0;
		this.running = true;
	}
	
	public void stopPulse() {
		this.running = false;
	}
}
