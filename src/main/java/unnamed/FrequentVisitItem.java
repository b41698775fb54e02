/*
 * Builds one fixed-size tile of the frequent-visit grid: a title strip along the bottom, an image
 * area above it showing either one icon or a 2x2 grid of child icons, a top-left edit button and a
 * top-right badge. The constructor derives sizes from the given width and height and the screen
 * metrics, then runs the init methods in an order that matters, since the image area needs the
 * title height. bind wires the grid view as listener, fills the views from a UrlInfo and stores it
 * as the tag, which setCreateFoldBg later reads. Icons come from a shared LRU bitmap cache, with
 * one static default bitmap as fallback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.frequent.FrequentVisitGridView;
import com.qihoo.volley.net.LruBitmapCache;
import com.qihoo.volley.net.VolleyController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import com.qihoo.browser.R;

public class FrequentVisitItem extends FrameLayout {
	
	private static final String TAG = FrequentVisitItem.class.getName();
	
	public static WeakHashMap<String, BitmapDrawable> drawableCache = new WeakHashMap<String, BitmapDrawable>();
	
	/**
	 * Half of the most recently constructed tile's width and height; being static, each new tile
	 * overwrites them for all tiles.
	 */
	public static int centerX;
	
	public static int centerY;
	
	/**
	 * Loaded from assets by the first constructor call only, then shared; loadIcon shows it
	 * whenever no logo bitmap can be had.
	 */
	private static Bitmap defaultBitmap = null;
	
	
	/**
	 * Single-icon view filling the image area; setIcon, setAddMoreIcon and loadIcon draw into it,
	 * and its visibility is what isAddMoreShown reports on.
	 */
	private ImageView addMoreIconView;
	
	private TextView titleView;
	
	/**
	 * Pixel height of the bottom title strip, set in initTitle and read by initImageLayout, so
	 * initTitle must run first.
	 */
	int titleHeight;
	
	private FrameLayout imageLayout;
	
	private Context context;
	
	private boolean selected = false;
	
	private FrameLayout editImageLayout = null;
	
	private ImageView newTipView = null;
	
	/**
	 * Vertical layout holding the two rows of child icons used when an item has type 1.
	 */
	private View contentLayout = null;
	
	private ImageView subIconTopLeft = null;
	
	private ImageView subIconTopRight = null;
	
	private ImageView subIconBottomLeft = null;
	
	private ImageView subIconBottomRight = null;
	
	/**
	 * Bounds as {left, top, right, bottom} in tile coordinates for the image area and the
	 * edit-button container, kept in insertion order.
	 */
	private Map<View, int[]> boundsMap;
	
	private int width;
	
	private int height;
	
	private int iconSize;
	
	private float activeAlpha = 1.0f;
	
	private float inactiveAlpha = 0.7f;
	
	private int titleTextSize = 13;
	
	/**
	 * Inset for the image area: half the icon size minus 1 dp.
	 */
	private int margin;
	
	private int cacheSize = 5;
	
	public FrequentVisitItem(Context context, int width, int height, boolean isLv14) {
		super(context);
		
		if (defaultBitmap == null) {
			defaultBitmap = UrlInfo.loadLogo(getContext(), "assets/images/freqvisit/default.png");
		}
		
		if (boundsMap == null) {
			boundsMap = new LinkedHashMap<View, int[]>(cacheSize);
		} else {
			boundsMap.clear();
		}
		this.context = context;
		this.width = width;
		this.height = height;
		// Screens narrower than 720 px get smaller title text and a 13 dp edit icon, the rest 16
		// dp. Example: density 2.0 on a 720 px screen gives iconSize 32 and margin (int)(16 - 2) =
		// 14.
		if (SystemInfo.screenWidth < 720) {
			this.titleTextSize = isLv14 ? 13 : 11;
			this.iconSize = (int) (13 * SystemInfo.density);
		} else if (SystemInfo.screenWidth >= 720) {
			this.titleTextSize = isLv14 ? 14 : 12;
			this.iconSize = (int) (16 * SystemInfo.density);
		}
		margin = (int) (0.5 * this.iconSize - 1 * SystemInfo.density);
		centerX = this.width / 2;
		centerY = this.height / 2;
		// Order matters: initTitle sets titleHeight before initImageLayout uses it, and the edit
		// button and badge are added last so the FrameLayout draws them above the image area.
		initRootView();
		initTitle();
		initImageLayout();
		initEditButton();
		initNewTip();

		// Applies the current night mode and theme color right at creation.
		ThemeManager theme = ThemeManager.getInstance();
		updateStyle(theme.isNightMode(), theme.getThemeColor(), theme.getThemeName());
	}
	
	public FrequentVisitItem(Context context, int width, int height) {
	    this(context, width, height, false);
	}
	
	private void initNewTip(){
		if(null == newTipView){
			newTipView = new ImageView(context);
			newTipView.setId(R.id.nav_item_new_tip);
			addView(newTipView);
		}
		FrameLayout.LayoutParams lps = (LayoutParams) newTipView.getLayoutParams();
		Drawable newTipImage = getResources().getDrawable(R.drawable.nav_favorite_new_tip);
		int w = newTipImage.getIntrinsicWidth();
		int h = newTipImage.getIntrinsicHeight();
		if(null==lps){
			lps = new FrameLayout.LayoutParams(w, h);
		}else{
			lps.width = w;
			lps.height = h;
		}
		// Left margin of tile width minus badge width, with top-left gravity, puts the badge flush
		// in the top-right corner, e.g. 120 - 30 = 90.
		lps.leftMargin = width - w;
		lps.topMargin = 0;
		lps.gravity = Gravity.TOP | Gravity.LEFT;
		newTipView.setImageResource(R.drawable.nav_favorite_new_tip);
		// Stays hidden until setNewTipVisiable(true), which bind calls for preset items.
		newTipView.setVisibility(View.INVISIBLE);
		newTipView.setLayoutParams(lps);
	}

	private void initTitle() {
		// Reuses a child with this id if one exists, creating and adding one only when none is
		// found.
		titleView = (TextView) findViewById(R.id.item_title);
		if (null == titleView) {
			titleView = new TextView(context);
			titleView.setId(R.id.item_title);
			addView(titleView);
		}
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TruncateAt.END);
		titleView.setTextSize(this.titleTextSize);
		titleView.setTextColor(getContext().getResources().getColor(
						R.color.frequent_visit_item_text));
		
		FrameLayout.LayoutParams lps = (LayoutParams) titleView.getLayoutParams();
		// The title takes the height left below a square image area, but never less than one text
		// line plus 1 dp. Example: a 120x150 tile gives 30; a 120x120 tile gives 0, so the line
		// height plus 1 dp is used.
		titleHeight = height - width;
		if (titleHeight < titleView.getLineHeight()) {
			titleHeight = (int) (titleView.getLineHeight() + 1 * SystemInfo.density);
		}
		if (null == lps) {
			lps = new FrameLayout.LayoutParams(this.width, titleHeight);
		} else {
			lps.width = this.width;
			lps.height = titleHeight;
		}
		lps.leftMargin = 0;
		// Pins the strip to the bottom edge of the tile.
		lps.topMargin = height - titleHeight;
		lps.gravity = Gravity.TOP | Gravity.LEFT;
		titleView.setLayoutParams(lps);
	}
	
	private void initImageLayout() {
		imageLayout = new FrameLayout(getContext());
		LinearLayout vl = new LinearLayout(context);
		// 3 dp of padding around the 2x2 child grid, rounded to the nearest pixel by the + 0.5.
		int pg = (int) (3 * SystemInfo.density + 0.5);
		vl.setPadding(pg, pg, pg, pg);
		vl.setOrientation(LinearLayout.VERTICAL);
		contentLayout = vl;
		imageLayout.addView(vl , new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int spg = (int) (1.5 * SystemInfo.density + 0.5);
		subIconTopLeft = new ImageView(context);
		subIconTopLeft.setPadding(spg, spg, spg, spg);
		subIconTopRight = new ImageView(context);
		subIconTopRight.setPadding(spg, spg, spg, spg);
		subIconBottomLeft = new ImageView(context);
		subIconBottomLeft.setPadding(spg, spg, spg, spg);
		subIconBottomRight = new ImageView(context);
		subIconBottomRight.setPadding(spg, spg, spg, spg);
		LinearLayout topRow = new LinearLayout(context);
		topRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout bottomRow = new LinearLayout(context);
		bottomRow.setOrientation(LinearLayout.HORIZONTAL);
		// Weight 1 on both rows and on every cell splits the area into four equal quadrants.
		LinearLayout.LayoutParams vparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
		LinearLayout.LayoutParams hparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
		vl.addView(topRow, vparam);
		vl.addView(bottomRow, hparam);
		topRow.addView(subIconTopLeft, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
		topRow.addView(subIconTopRight, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
		bottomRow.addView(subIconBottomLeft, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
		bottomRow.addView(subIconBottomRight, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
		
		addView(imageLayout);
		
		// Added after the child grid, so it sits on top of it; setSelectedState shows one of the
		// two and hides the other.
		if (null == addMoreIconView) {
			addMoreIconView = new ImageView(context);
			addMoreIconView.setId(R.id.item_image);
			addMoreIconView.setScaleType(ScaleType.FIT_CENTER);
			imageLayout.addView(addMoreIconView , new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		
		// addView without params gave the image area default params, which are edited here in
		// place.
		FrameLayout.LayoutParams lps = (LayoutParams) imageLayout.getLayoutParams();
		// Example with density 2.0 and iconSize 32: margin 14 minus left 8 gives marginx 6, so a
		// 120x150 tile with titleHeight 30 gets a 108x108 image area at (6, 6).
		int left = (int) (4 * SystemInfo.density);
		int marginx = margin - left;
		lps.leftMargin = marginx;
		lps.topMargin = marginx;
		int w = this.width - marginx * 2;
		int h = height - titleHeight - marginx * 2;
		if (null == lps) {
			lps = new FrameLayout.LayoutParams(w, h);
		} else {
			lps.width = w;
			lps.height = h;
		}
		imageLayout.setLayoutParams(lps);
		// The 4 dp padding offsets the 4 dp taken off the margin, so the icons still start margin
		// pixels from the tile edge.
		imageLayout.setPadding(left, left, left, left);
		
		// Records the image area's bounds, e.g. {6, 6, 114, 114} in the example above.
		int[] rect = new int[] { lps.leftMargin, lps.topMargin, lps.leftMargin + lps.width, lps.topMargin + lps.height };
		boundsMap.put(imageLayout, rect);
	}
	
	private void initRootView() {
		setId(R.id.item_root);
		
		// A newly constructed view has no layout params yet, so this sets the tile's own width and
		// height as its requested size.
		FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) getLayoutParams();
		if (null == lps) {
			lps = new FrameLayout.LayoutParams(width, height);
		} else {
			lps.width = width;
			lps.height = height;
		}
		setBackgroundResource(R.color.frequent_transparent_bg);
		setLayoutParams(lps);
	}
	
	private void initEditButton() {
		// 初始化编辑按钮的容器layout
		editImageLayout = (FrameLayout) findViewById(R.id.item_edit_image_layout);
		// The clickable container is 23 dp square, larger than the icon inside it, so taps around
		// the icon also reach its listener.
		int wh = (int) (23.0F * SystemInfo.density);
		if (null == editImageLayout) {
			editImageLayout = new FrameLayout(context);
			editImageLayout.setId(R.id.item_edit_image_layout);
			FrameLayout.LayoutParams lps = (LayoutParams) editImageLayout.getLayoutParams();
			editImageLayout.setBackgroundResource(R.color.frequent_transparent_bg);
			editImageLayout.setClickable(true);
			if (lps == null) {
				lps = new FrameLayout.LayoutParams(wh, wh);
			} else {
				lps.width = wh;
				lps.height = wh;
			}
			lps.leftMargin = 0;
			lps.topMargin = 0;
			addView(editImageLayout, lps);
			// Hidden until updateEditVisibility shows it in edit mode.
			editImageLayout.setVisibility(INVISIBLE);
			
			// Bounds {0, 0, wh, wh}, e.g. {0, 0, 46, 46} at density 2.0.
			int[] rect = new int[] { lps.leftMargin, lps.topMargin, lps.leftMargin + lps.width, lps.topMargin + lps.height };
			boundsMap.put(editImageLayout, rect);
		}

		ImageView editImage = (ImageView) findViewById(R.id.item_edit_image);
		if (null == editImage) {
			editImage = new ImageView(context);
			editImage.setId(R.id.item_edit_image);
			FrameLayout.LayoutParams lps = (LayoutParams) editImage.getLayoutParams();
			if (lps == null) {
				// Without gravity the icon sits at the container's top-left corner.
				lps = new FrameLayout.LayoutParams(iconSize, iconSize);
			} else {
				lps.width = iconSize;
				lps.height = iconSize;
			}
			editImage.setImageResource(R.drawable.frequent_visit_item_edit);
			editImage.setLayoutParams(lps);
			editImageLayout.addView(editImage);
		}
	}
	
	public void layoutBounds(int l, int t, int r, int b) {
		layout(l, t, r, b);
	}
	
	public void updateStyle(boolean nightMode, int themeColor,
			String themeName) {
		// isAddMoreShown is true while the single-icon view is hidden, so only then does the child
		// grid get its day or night background.
		if (isAddMoreShown()) {
			contentLayout.setBackgroundResource(nightMode ? R.drawable.frequent_sub_icon_bg_night : R.drawable.frequent_sub_icon_bg_day);
		} else {
			contentLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		if(titleView!=null){
			if (nightMode) {
				titleView.setTextColor(getContext().getResources().getColor(R.color.frequent_visit_item_text));
				titleView.setBackgroundResource(0);
			}else{
				// In day mode only theme color 1 resets the title color and background; any other
				// color leaves the title unchanged.
				switch (themeColor) {
				case 1:
					titleView.setTextColor(getContext().getResources().getColor(R.color.frequent_visit_item_text));
					titleView.setBackgroundResource(0);
					break;
				default:
					break;
				}
				
			}
		}
	}

	/**
	 * On true gives the image area the day or night create-fold background and hides the edit
	 * button; on false clears that background and restores the edit button from the bound item.
	 */
	public void setCreateFoldBg(boolean isCreating) {
		boolean isNightMode = ThemeManager.getInstance().isNightMode();
		if (null != addMoreIconView) {
			if (isCreating) {
				imageLayout.setBackgroundResource(isNightMode ? R.drawable.frequent_create_fold_bg_night : R.drawable.frequent_create_fold_bg_day);
				setEditImageVisiable(INVISIBLE);
			} else {
				if (isAddMoreShown()) {
					imageLayout.setBackgroundResource(R.color.frequent_transparent_bg);
				} else {
					imageLayout.setBackgroundResource(R.color.frequent_transparent_bg);
				}
				UrlInfo item = (UrlInfo) getTag();
				// The tag is the UrlInfo stored by bind; edit mode is passed as true, so an item
				// with isFolderFlag false gets its edit button back, while a null tag hides it.
				updateEditVisibility(item, true);
			}
		}
	}
	
	public String getTitle() {
		// Looks the title up by id; it finds the same child that initTitle stored in titleView.
		return ((TextView) findViewById(R.id.item_title)).getText().toString();
	}
	
	public TextView getTitleView() {
		return titleView;
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleVisiable(int visiabilty) {
		titleView.setVisibility(visiabilty);
	}
	
	public void setIcon(Bitmap bitmap) {
		addMoreIconView.setImageBitmap(bitmap);
	}
	
	/**
	 * Switches to single-icon mode first so the child grid is hidden before the image is set.
	 */
	public void setAddMoreIcon(int resid) {
		
		setSelectedState(false);
		addMoreIconView.setImageResource(resid);
		
	}
	
	public void setEditImageVisiable(int visiabilty) {
		editImageLayout.setVisibility(visiabilty);
	}
	
	public void setEditImageListener(View.OnClickListener listener) {
		editImageLayout.setOnClickListener(listener);
	}
	
	public void setNewTipVisiable(boolean isVisiable){
		if(isVisiable){
			newTipView.setVisibility(View.VISIBLE);
		}else{
			newTipView.setVisibility(View.INVISIBLE);
		}
	}

	public View getImageLayout() {
		return imageLayout;
	}
	
	/**
	 * Clears a tile for reuse: hides the icon, badge and child grid, empties the title and drops
	 * both click listeners; the edit button, tag and backgrounds stay as they are.
	 */
	public void reset() {
		Log.i("kcc4", "reset" + getId());
		addMoreIconView.setImageDrawable(null);
		addMoreIconView.setVisibility(View.INVISIBLE);
		newTipView.setVisibility(View.INVISIBLE);
		titleView.setText("");
		setOnClickListener(null);
		setOnLongClickListener(null);
		contentLayout.setVisibility(INVISIBLE);
	}

	public final void bindTitle(UrlInfo item) {
		setTitleVisiable(VISIBLE);
		// Falls back to the url when the title is empty, and hides the strip when both are empty.
		if (TextUtils.isEmpty(item.title)) {
			if (!TextUtils.isEmpty(item.url)) {
				setTitle(item.url);
			} else {
				setTitleVisiable(INVISIBLE);
			}
		} else {
			setTitle(item.title);
		}
	}
	
	public final void bindContent(final UrlInfo item) {
		// Type 1 shows the 2x2 grid of child icons; any other type shows the item's own logo.
		if (item.type == 1) {
			setSelectedState(true);
			bindSubIcons(item);
		} else {
			setSelectedState(false);
			loadIcon(context, addMoreIconView, item);
		}
	}
	
	/**
	 * true shows the child grid with a themed background and hides the single icon; false does the
	 * reverse. Either way the image area is made visible with a transparent background, which
	 * clears any create-fold background.
	 */
	public void setSelectedState(boolean selected) {
		imageLayout.setVisibility(VISIBLE);
		imageLayout.setBackgroundResource(R.color.frequent_transparent_bg);
		if (selected) {
			contentLayout.setVisibility(VISIBLE);
			boolean mode = ThemeManager.getInstance().isNightMode();
			contentLayout.setBackgroundResource(mode ? R.drawable.frequent_sub_icon_bg_night : R.drawable.frequent_sub_icon_bg_day);
			addMoreIconView.setVisibility(INVISIBLE);
		} else {
			contentLayout.setVisibility(INVISIBLE);
			addMoreIconView.setVisibility(VISIBLE);
		}
	}
	
	private void bindSubIcons(final UrlInfo item) {
		List<UrlInfo> list = item.children;
		ImageView[] childviews = new ImageView[] { subIconTopLeft, subIconTopRight, subIconBottomLeft, subIconBottomRight };
		List<UrlInfo> datalist = item.children;
		// Fills the quadrants in reading order from the first four children; quadrants without a
		// child are hidden and children past the fourth are not shown. Example: three children
		// leave the bottom-right quadrant empty.
		for (int i = 0; i < childviews.length; i++) {
			if (i < datalist.size()) {
				childviews[i].setVisibility(VISIBLE);
				loadIcon(context, childviews[i], list.get(i));
			} else {
				childviews[i].setVisibility(INVISIBLE);
			}
		}
	}
	
	
	/**
	 * Checks the shared LRU cache by logo path first; on a miss it loads the logo and caches it,
	 * but a null result is not cached, so the next call tries to load again.
	 */
	private static void loadIcon(Context context, final ImageView imageView, final UrlInfo item) {
		String path = item.logoPath;
		final LruBitmapCache lruBitmapCache = VolleyController.getInstance().getLruBitmapCache();
		Bitmap bitmap = lruBitmapCache.get(path);
		if (bitmap == null) {
			try {
				bitmap = UrlInfo.loadLogo(context, path);
				if (bitmap != null) {
					lruBitmapCache.putBitmap(path, bitmap);
				}
			} catch (Exception e) {
			} catch (OutOfMemoryError e) { // logged; the default icon is shown instead
				CrashLogger.error(TAG, e.getMessage());
			}
		}
		if (bitmap != null) {
			// A found bitmap is wrapped, anti-aliased, in a BorderDrawable; otherwise the shared
			// default bitmap is shown.
			BorderDrawable bd = new BorderDrawable();
			BitmapDrawable bmd = new BitmapDrawable(bitmap);
			bmd.setAntiAlias(true);
			bd.init(context.getResources(), bmd);
			imageView.setImageDrawable(bd);
		} else {
			imageView.setImageBitmap(defaultBitmap);
		}
	}
	
	/**
	 * True when the single-icon view exists and is hidden or gone, which setSelectedState(true)
	 * causes.
	 */
	public boolean isAddMoreShown() {
		return addMoreIconView != null && addMoreIconView.getVisibility() != VISIBLE;
	}

	public void bind(final UrlInfo item, final FrequentVisitGridView gridView) {
		Log.i("kcc4", "loadData" + item.title + "   i" + getId() +"  isPined->"+item.isFolderFlag);
		// 设置事件
		setOnClickListener(gridView);
		setOnLongClickListener(gridView);

		// 加载数据
		bindTitle(item);
		bindContent(item);
		
		// The grid's editMode flag is read once here, at bind time.
		updateEditVisibility(item, gridView.editMode);
		this.setNewTipVisiable(item.isPreset());
		// setCreateFoldBg later reads this tag back as the bound item.
		setTag(item);
	}

	private final void updateEditVisibility(UrlInfo item, boolean isEditMode) {
		// Shown only in edit mode for an item whose isFolderFlag is false; a null item hides it.
		if (isEditMode && item != null && !item.isFolderFlag) {
			setEditImageVisiable(View.VISIBLE);
		} else {
			setEditImageVisiable(View.INVISIBLE);
		}
	}
}
