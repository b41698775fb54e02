/*
 * Shows adapter views in one horizontal row inside a scroll view and links that row to an outer
 * page scroller. On each touch event dispatchTouchEvent records finger positions, and
 * updateScrollState works out the drag direction and whether the row has reached its right end.
 * The result goes to the adapter's scrollable flag through setAllowNavigationPageScroll and to the
 * ActionListener. Scrolling past about one item fires a one-time image-load callback.
 * loadItemImage and onThemeModeChanged bind cached cover bitmaps or a theme-dependent placeholder
 * to the item views.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import com.qihoo.browser.R;

import unnamed.HotNovelAdapter;
import unnamed.HotVideoAdapter;
import unnamed.BrowserUtils;
import unnamed.ThemeModeListener;
import unnamed.ThemeManager;
import unnamed.ActionListener;
import unnamed.ItemImageLoadListener;
import unnamed.OnListItemClickListener;
import unnamed.CrashLogger;

public class HorizontalListView extends HorizontalScrollView implements
    ThemeModeListener {
  private final String tag = "HorizontalListView";
  private Context context = null;
  private BaseAdapter adapter = null;
  private ViewGroup contentLayout = null;
  private OnListItemClickListener onListItemClickListener;
  private ItemImageLoadListener imageLoadListener;
  private int loadBatchSize;

  private HashMap<String, Boolean> pageScrollStates;
  private ActionListener actionListener;
  private int itemPaddingLeft;
  private int itemSpacing;
  private int itemPaddingRight;
  /**
   * Starts true and is cleared after the first load trigger in onScrollChanged; only the setter
   * turns it back on.
   */
  private boolean needScrollLoadImage = true;
  /**
   * Padding is counted twice per side and spacing once. For example, a 720 px screen with paddings
   * of 10 and spacing 8 gives 720 - (20 + 8 + 20) = 672.
   */
  private int scrollAreaWidth;
  private float downY;
  private float downX;
  private float currentY;
  private float currentX;
  private boolean isScrollingRight;

  public HorizontalListView(final Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.context = context;
    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    // A HorizontalScrollView holds a single direct child, so all item views go into this
    // LinearLayout.
    contentLayout = linearLayout;
    this.addView(contentLayout);
    setHorizontalScrollBarEnabled(false);
    pageScrollStates = new HashMap<>();
    itemPaddingLeft = 2 * this.context.getResources().getDimensionPixelSize(
        R.dimen.horizontal_list_item_padding_left);
    itemPaddingRight = 2 * this.context.getResources().getDimensionPixelSize(
        R.dimen.horizontal_list_item_padding_right);
    itemSpacing = 1 * this.context.getResources().getDimensionPixelSize(
        R.dimen.horizontal_list_item_spacing);
    scrollAreaWidth = BrowserUtils.getScreenWidth(this.context)
        - (itemPaddingLeft + itemSpacing + itemPaddingRight);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // A large AT_MOST height bound lets the row measure to its content height instead of being
    // limited by the parent.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911,
        MeasureSpec.AT_MOST));
  }

  @Override
  protected void onConfigurationChanged(Configuration configuration) {
    // Screen width changes on rotation, so the right-end threshold is computed again.
    super.onConfigurationChanged(configuration);
    scrollAreaWidth = BrowserUtils.getScreenWidth(context)
        - (itemPaddingLeft + itemSpacing + itemPaddingRight);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    try {
      if ((event.getAction() != MotionEvent.ACTION_DOWN)
          && (event.getAction() != MotionEvent.ACTION_UP)) {
        event.getAction();
      }
    } catch (Exception e) {
      CrashLogger.error(tag, e.getMessage());
    }
    return super.onTouchEvent(event);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    float mX = event.getX();
    float mY = event.getY();
    // Calls actionListener without a null check, so it must be set before any up or cancel event
    // arrives.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      downX = mX;
      downY = mY;
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      currentX = mX;
      currentY = mY;
      setAllowNavigationPageScroll(false);
      actionListener.onAction(65667094, "ScrollableFalse");
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      currentX = mX;
      currentY = mY;
    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      setAllowNavigationPageScroll(false);
      actionListener.onAction(65667094, "ScrollableFalse");
    }

    // Runs after every branch, so its decision replaces the disable sent on up or cancel. A
    // release at the right end while dragging right leaves scrolling enabled.
    updateScrollState("ACTION_MOVE_ALL");
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);

    if (!needScrollLoadImage || contentLayout.getChildAt(0) == null) {
    } else if (getScrollX() > contentLayout.getChildAt(0).getMeasuredWidth() * 10 / 9) {
      needScrollLoadImage = false;
      imageLoadListener.onImageLoad(true);
    }
  }

  private void updateScrollState(String actionName) {
    // Direction is updated only after a down at nonzero x and y. A finger moving left, with downX
    // above currentX, sets isScrollingRight; equal positions keep the previous value.
    if ((downX != 0.0F) && (downY != 0.0F)) {
      if (downX - currentX > 0.0F) {
        isScrollingRight = true;
      }
      if (currentX - downX > 0.0F) {
        isScrollingRight = false;
      }
    }
    try {
      // The right end counts as reached when the visible width covers the rest of the row: scrollX
      // 830 plus 672 is 1502, which is at least a row width of 1500.
      if ((getScrollX() + scrollAreaWidth >= (contentLayout.getMeasuredWidth()))
          && isScrollingRight) {
        setAllowNavigationPageScroll(true);
        actionListener.onAction(65667095, "ScrollableTrue");
      } else {
        setAllowNavigationPageScroll(false);
        actionListener.onAction(65667094, "ScrollableFalse");
      }
    } catch (Exception e) {
      CrashLogger.error(tag, e.getMessage());
    }
  }

  public void setActionListener(ActionListener actionListener) {
    this.actionListener = actionListener;
  }

  public void setNeedScrollLoadImage(boolean needScrollLoadImage) {
    this.needScrollLoadImage = needScrollLoadImage;
  }

  public void setAllowNavigationPageScroll(boolean allow) {
    // Only the two known adapter types carry the flag; any other adapter is left untouched.
    if ((adapter instanceof HotVideoAdapter))
      ((HotVideoAdapter) adapter).setScrollable(allow);
    else if ((adapter instanceof HotNovelAdapter))
      ((HotNovelAdapter) adapter).setScrollable(allow);
  }

  public void setLoadBatchSize(int batchSize) {
    loadBatchSize = batchSize;
  }

  public void putPageScrollState(String key, boolean scrollAble) {
    pageScrollStates.put(key, scrollAble);
  }

  public void setOnListItemClickListener(
      OnListItemClickListener listener) {
    onListItemClickListener = listener;
  }

  public void setOnItemImageLoadListener(
      ItemImageLoadListener loadListener) {
    imageLoadListener = loadListener;
  }

  public void setAdapter(final BaseAdapter baseAdapter) {
    adapter = baseAdapter;
    if ((getChildCount() == 0) || (baseAdapter == null))
      return;
    contentLayout.removeAllViews();
    int index = 0;
    // Every item view is built fresh with no recycled view and inserted at its adapter position,
    // so child i matches item i.
    while (index < baseAdapter.getCount()) {
      View view = baseAdapter.getView(index, null, contentLayout);
      if (view != null) {
        contentLayout.addView(view, index);
      }
      ++index;
    }
  }

  /**
   * params is the key into both the pending ImageView map and the bitmap cache, and each cache
   * entry is unwrapped with get(). A view without a cached bitmap gets the placeholder for the
   * current theme mode, and exceptions are only logged.
   */
  public void loadItemImage(String params) {
    try {
      int index = R.drawable.horizontal_list_index;
      if ((adapter instanceof HotVideoAdapter)) {
        HotVideoAdapter videoAdapter = (HotVideoAdapter) adapter;
        ImageView imageView = videoAdapter.getPendingImages().get(
            params);
        if ((imageView == null)
            || (videoAdapter.getBitmapCache() == null)
            || (videoAdapter.getBitmapCache().get(params) == null)) {
          if (imageView != null) {
            imageView.setImageResource(!ThemeManager.getInstance().isThemeModeEnabled() ? index
                : R.drawable.horizontal_list_local_image_view_icon);
          }
        } else {
          imageView.setImageBitmap(videoAdapter.getBitmapCache()
              .get(params).get());
          imageView.startAnimation(AnimationUtils.loadAnimation(
              context, android.R.anim.fade_in));
        }
      } else if ((adapter instanceof HotNovelAdapter)) {
        HotNovelAdapter novelAdapter = (HotNovelAdapter) adapter;
        final ImageView imageView = novelAdapter.getCoverViews().get(params);
        if ((imageView != null)
            && (novelAdapter.getBitmapCache() != null)
            && (novelAdapter.getBitmapCache().get(params) != null)) {
          imageView.setImageBitmap(novelAdapter.getBitmapCache()
              .get(params).get());
          imageView.startAnimation(AnimationUtils.loadAnimation(
              context, android.R.anim.fade_in));
        } else if (imageView != null) {
          imageView.setImageResource(ThemeManager.getInstance().isThemeModeEnabled() ? R.drawable.horizontal_list_local_image_view_icon : R.drawable.horizontal_list_index);
        }
      }
    } catch (Exception e) {
      CrashLogger.error(tag, e.getMessage());
    }
  }

  @Override
  public void onThemeModeChanged(boolean pagerHotListTitleColor, int rank,
      String pagerHotListClusterTitleColor) {
    // Relies on child i showing adapter item i, as setAdapter arranges, to find each cover by
    // position. The boolean chooses between the on-theme and normal resources for text, background
    // and placeholder.
    try {
      int i = 0;
      while (i < contentLayout.getChildCount()) {

        ((TextView) contentLayout.getChildAt(i).findViewById(R.id.wapsite_item_name))
            .setTextColor(context.getResources().getColor(
                pagerHotListTitleColor ? R.color.on_theme_mode_changed_title_view_text_color : R.color.wapsite_item_name_text_color));
        ((TextView) contentLayout.getChildAt(i).findViewById(R.id.wapsite_item_title))
            .setTextColor(context.getResources().getColor(R.color.title_text_color_night));
        ((RelativeLayout) contentLayout.getChildAt(i).findViewById(R.id.relative_sites_item))
            .setBackgroundResource(pagerHotListTitleColor ? R.drawable.horizontal_list_relative_sites_item_bg_on : R.drawable.horizontal_list_relative_sites_item_bg);
        ImageView view = (ImageView) contentLayout.getChildAt(i).findViewById(R.id.wapsite_item_bg);
        if ((adapter instanceof HotVideoAdapter)) {
          if (((HotVideoAdapter) adapter).getBitmapCache() == null
              || ((HotVideoAdapter) adapter).getVideo(i) == null
              || ((HotVideoAdapter) adapter).getBitmapCache().get(
                    ((HotVideoAdapter) adapter).getVideo(i)
                        .getCover()) == null)
            view.setImageResource(pagerHotListTitleColor ? R.drawable.horizontal_list_local_image_view_icon : R.drawable.horizontal_list_index);
          else {
            view.setImageBitmap(((HotVideoAdapter) adapter)
                .getBitmapCache()
                .get(((HotVideoAdapter) adapter).getVideo(i)
                    .getCover()).get());
          }
        } else if ((adapter instanceof HotNovelAdapter)) {
          if (((HotNovelAdapter) adapter).getBitmapCache() == null
              || ((HotNovelAdapter) adapter).getNovel(i) == null
              || ((HotNovelAdapter) adapter).getBitmapCache().get(
                    ((HotNovelAdapter) adapter).getNovel(i)
                        .getCover()) == null)
            view.setImageResource(pagerHotListTitleColor ? R.drawable.horizontal_list_local_image_view_icon : R.drawable.horizontal_list_index);
          else {
            view.setImageBitmap(((HotNovelAdapter) adapter)
                .getBitmapCache()
                .get(((HotNovelAdapter) adapter).getNovel(i)
                    .getCover()).get());
          }
        }
        i = i + 1;
      }
    } catch (Exception e) {
      CrashLogger.error(tag, e.getMessage());
    }
  }
}
