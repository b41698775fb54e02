/*
 * Moves the scroll indicator image with horizontal scrolling. Each change adds (l - oldl) times
 * scrollOffsetFactor to the running contentTranslation; for example, factor 0.5 and a move from
 * 100 to 140 shifts it by 20. The matrix then applies the x scale and that translation.
 */
package unnamed;

import android.graphics.Matrix;

class MatrixScrollListener implements OnScrollChangedListener {
    final TabSwitcherViewWrapper owner;

    MatrixScrollListener(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (owner.scrollIndicator != null) {
            Matrix matrix = new Matrix();
            if (owner.scrollScaleX != 1.0F) {
                matrix.postScale(owner.scrollScaleX, 1.0F);
            }
            float offset = l * owner.scrollOffsetFactor - oldl * owner.scrollOffsetFactor;
            owner.contentTranslation = owner.contentTranslation + offset;
            matrix.postTranslate(owner.contentTranslation, 0.0F);
            owner.scrollIndicator.setImageMatrix(matrix);
        }
    }
}
