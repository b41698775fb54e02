/*
 * List view that decides item clicks itself, from the distance between the touch down and up
 * points. setOnItemClickListener keeps the listener in this class, and dispatchTouchEvent calls it
 * on an up event that stayed within the touch slop. Every event still goes to ListView afterwards,
 * so scrolling and pressed states work as usual.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

public class TouchClickListView extends ListView {
	private float touchSlop;

	private float downX;//碰触点的X坐标
	private float downY;//碰触点的Y坐标

	private AdapterView.OnItemClickListener itemClickListener;

	public TouchClickListView(Context context) {
		super(context);
		initTouchSlop(context);
	}

	private void initTouchSlop(Context context) {
		Resources resources = context.getResources();
		// The slop is a resource dimension in pixels, so it scales with screen density.
		touchSlop = resources.getDimension(DimenIds.common_5dp);
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Clicks are fired from dispatchTouchEvent only, so the list itself keeps no listener.
		super.setOnItemClickListener(null);
		itemClickListener = listener;
	}

	/** 
	 * 判断是down，up，down到up的滑动距离，决定是否派发item点击事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Without a listener the list behaves as a plain ListView.
		if (itemClickListener == null) {
			return super.dispatchTouchEvent(event);
		}

		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
		break;

		case MotionEvent.ACTION_UP:
			// The movement is the sum of the x and y offsets. With a slop of 10 px, moving 4 px
			// across and 3 down sums to 7 and counts as a click.
			result = Math.abs(event.getX()-downX)+Math.abs(event.getY()-downY) < touchSlop;
			if (result) {
				int position = this.pointToPosition((int) event.getX(), (int) event.getY());
				if (position >= 0) {
					// Subtracting the first visible position turns the adapter position into a
					// child index, because only visible rows are children.
					itemClickListener.onItemClick(this, this.getChildAt(position-getFirstVisiblePosition()), 
							position, this.getAdapter().getItemId(position));
				} else {
					// A tap that hits no row still reaches the listener, with a null view and -1
					// as both position and id.
					itemClickListener.onItemClick(this, null, -1, -1);
				}
			}
		break;
		}
		// The event is always passed on, and the value returned is ListView's own, not the click
		// decision.
		return super.dispatchTouchEvent(event);
	}
}
