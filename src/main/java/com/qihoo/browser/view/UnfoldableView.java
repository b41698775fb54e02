package com.qihoo.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.FoldFinishCallback;
import unnamed.FoldState;
import unnamed.ScanUnfoldCallback;
import unnamed.UnfoldAnimation;
import unnamed.CoverUnfoldAnimation;

/**
 * A cover of two halves over the scanner. Folding slides the halves from the edges to the middle
 * (UnfoldAnimation); unfolding slides them apart again (CoverUnfoldAnimation). Each half is drawn
 * from its own image, one pair for folding and one for unfolding.
 */
public class UnfoldableView extends View {

    private FoldState state = FoldState.UNFOLDED;
    private int foldOffset;
    private int unfoldHeight = -1;
    private int foldTopRes, foldBottomRes, unfoldTopRes, unfoldBottomRes;
    private FoldFinishCallback foldCallback;
    private ScanUnfoldCallback unfoldCallback;

    public UnfoldableView(Context context) {
        super(context);
    }

    public UnfoldableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFoldImages(int topRes, int bottomRes) {
        foldTopRes = topRes;
        foldBottomRes = bottomRes;
    }

    public void setUnfoldImages(int topRes, int bottomRes) {
        unfoldTopRes = topRes;
        unfoldBottomRes = bottomRes;
    }

    public void setOnFoldProgressListener(FoldFinishCallback callback) {
        foldCallback = callback;
    }

    public void setOnUnfoldProgressListener(ScanUnfoldCallback callback) {
        unfoldCallback = callback;
    }

    public FoldState getState() {
        return state;
    }

    /** Closes the cover; the fold callback is told when it is shut. */
    public void startFold() {
        foldOffset = getHeight() / 2;
        startAnimation(new UnfoldAnimation(this));
    }

    /** Opens the cover; the unfold callback is told when it is open. */
    public void startUnfold() {
        startAnimation(new CoverUnfoldAnimation(this));
    }

    public void release() {
        clearAnimation();
        foldCallback = null;
        unfoldCallback = null;
    }

    public static void setFoldOffset(UnfoldableView view, int offset) {
        view.foldOffset = offset;
    }

    public static void setUnfoldHeight(UnfoldableView view, int height) {
        view.unfoldHeight = height;
    }

    public static void setFoldState(UnfoldableView view, FoldState state) {
        view.state = state;
    }

    public static FoldFinishCallback getFoldCallback(UnfoldableView view) {
        return view.foldCallback;
    }

    public static ScanUnfoldCallback getOnUnfoldListener(UnfoldableView view) {
        return view.unfoldCallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean folding = state == FoldState.ISFOLDING || state == FoldState.FOLDED;
        int gap = folding ? foldOffset : unfoldHeight;
        if (gap < 0) {
            return; // fully open: nothing covers the scanner
        }
        int w = getWidth();
        int middle = getHeight() / 2;
        drawHalf(canvas, folding ? foldTopRes : unfoldTopRes, 0, middle - gap - middle, w, middle - gap);
        drawHalf(canvas, folding ? foldBottomRes : unfoldBottomRes, 0, middle + gap, w, middle + gap + middle);
    }

    private void drawHalf(Canvas canvas, int res, int left, int top, int right, int bottom) {
        if (res == 0) {
            return;
        }
        Drawable d = getResources().getDrawable(res);
        d.setBounds(left, top, right, bottom);
        d.draw(canvas);
    }
}
