/*
 * Shows one speed-dial folder as an overlay: a top and a bottom mask split at topViewHeight, and a
 * centered panel with a title input above a scrolling grid. The container binds a folder with
 * setUrlInfo and sets the start child. The first layout with real height caches screen rects and
 * runs animateOpen, and animateClose later shrinks the panel back. Grid drags and presses go to
 * the container, and positions are converted between grid and container coordinates through those
 * cached rects.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qihoo.browser.frequent.FrequentVisitGridView;
import com.qihoo.browser.navigation.FoldEditText;
import com.qihoo.browser.R;

public class FoldView extends FrameLayout implements FrequentItemListener {


	/**
	 * Shared mask color, read in the constructor, so changing it affects only FoldViews built
	 * afterwards.
	 */
	public static int maskColor = Color.parseColor("#4d000000");
	/**
	 * The expand or collapse set now playing; it is cancelled before the next one starts, and
	 * FoldCollapseAnimListener clears it after a collapse.
	 */
	Animator runningAnimator = null;

	FoldOpenListener foldOpenListener = null;

	
	FoldEditText searchInput = null;

	private FrequentVisitGridView gridView = null;

	private View placeholderView = null;

	/**
	 * Bound by setUrlInfo; title saves, drags and presses all read it without a null check.
	 */
	private UrlInfo folderInfo = null; // the viewmodel

	/**
	 * Start-to-end size ratios computed by animateOpen and used later as the collapse targets;
	 * they stay 0 if animateOpen never reached its animating branch.
	 */
	private float animScaleX;
	private float animScaleY;

	private int parentIndex = -1;

	LinearLayout contentLayout = null;

	/**
	 * Screen rects refreshed on every layout that has height: the scroller, the container's
	 * visible area with its screen offset, and the panel. The drag and hit-test maths reads them.
	 */
	private Rect gridRectOnScreen = new Rect();
	private Rect windowRect = new Rect();
	private Rect contentRect = new Rect();
	private Point screenOffset = new Point();

	private SpeedDialContainer foldController;
	private int originalIndex = -1;
	private View startAnimChild = null;
	private Rect animStartRect;
	private Rect cachedRect = null;
	private int dragedIndex = -1;
	private boolean hasLaidOut = false;
	/** The folder grid is in edit mode; set by SpeedDialContainer.setEditMode. */
	boolean editing = false;
	/** The folder opened while the pages were in edit mode, so closing it brings that mode back. */
	boolean restoreEditMode = false;
	/**
	 * Read by updateStyle to hide or show the top mask.
	 */
	public boolean topHidden = false;
	/**
	 * Captured once in the constructor; updateStyle uses it for the title text color, while the
	 * title background follows the theme current at call time.
	 */
	private boolean nightMode = false;
	private ScrollView scrollView = null;
	private int topViewHeight = 0;
	private View topMask = null;
	private View bottomMask = null;

	public FoldView(SpeedDialContainer container, Context context) {
		super(context);
		foldController = container;
		LayoutInflater lif = LayoutInflater.from(context);

		contentLayout = (LinearLayout) lif.inflate(
				R.layout.speeddial_folder_content, null);

		this.setId(R.id.speeddial_folder);


		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		this.topMask = new View(context);
		this.topMask.setBackgroundColor(maskColor);
		this.bottomMask = new View(context);
		this.bottomMask.setBackgroundColor(maskColor);
		
		this.addView(this.topMask);
		this.addView(this.bottomMask);
		this.addView(contentLayout, lp);
		gridView = (FrequentVisitGridView) contentLayout
				.findViewById(R.id.folder_grid);
		gridView.setOnFolderListener(this);
		scrollView = (ScrollView) contentLayout
				.findViewById(R.id.folder_content_scroller);
		
		searchInput = (FoldEditText) contentLayout
				.findViewById(R.id.folder_title_input);
		searchInput.setShowDeleteOnFocus(true);
		updateStyle();
		// nightMode was still false in the updateStyle call above, so the night branch calls
		// updateStyle again once the flag is set.
		nightMode = ThemeManager.getInstance().isNightMode();
		if (nightMode) {
			contentLayout
					.setBackgroundResource(R.drawable.speeddial_folder_bg_night);
			gridView.updateChildren(nightMode, 0, "");
			updateStyle();
		}


		topMask.setOnClickListener(new FoldCloseClickListener(this, container));
		bottomMask.setOnClickListener(new FoldCloseClickListener(this, container));
		contentLayout.setClickable(true);
	}

	public View getContent() {
		return contentLayout;
	}

	/**
	 * Sizes the scroller for the folder's item count; the new height applies at the next layout
	 * pass.
	 */
	public void setUrlInfo(UrlInfo viewModel) {
		
		int height = gridView.computeHeightForCount(getContext(),viewModel.children.size());
		scrollView.getLayoutParams().height = height;
		this.folderInfo = viewModel;
		searchInput.getEditText().setText(folderInfo.title);
		gridView.setItems(folderInfo.children);
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		this.topMask.layout(left, top, right, top + topViewHeight);
		this.bottomMask.layout(left, top + topViewHeight, right, bottom);
		int currentHeight = contentLayout.getMeasuredHeight();
		// Example: bounds 0..1000 and a 600-pixel panel give offsetTop 200, so the panel spans
		// 200..800.
		int offsetTop = (bottom - top - currentHeight) / 2;

		// centered horizontally
		int currentWidth = gridView.getMeasuredWidth();
		// Uses the grid's measured width and right only: right 720 and width 600 place the panel
		// at 60..660.
		int offsetLeft = (right - currentWidth) / 2;

		contentLayout.layout(offsetLeft, offsetTop, (currentWidth + right) / 2,
				offsetTop + currentHeight);
		// Zero-height layouts are skipped, so no rects are cached from an empty frame and opening
		// waits for a real size.
		if (bottom - top > 0) {
			
			scrollView.getGlobalVisibleRect(gridRectOnScreen);
			foldController.getGlobalVisibleRect(windowRect, screenOffset);
			contentLayout.getGlobalVisibleRect(contentRect);
			// run the open animation once, after the first layout
			if (!hasLaidOut){
				hasLaidOut = true;
				animateOpen();
			}
			
		}

	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Moves, scales and fades the panel in from 0.2 alpha over 250 ms, going from the start
	 * child's rect to the panel's laid-out rect, while both masks fade in alongside. On API level
	 * 14 or lower it only reports the folder as open.
	 */
	public void animateOpen() {

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			if (runningAnimator != null) {
				runningAnimator.cancel();
			}
			animStartRect = new Rect();
			startAnimChild.getGlobalVisibleRect(animStartRect);
			// An empty rect, as for a child that is not visible on screen, leaves nothing to grow
			// from, so the folder is simply shown.
			if (animStartRect.height() ==0 && animStartRect.width() == 0)
			{
				//just show the view
				if (foldOpenListener !=null)
				{
					foldOpenListener.onFoldOpened();
				}
				return;
			}
			
			Rect start = new Rect(animStartRect);
			Rect end = new Rect(contentRect);
			// Subtracting the container's screen offset turns both screen rects into
			// container-relative positions for the X and Y animators.
			start.offset(-screenOffset.x, -screenOffset.y);
			end.offset(-screenOffset.x, -screenOffset.y);
			// Example: a 150-pixel-high start cell and a 600-pixel-high panel give animScaleY
			// 0.25.
			animScaleY = (float) start.height() / end.height();
			animScaleX = (float) start.width() / end.width();

			// A top-left pivot keeps the scaled panel's corner on the animated X and Y.
			contentLayout.setPivotX(0);
			contentLayout.setPivotY(0);
			ObjectAnimator x = ObjectAnimator.ofFloat(contentLayout, View.X,
					(float) start.left, (float) end.left);
			ObjectAnimator y = ObjectAnimator.ofFloat(contentLayout, View.Y,
					(float) start.top, (float) end.top);
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentLayout,
					View.SCALE_X, animScaleX, 1f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentLayout,
					View.SCALE_Y, animScaleY, 1f);
			ObjectAnimator alpha = ObjectAnimator
					.ofFloat(contentLayout, View.ALPHA, 0.2f, 1f);

			AnimatorSet set = new AnimatorSet();
			set.play(x).with(y).with(scaleX).with(scaleY).with(alpha);
			set.setDuration(250);
			set.setInterpolator(new DecelerateInterpolator());
			set.addListener(new FoldExpandAnimListener(this));
			set.start();
			runningAnimator = set;

			ObjectAnimator alphaMask = ObjectAnimator.ofFloat(topMask,
					View.ALPHA, 0.2f, 1f);
			alphaMask.setDuration(250);

			alphaMask.start();

			ObjectAnimator alphaBottomMask = ObjectAnimator.ofFloat(bottomMask,
					View.ALPHA, 0.2f, 1f);
			alphaBottomMask.setDuration(250);

			alphaBottomMask.start();

		} else {

			if (foldOpenListener != null) {
				foldOpenListener.onFoldOpened();
			}
		}
	}

	/**
	 * Reverses the open animation toward the saved start rect, and FoldCollapseAnimListener tells
	 * listener when it ends. On API level 14 or lower, listener is called at once with null.
	 */
	public void animateClose(Animation.AnimationListener listener) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (runningAnimator != null) {
				runningAnimator.cancel();
			}
			Rect start;
			// Without a rect from animateOpen, this uses the start child's current rect, or an
			// empty rect when no child is set.
			if (animStartRect == null) {
				start = new Rect();
				if (startAnimChild != null) {
					startAnimChild.getGlobalVisibleRect(start);
				}
			} else {
				start = new Rect(animStartRect);
			}
			start.offset(-screenOffset.x, -screenOffset.y);


			// Single-value animators start from the current property values, so a close that
			// interrupts the open carries on from wherever the panel is.
			ObjectAnimator x = ObjectAnimator.ofFloat(contentLayout, View.X,
					(float) start.left);
			ObjectAnimator y = ObjectAnimator.ofFloat(contentLayout, View.Y,
					(float) start.top);
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentLayout, View.SCALE_X, animScaleX);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentLayout, View.SCALE_Y, animScaleY);
			
			ObjectAnimator alpha = ObjectAnimator
					.ofFloat(contentLayout, ALPHA, 0.2f);

			AnimatorSet set = new AnimatorSet();
			set.play(x).with(y).with(scaleX).with(scaleY).with(alpha);
			set.setDuration(250);
			set.setInterpolator(new DecelerateInterpolator());
			set.addListener(new FoldCollapseAnimListener(this, listener));
			set.start();

			runningAnimator = set;

			ObjectAnimator alphaMask = ObjectAnimator.ofFloat(topMask,
					View.ALPHA, 1f, 0.2f);
			alphaMask.setDuration(250);

			alphaMask.start();
			ObjectAnimator alphaBottomMask = ObjectAnimator.ofFloat(bottomMask,
					View.ALPHA, 1f, 0.2f);
			alphaBottomMask.setDuration(250);
			alphaBottomMask.start();

		} else {
			if (listener != null) {
				listener.onAnimationEnd(null);
			}

		}

	}

	public int getParentIndex() {
		return parentIndex;
	}

	public void setParentIndex(int parentIndex) {
		this.parentIndex = parentIndex;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		gridView.setOnFolderListener(null);
	}

	public FrequentVisitGridView getGridView() {
		return gridView;
	}

	public void setActionListener(ActionListener l) {
		this.gridView.setActionListener(l);
	}

	public void setPage(int currentpage) {
		gridView.setPage(currentpage);
	}

	public boolean isInputActive() {
		return searchInput.getEditText().hasFocus();
	}

	/**
	 * Sees Back before the input method does; while the title has focus, it saves the title, hides
	 * the keyboard and consumes the key.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isInputActive()) {
			// exit input
			exitSearchMode();

			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}

	/** A folder whose title is being typed closes at once, without the collapse animation. */
	public boolean canCloseDirectly() {
		return isInputActive();
	}

	/** Ends the title editing (saving the title) and removes the folder without animating. */
	public void closeDirectly() {
		exitSearchMode();
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	/**
	 * Moves focus off the edit text onto its wrapper, hides the keyboard on a later message-queue
	 * pass, then saves the trimmed title.
	 */
	public void exitSearchMode() {

		// fold input
		searchInput.getEditText().clearFocus();
		searchInput.requestFocus();

		this.post(new HideSoftInputTask(this));

		// update data source
		String newTitle = searchInput.getEditText().getText().toString().trim();

		if (TextUtils.isEmpty(newTitle)) {
			// Example: a title of only spaces trims to empty, so the old title is restored and
			// nothing is saved; an unchanged title saves nothing either.
			searchInput.getEditText().setText(folderInfo.title);
		} else if (!newTitle.equals(folderInfo.title)) {

			folderInfo.title = newTitle;
			FrequentVisits.updateItem(getContext(), folderInfo);
			foldController.updateGridItem(parentIndex, null);

		}
		updateStyle();
	}

	final void updateStyle() {

		boolean isNight = ThemeManager.getInstance().isNightMode();
		searchInput.setBackgroundResource(isNight ? R.drawable.speeddial_folder_title_bg_night
				: R.drawable.speeddial_folder_title_bg);
		searchInput.getEditText().setTextColor(
				Color.parseColor(nightMode ? "#71719e" : "#6f7174"));
		this.topMask.setVisibility(topHidden ? View.GONE : View.VISIBLE);

	}

	public void setNavigationActionListener(SpeedDialContainer l) {

	}

	/**
	 * Records the dragged position, ends the container's current drag and starts a new one for the
	 * same child, converting the offset from grid to container coordinates.
	 */
	@Override
	public void onDragMove(int position, int x, int y, Point itemOffset) {
		originalIndex = position;
		dragedIndex = position;

		foldController.onDragEnd(true);
		// Example: itemOffset (20, 30), grid rect origin (50, 400), screenOffset.y 100 and no
		// scroll give (70, 330); x gets no screenOffset.x term.
		foldController.startDrag(folderInfo.children.get(position), x, y,
				new Point(itemOffset.x + gridRectOnScreen.left, itemOffset.y
						+ gridRectOnScreen.top - screenOffset.y
						- scrollView.getScrollY()));

		updateStyle();
	}

	public int getOriginalIndex() {
		return originalIndex;
	}

	/**
	 * Lets the container handle an empty folder, rebinds the grid, refreshes the parent cell if
	 * items remain, and closes the folder once only one item is left.
	 */
	@Override
	public void onItemPress(FrequentVisitItem item) {
		foldController.removeEmptyFolder(folderInfo);
		
		gridView.setItems(folderInfo.children);
		if (folderInfo.children.size() > 0) {
			//changes to the parent grid
			foldController.updateGridItem(parentIndex,null);
			if (folderInfo.children.size() == 1) {
				// cancel the open view
				foldController.closeFolder(false, false);
			}
		}

	}

	@Override
	public void onItemRelease(FrequentVisitItem item) {
		foldController.closeFolder(false, false);

	}

	/**
	 * Inverse of the offset applied in onDragMove: with the same rects, (70, 330) maps back to
	 * grid-local (20, 30).
	 */
	public int getItemIndexAt(int x, int y) {

		int relativeX = x - gridRectOnScreen.left;
		int relativeY = y - gridRectOnScreen.top + screenOffset.y + scrollView.getScrollY();
		return gridView.getPositionAt(relativeX, relativeY);
	}

	/**
	 * Offsets the cell origin by the grid's screen rect only, with no container offset or scroll
	 * term, unlike getItemIndexAt.
	 */
	public Point getItemLocation(int pos) {
		Point cellOrigin = gridView.getCellOrigin(pos);

		return new Point(cellOrigin.x + gridRectOnScreen.left, cellOrigin.y + gridRectOnScreen.top);
	}

	public int getDragedIndex() {
		return dragedIndex;
	}

	// not exactly contains, consideration for dropping action
	public boolean isOutOfBounds(int centerY, int height, int centerX, int width) {

		// Counts the dragged box as outside unless it overlaps the panel, in container
		// coordinates, by at least 5 dp on both axes.
		Rect cachedRect = new Rect(contentRect);
		cachedRect.offset(-screenOffset.x, -screenOffset.y);

		// Truncated to whole pixels: density 2 gives 10 and density 1.5 gives 7. With 10, a box
		// whose top is 5 pixels above the panel's bottom already counts as outside.
		int shrinkPix = (int) (5 * SystemInfo.density);
		return centerY - height / 2 + shrinkPix > cachedRect.bottom
				|| height / 2 + centerY - shrinkPix < cachedRect.top
				|| width / 2 + centerX - shrinkPix < cachedRect.left
				|| shrinkPix + (centerX - width / 2) > cachedRect.right;
	}

	public void setDragedIndex(int dragedIndex) {
		this.dragedIndex = dragedIndex;
	}

	public void setStartAnimChild(View startAnimChild) {
		this.startAnimChild = startAnimChild;
	}

	public void setFoldOpenListener(FoldOpenListener foldOpenListener) {
		this.foldOpenListener = foldOpenListener;
	}

	public void setTopViewHeight(int topViewHeight) {
		this.topViewHeight = topViewHeight;
	}

	/**
	 * Sets the top mask directly without changing topHidden, so the next updateStyle call
	 * reapplies that flag.
	 */
	public void setTopVisiable(boolean visibility) {
		if(visibility)
		{
			this.topMask.setVisibility(View.VISIBLE);
		}else
		{
			this.topMask.setVisibility(View.GONE);
		}
		
		
	}
}
