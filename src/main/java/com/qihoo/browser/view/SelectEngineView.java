/*
 * Inflates select_engine_item into this LinearLayout as a row with an icon, a title, an extra area
 * and a hint view. The XML constructor reads attributes before inflating so the icon and title
 * resource IDs can be applied; the code-only constructor leaves both at -1 and shows the hint.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.AttrIds;

public class SelectEngineView extends LinearLayout{
	/**
	 * Despite its name, it controls the hint view's visibility, not the title.
	 */
	private boolean showTitle;
	
	private RelativeLayout rootView = null;
	private ImageView iconView = null;
	private TextView titleView = null;
	private LinearLayout extraView = null;

	private TextView badgeView = null;
	
	private int iconResId = -1;
	private int titleResId = -1;

	public SelectEngineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showTitle = true;
		readAttributes(attrs);
		initViews();
	}
	
	public SelectEngineView(Context context) {
		super(context);
		showTitle = true;
		initViews();
	}
	
	private void readAttributes(AttributeSet attrs) {
		// Indices 0, 1 and 2 are positions in AttrIds.SelectEngineAttrs; -1 marks an absent
		// resource, and the TypedArray is recycled after the reads.
		TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.SelectEngineAttrs);
		showTitle = a.getBoolean(0, true);
		iconResId = a.getResourceId(1, -1);
		titleResId = a.getResourceId(2, -1);
		a.recycle();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.select_engine_item, this);
		rootView = (RelativeLayout) findViewById(R.id.select_engine_view);
		// Children are looked up under rootView, so the layout must contain select_engine_view.
		iconView = (ImageView) rootView.findViewById(R.id.icon);
		if (iconResId != -1) {
			iconView.setImageResource(iconResId);
		}
		titleView = (TextView) rootView.findViewById(R.id.title);
		if (titleResId != -1) {
		    titleView.setText(titleResId);
		}
		extraView = (LinearLayout) rootView.findViewById(R.id.extra);
		
		badgeView = (TextView) rootView.findViewById(R.id.hint);
		// The hint is only changed if the layout has one.
		if (badgeView != null) {
			badgeView.setVisibility(showTitle ? VISIBLE : GONE);
		}
	}
	
	public void setExtraVisibility(boolean show) {
		if (extraView != null) {
			extraView.setVisibility(show ? VISIBLE : GONE);
		}
	}
	
	/**
	 * Returns the inflated inner layout, not this LinearLayout.
	 */
	public RelativeLayout getSelectedView() {
		return rootView;
	}

	public void setTextColor(int color) {
		if(titleView != null) {
		    titleView.setTextColor(color);
		}
	}
}
