/*
 * Arranges children in a grid of equal-width columns, filling each row left to right before moving
 * down. The width is split evenly between columns, and every cell takes the first child's measured
 * size, with gap pixels between rows only. Columns, rows and gap come from styled attributes at
 * indexes 1, 2 and 0. They default to 4 columns, rows computed from the child count, and the
 * menu_span_y dimension.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.browser.R;

import unnamed.AttrIds;

public class MenuGrid extends ViewGroup {
    private int columns;
    private int rows;
    private int gap;
    
    public MenuGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AttrIds.menu_grid);
        // columns divides the width in onMeasure and the child count in both methods, so it must
        // not be 0.
        columns = typedArray.getInt(1, 4);
        rows = typedArray.getInteger(2, -1);
        gap = typedArray.getDimensionPixelSize(0, getResources().getDimensionPixelSize(R.dimen.menu_span_y));
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        
        // Integer division drops the remainder, e.g. 1000 px over 3 columns gives 333 px cells and
        // a measured width of 999.
        int childWidth = parentWidth / columns;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(-1, MeasureSpec.UNSPECIFIED);
        
        for (int i=0, len=getChildCount(); i<len; ++i) {
            View child = getChildAt(i);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        
        // Requires at least one child. rows is the attribute value, or is computed from the child
        // count when the attribute is absent, until the first onLayout replaces it.
        if (rows < 0) {
            rows = (getChildCount() + (columns - 1)) / columns;
        }
        // e.g. 10 children in 4 columns give 3 rows, so the height is 3 cell heights plus 2 gaps.
        setMeasuredDimension(columns * childWidth, 
            rows * getChildAt(0).getMeasuredHeight() + gap * ((rows) - 1));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Each layout recomputes rows from the child count, overriding any rows attribute for
        // later measures.
        rows = (childCount + (columns - 1)) / columns;
        
        View child = getChildAt(0);
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        
        int childX;
        int childY = getPaddingTop();
        int index = 0;
        
        for (int i=0; i<rows && index < childCount; ++i) {
            childX = getPaddingLeft();
            for (int j=0; j<columns && index<childCount; ++j) {
                child = getChildAt(index);
                child.layout(childX, childY, childX + childWidth, childY + childHeight);
                childX += childWidth;
                ++index;
            }
            // Rows step down by the first child's height plus gap, and every child is laid out in
            // that one cell size whatever its own measured size.
            childY += childHeight + gap;
        }
    }
}
