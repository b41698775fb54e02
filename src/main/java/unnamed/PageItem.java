package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qihoo.browser.R;

/**
 * Tab card with a fixed-height title on top, the page image below it, and a close bar laid over
 * the bottom of the image.
 */
public class PageItem extends LinearLayout {
	private TextView titleView;
	private ImageView tabImage;
	private LinearLayout closeButton;
	
	public PageItem(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		
		// Wraps its content width, fills the height and is centered horizontally.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		linearParams.gravity = Gravity.CENTER_HORIZONTAL;
		addView(relativeLayout, linearParams);

	
		titleView = new TextView(getContext());
		titleView.setId(R.id.tab_title);
		int titleHeight = getResources().getDimensionPixelSize(R.dimen.tab_title_height);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, titleHeight);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleView.setGravity(Gravity.CENTER);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine();
		titleView.setTextColor(getResources().getColor(R.color.tab_title_color));
		// The size is given in pixels because getDimension already returns pixels, so a scaled
		// unit would scale it twice.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_title_font_size));
		Drawable leftIcon = getResources().getDrawable(R.drawable.tab_favicon_default);
		// setCompoundDrawables draws nothing without bounds, so the intrinsic size is set first.
		// The padding of 12 below is in pixels.
		leftIcon.setBounds(0, 0, leftIcon.getIntrinsicWidth(), leftIcon.getIntrinsicHeight());
		titleView.setCompoundDrawables(leftIcon, null, null, null);
		titleView.setCompoundDrawablePadding(12);
		relativeLayout.addView(titleView, titleParams);
		
		tabImage = new ImageView(getContext());
		tabImage.setId(R.id.tab_image);
		tabImage.setScaleType(ImageView.ScaleType.FIT_XY);
		tabImage.setBackgroundResource(R.drawable.tab_corner_bg);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageParams.addRule(RelativeLayout.BELOW, R.id.tab_title);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relativeLayout.addView(tabImage, imageParams);
		
		closeButton = new LinearLayout(getContext());
		closeButton.setId(R.id.tab_bar_close);
		int closeBtnHeight = getContext().getResources().getDimensionPixelSize(R.dimen.tabitem_close_ll_height);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, closeBtnHeight);
		// Aligned to the image's bottom edge, the close bar covers the lower part of the image
		// instead of taking its own row.
		closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tab_image);
		closeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		closeButton.setBackgroundResource(R.drawable.tab_bar_bottom_bg);
		closeButton.setGravity(Gravity.CENTER);
		
		ImageView closeBtnIcon = new ImageView(getContext());
		int closeBtnIconW = getContext().getResources().getDimensionPixelSize(R.dimen.tab_bar_close_width);
		int closeBtnIconH = getContext().getResources().getDimensionPixelSize(R.dimen.tab_bar_close_height);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(closeBtnIconW, closeBtnIconH);
		iconParams.gravity = Gravity.CENTER;
		closeBtnIcon.setImageResource(R.drawable.ic_launcher_close);
		closeButton.addView(closeBtnIcon, iconParams);
		
		relativeLayout.addView(closeButton, closeParams);
	}

	public void setTabTitle(String text) {
		if (null != titleView) {
		    try {
		        // A null title throws here; the exception is caught and the text is set unchanged.
		        text = text.trim();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
			titleView.setText(text);
		}
	}
	
	public void setTabTitleColor(int color) {
		if (null != titleView) {
			titleView.setTextColor(color);
		}
	}
	
	public void clearTitleDrawable() {
		if (null != titleView) {
			titleView.setCompoundDrawables(null, null, null, null);
		}
	}
	
	/**
	 * Must match the icon setup in initLayout: same drawable, same bounds and 12 px padding.
	 */
	public void restoreTitleDrawable() {
		if (null != titleView) {
			Drawable leftIcon = getResources().getDrawable(R.drawable.tab_favicon_default);
			leftIcon.setBounds(0, 0, leftIcon.getIntrinsicWidth(), leftIcon.getIntrinsicHeight());
			titleView.setCompoundDrawables(leftIcon, null, null, null);
			titleView.setCompoundDrawablePadding(12);
		}
	}
	
	public void setTabImage(Bitmap image) {
		// Null or recycled bitmaps are skipped, since drawing a recycled bitmap throws.
		if (null != tabImage && null != image && !image.isRecycled()) {
			tabImage.setImageBitmap(image);
		}
	}
	
	public void clearTabImage() {
		if (null != tabImage) {
			// Errors while clearing are caught, setImageDrawable is tried second, and a failure
			// there is ignored.
			try {
				tabImage.setImageBitmap(null);
			} catch (Throwable e) {
				try {
					tabImage.setImageDrawable(null);
				} catch (Throwable e1) {
				}
			}
		}
	}
	
	public LinearLayout getCloseBtn() {
		return closeButton;
	}

	public TextView getTitleTextView() {
		return titleView;
	}

	public ImageView getTabImageView() {
		return tabImage;
	}

	/**
	 * Returns the tab_title_height set in initLayout, not a measured height.
	 */
	public int getTitleHeight() {
		return titleView.getLayoutParams().height;
	}

	/**
	 * Marks the card as the current tab; its drawables show their selected state.
	 */
	public void setSelectedState() {
		setSelected(true);
	}

	public void setNormalState() {
		setSelected(false);
	}

	/**
	 * Drops the page image so its bitmap can be freed.
	 */
	public void recycle() {
		clearTabImage();
	}
}
