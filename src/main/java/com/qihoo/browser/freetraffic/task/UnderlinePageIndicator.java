/*
 * Draws one bar under the current page of a ViewPager and slides it as the pager scrolls.
 * setViewPager makes this view the pager's page-change listener. The scroll callbacks update
 * currentPage and positionOffset, invalidate, then pass the same event to the optional listener
 * set by setOnPageChangeListener. onDraw turns those two values into the bar's position, and only
 * currentPage survives a save and restore of instance state. A pager with an adapter must be bound
 * before setCurrentItem is called.
 */
package com.qihoo.browser.freetraffic.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import unnamed.PageIndicator;

/**
 * Draws a line beneath the current page in the care of a {@link ViewPager}.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentPage;
    private float positionOffset;
    private int scrollState;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
    }

    public int getSelectedColor() {
        return paint.getColor();
    }

    public void setSelectedColor(int selectedColor) {
        // The selected colour is the only style setting; the bar's height comes from the view's
        // height minus its vertical padding.
        paint.setColor(selectedColor);
        invalidate();
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }
        // The adapter count is read on every draw, so the bar width follows data changes without
        // rebinding.
        final int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // A page past the end, for example after items were removed, is clamped to the last page.
        // setCurrentItem invalidates, so the bar shows on the next draw.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int horizontalPadding = paddingLeft + paddingRight;

        float pageOffset = positionOffset;
        // Padding is taken off once, and each page step is one bar width. With width 400,
        // padding 10 on each side and 4 pages, the bar is (400-20)/4 = 95 wide and the step is 95.
        // Page 1 at offset 0.5 starts at 10+95*1.5 = 152.5 and ends at 247.5.
        final float transitionWidth = (getWidth() - horizontalPadding) / (count * 1.0f);
        final float transitionStart = paddingLeft + transitionWidth * (currentPage + pageOffset);

        canvas.drawRect(transitionStart, getPaddingTop(), transitionStart + transitionWidth, getHeight() - getPaddingBottom(), paint);
    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing; otherwise the old pager stops notifying this
        // view.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // setOnPageChangeListener keeps a single listener, so any listener set on the pager
        // earlier is replaced. Other code should listen through this view's
        // setOnPageChangeListener instead.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public void bindViewPager(ViewPager viewPager, int initialPosition) {
        setViewPager(viewPager);
        setCurrentItem(initialPosition);
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // positionOffset is left as it is; only onPageSelected while idle or the next scroll
        // callback changes it.
        currentPage = item;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle, onPageScrolled already tracks the position, so the bar is
        // snapped to the page here only when the pager is idle.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0;
            invalidate();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from this class's onSaveInstanceState.
        UnderlinePageIndicator.SavedState savedState = (UnderlinePageIndicator.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        currentPage = savedState.currentPage;
        // Only the page is restored; positionOffset keeps whatever value the field already holds.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final UnderlinePageIndicator.SavedState savedState = new UnderlinePageIndicator.SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    public static class SavedState extends BaseSavedState {
        /**
         * Parcelable needs this CREATOR, which rebuilds a SavedState through the private Parcel
         * constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: the superclass state first, then
         * currentPage.
         */
        private SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

    }
}
