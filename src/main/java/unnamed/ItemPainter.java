/*
 * Base for painters that draw grid items and item overlays into given rects. Subclasses also
 * report item spacing and row and column counts. It holds an ActionListener and a
 * NavigationCardActions for subclasses to use. notifyShow and notifyHide forward to the
 * VisibilityListener and do nothing while none is set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class ItemPainter<T> {
	protected ActionListener adapter = null;
	private VisibilityListener visibilityListener = null;

	public void setVisibilityListener(VisibilityListener listener) {
		visibilityListener = listener;
	}

	public void clearVisibilityListener() {
		visibilityListener = null;
	}

	public void setAdapter(ActionListener adapter){
		this.adapter = adapter;
	}

	protected NavigationCardActions styleProvider = null;

	public void setStyleProvider(NavigationCardActions provider){
		styleProvider = provider;
	}

	public abstract void drawItem(Canvas canvas, int position, RectF rect);
	
	public abstract void drawItemOverlay(Canvas canvas, int position, RectF rect);
	
	public abstract float getItemSpacing();

	public abstract int getRowCount();
	
	public abstract int getColumnCount();

	public void notifyShow() {
		if (visibilityListener != null) {
			visibilityListener.onShow();
		}
	}

	public void notifyHide() {
		if (visibilityListener != null) {
			visibilityListener.onHide();
		}
	}
}
