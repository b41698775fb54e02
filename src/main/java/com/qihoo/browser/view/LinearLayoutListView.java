/*
 * Shows every adapter item at once inside one vertical LinearLayout, with no recycling of its own.
 * setAdapter either rebinds the existing rows in place through refreshViews or rebuilds them.
 * loadImage later fills a row's image, looked up by URL, from a TopNewsAdapter's bitmap cache.
 * Adapter exceptions are caught and logged, not thrown.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.SoftReference;

import com.qihoo.browser.R;

import unnamed.CrashLogger;
import unnamed.ThemeManager;
import unnamed.TopNewsAdapter;

public class LinearLayoutListView extends LinearLayout {
    private Context context = null;
    private BaseAdapter adapter = null;
    private ViewGroup container = null;
    private final String tag = "LinearLayoutListView";
    
    public LinearLayoutListView(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
	
	// The inner container holds the item views, so its child count, not this layout's, is what
	// setAdapter compares with the adapter's count.
	LinearLayout container = new LinearLayout(context);
	container.setOrientation(VERTICAL);
	container.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	this.container = container;
	
	addView(this.container);
    }
    
    public void setAdapter(BaseAdapter adapter) {
	this.adapter = adapter;
	
	if (getChildCount() == 0 || adapter == null) {
		return ;
	}
	
	// Equal counts let the rows be rebound in place; any other count drops them all and asks the
	// adapter for fresh views with no convertView.
	if (this.container.getChildCount() == adapter.getCount()) {
	    refreshViews();
	} else {
	    this.container.removeAllViews();
	    
	    try {
		for (int i=0; i<adapter.getCount(); ++i) {
		    View v = adapter.getView(i, null, this.container);
		    // Null views are skipped; an exception ends the loop, keeping the rows added so far.
		    if (v != null) {
			this.container.addView(v, i);
		    }
		}
	    } catch (Exception e) {
		CrashLogger.error(tag, e.getMessage());
	    }
	}
    }
    
    public void refreshViews() {
	try {
	    for (int i=0; i<this.container.getChildCount(); ++i) {
		// The return value is ignored, so the adapter must update the passed convertView in place
		// for a refresh to show.
		adapter.getView(i, this.container.getChildAt(i), this.container);
	    }
	} catch (Exception e) {
	    CrashLogger.error(tag, e.getMessage());
	}
    }
    
    public void loadImage(String url) {
	if (TextUtils.isEmpty(url)) {
	    return ;
	}
	
	try {
	    // loadImage needs a TopNewsAdapter; any other adapter type throws here and is only logged.
	    TopNewsAdapter topNewsAdapter = (TopNewsAdapter) adapter;
	    ImageView image = topNewsAdapter.getImageViews().get(url);
	    
	    // The cache holds SoftReference values, so an entry can exist with its bitmap already
	    // reclaimed; that case, like a missing entry, falls to the day or night placeholder.
	    if (image != null 
		    && topNewsAdapter.getBitmapCache() != null
		    && topNewsAdapter.getBitmapCache().get(url) != null
		    && ((SoftReference<?>) topNewsAdapter.getBitmapCache().get(url)).get() != null) {
		image.setImageBitmap((Bitmap) ((SoftReference<?>) topNewsAdapter.getBitmapCache().get(url)).get());
		
		// The fade-in runs only when the adapter reports it is not expanded.
		if (!topNewsAdapter.isExpanded()) {
		    image.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		}
	    } else if (image != null){
		image.setImageResource(ThemeManager.getInstance().isNightMode() 
			? R.drawable.default_news_image_night 
				: R.drawable.default_news_image_light);
	    }
	} catch (Exception e) {
	    CrashLogger.error(tag, e.getMessage());
	}
    }
}
