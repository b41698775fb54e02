/*
 * Runs the cursor rect of a DefaultScanCursorView back from its end rect to its start rect. Each
 * edge is interpolated linearly, and the view is invalidated every frame so it redraws with the
 * new rect.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo.browser.view.DefaultScanCursorView;

public class CursorRectReverseAnimation extends Animation {
	public CursorRectReverseAnimation(DefaultScanCursorView cursorView) {
		this.cursorView = cursorView;
	}

	final DefaultScanCursorView cursorView;

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		// The differences run from end to start and are added to the end rect; e.g. left from 300
		// back to 100 at time 0.33 gives 300 + (int)(-66.0) = 234.
		int dLeft = DefaultScanCursorView.getStartRect(cursorView).left
				- DefaultScanCursorView.getEndRect(cursorView).left;
		int dTop = DefaultScanCursorView.getStartRect(cursorView).top
				- DefaultScanCursorView.getEndRect(cursorView).top;
		int dRight = DefaultScanCursorView.getStartRect(cursorView).right
				- DefaultScanCursorView.getEndRect(cursorView).right;
		int dBottom = DefaultScanCursorView.getStartRect(cursorView).bottom
				- DefaultScanCursorView.getEndRect(cursorView).bottom;
		DefaultScanCursorView.getCursorRect(cursorView)
				.set((int) (dLeft * interpolatedTime)
						+ DefaultScanCursorView.getEndRect(cursorView).left,
						(int) (dTop * interpolatedTime)
								+ DefaultScanCursorView.getEndRect(cursorView).top,
						(int) (dRight * interpolatedTime)
								+ DefaultScanCursorView.getEndRect(cursorView).right,
						(int) (dBottom * interpolatedTime)
								+ DefaultScanCursorView.getEndRect(cursorView).bottom);
		cursorView.invalidate();
	}
}
