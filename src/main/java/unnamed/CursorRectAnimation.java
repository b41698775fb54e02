/*
 * Moves the cursor rect of a DefaultScanCursorView from its start rect to its end rect. Each edge
 * is interpolated linearly and independently, so the rect can move and resize at once. The view is
 * invalidated every frame so it redraws with the new rect.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo.browser.view.DefaultScanCursorView;

public class CursorRectAnimation extends Animation {
	public CursorRectAnimation(DefaultScanCursorView cursorView) {
		this.cursorView = cursorView;
	}

	final DefaultScanCursorView cursorView;

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		// Each edge becomes its start value plus its difference times the interpolated time, cut
		// toward zero; e.g. left from 100 to 300 at time 0.33 gives 100 + 66 = 166.
		int dLeft = DefaultScanCursorView.getEndRect(cursorView).left
				- DefaultScanCursorView.getStartRect(cursorView).left;
		int dTop = DefaultScanCursorView.getEndRect(cursorView).top
				- DefaultScanCursorView.getStartRect(cursorView).top;
		int dRight = DefaultScanCursorView.getEndRect(cursorView).right
				- DefaultScanCursorView.getStartRect(cursorView).right;
		int dBottom = DefaultScanCursorView.getEndRect(cursorView).bottom
				- DefaultScanCursorView.getStartRect(cursorView).bottom;
		DefaultScanCursorView.getCursorRect(cursorView)
				.set((int) (dLeft * interpolatedTime)
						+ DefaultScanCursorView.getStartRect(cursorView).left,
						(int) (dTop * interpolatedTime)
								+ DefaultScanCursorView.getStartRect(cursorView).top,
						(int) (dRight * interpolatedTime)
								+ DefaultScanCursorView.getStartRect(cursorView).right,
						(int) (dBottom * interpolatedTime)
								+ DefaultScanCursorView.getStartRect(cursorView).bottom);
		cursorView.invalidate();
	}
}
