/*
 * Pop-up menu built on PopupWindow that lists PopupItem rows through ItemAdapter. It reports the
 * chosen item's value, together with an arbitrary data object, to an ItemSelectedListener. Callers
 * add items, optionally set the data and listeners, then call showAt or showBelow; showAt needs an
 * Activity context that is not finishing. A static field tracks the window last shown, so
 * dismissFor can close it for a given context, and dismiss clears that field. Outside touches
 * close the window through OutsideTouchDismisser, and item clicks close it through a delayed
 * DismissRunnable.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

public class ItemPopupWindow extends PopupWindow implements View.OnClickListener
{	
	Context context;
	/**
	 * Shared with ItemAdapter, which inflates rows with it.
	 */
	LayoutInflater inflater;
	private ListView listView;
	private int itemHeight;
	private ItemSelectedListener itemListener;
	private Object data;
	private View shadowView;
	
	private int popupWidth;
	private int screenWidth;
	private int screenHeight;
	
    /**
     * Read directly by ItemAdapter; addItem is the only method here that appends to it.
     */
    List<PopupItem> items = new ArrayList<PopupItem>();
    
    /**
     * Called on item click and on outside touch, but not by dismiss itself.
     */
    DismissListener dismissListener;
    
    private BaseAdapter adapter = new ItemAdapter(this);
    
    /**
     * Set by showAt and cleared by any instance's dismiss; being static, it tracks only one window
     * at a time.
     */
    private static ItemPopupWindow current = null; 
	
    public ItemPopupWindow(Context context)
    {
        super(context);
        if(context == null)
            return;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.menu_popup_window_layout, null);
        setContentView(view);
        popupWidth = (int) context.getResources().getDimension(R.dimen.popup_menu_item_width);
        screenWidth = BrowserUtils.getScreenWidth(context);
        screenHeight = BrowserUtils.getScreenHeight(context);
        // Width is fixed from a dimension; the height wraps content, though getHeight is
        // overridden below for positioning.
        setWidth(popupWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        itemHeight = (int) context.getResources().getDimension(R.dimen.popup_menu_item_height);
        listView = (ListView) view.findViewById(R.id.popup_window_list);
        listView.setAdapter(adapter);
        if(ThemeManager.getInstance().isNightMode())
        {
        	listView.setDivider(new ColorDrawable(this.context.getResources().getColor(R.color.night_divider_line_color)));
        	// This cast also requires an Activity context.
        	listView.setDividerHeight(DisplayUtils.dpToPx((Activity) this.context, 1f));
        	listView.setBackgroundResource(R.drawable.popupwindow_shawdow_bg_night);
        }
        
        shadowView = view.findViewById(R.id.menu_shadow);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        // Outside touches reach this interceptor, which closes the window.
        setTouchInterceptor(new OutsideTouchDismisser(this));
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // showAt sets focusable again before showing, so the popup loses focus only while hidden.
        setFocusable(false);
        // Clears the tracker even when a different instance is the one recorded there.
        current = null;
    }

    public void addItem(int textResId, int value)
    {
        PopupItem item = new PopupItem();
        item.textResId = textResId;
        item.value = value;
        items.add(item);
        // Refreshes the list, so the new row appears and getHeight grows by one item height.
        adapter.notifyDataSetChanged();
    }

    public void setData(Object data)
    {
        this.data = data;
    }

    public void showAt(int x, int y)
    {
    	
        // Nothing is shown over a finishing Activity; the cast requires an Activity context.
        if (((Activity) this.context).isFinishing())
        {
        	return;
        }
        
        // Showing again dismisses first, which also clears current until the end of this method.
        if (isShowing())
        {
        	dismiss();
        }
        
        // Example: a screen height of 1920, a status bar of 60 and no full screen give max 1860;
        // with 4 items of 120 px, y = 1800 moves up to 1860 - 480 = 1380.
        int max = screenHeight;
        if (!AccountHelper.isFullScreen(this.context))
        {
            max = max - SystemInfo.statusBarHeight;
        }

        if (y + getHeight() > max)
        {
            y = max - getHeight();
        }
        
        setFocusable(true);
      // Any exception from showing is swallowed, and this window is still recorded as current
      // below.
      try {
        // If the window would run past the right edge, it opens to the left of x with the
        // right-to-left animation; for example, screen 1080, width 400 and x 900 show it at x 500.
        if(x + popupWidth > screenWidth){
            setAnimationStyle(R.style.MenuAnimationRTL);
            showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT,x - popupWidth,y);
            setFocusable(true);
        } else {
            setAnimationStyle(R.style.MenuAnimationLTR);
            showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT,x,y);
            setFocusable(true);
        }
      } catch (Exception e) {
          // ignored
      }
        
        // Night mode keeps the shadow view and posts an EmptyRunnable after 10 ms; day mode hides
        // the shadow.
        if(ThemeManager.getInstance().isNightMode())
        {
        	Runnable r = new EmptyRunnable(this);
        	shadowView.postDelayed(r, 10);
        }
        else
        {
        	shadowView.setVisibility(View.GONE);
        }
        current = this;
        // Makes the content visible again after dismissFor hid it.
        current.getContentView().setVisibility(View.VISIBLE);
    }
    
    public void showBelow(View anchor)
    {
    	int[] location = new int[2];
    	anchor.getLocationInWindow(location);
    	// x is a quarter of SystemInfo.screenWidth regardless of the anchor; y is the anchor's top
    	// edge in window coordinates.
    	int x = SystemInfo.screenWidth / 4;
    	int y = location[1];
    	showAt(x,y);
    }

    public void setItemListener(ItemSelectedListener listener)
    {
        itemListener = listener;
    }
    
    @Override
    public void onClick(View v) {
        // Closing is posted 50 ms later while the listeners run at once, so they are called while
        // the window is still showing.
        Runnable r = new DismissRunnable(this);
        getContentView().postDelayed(r, 50);
        PopupItem item = (PopupItem) v.getTag();
        if (itemListener != null)
        	itemListener.onItemSelected(item.value, data);
        if (dismissListener != null)
        	dismissListener.onDismiss();
    }

	@Override
	public int getHeight()
	{
		// Computed from the item count rather than measured; for example, 3 items of 120 px give
		// 360, which showAt uses to keep the window on screen.
		return items.size() * itemHeight;
	}
	
	private boolean isOwnedBy(Context context) {
		return this.context.equals(context);
	}
	
	public static void dismissFor(Context context) {
		// Closes the tracked window only if it was built with the given context, hiding its
		// content first.
		if (current != null && current.isOwnedBy(context)) {
			current.getContentView().setVisibility(View.GONE);
			current.dismiss();
		}
	}
}
