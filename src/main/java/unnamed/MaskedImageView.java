/*
 * Draws the image drawable, stretched to the view's full size, into an offscreen layer and then
 * composites a mask bitmap from the subclass over it, so only the parts where the mask is opaque
 * stay visible. The mask comes from createMask on the first draw and is reused until it is
 * recycled. If there is no drawable, nothing is drawn. If createMask returns null, the layer is
 * cleared and nothing shows. An exception during drawing restores the canvas to its starting save
 * count and prints a message instead of propagating.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

abstract public class MaskedImageView extends ImageView {

	private static final Xfermode maskXfermode;
	static {
		// DST_IN keeps the already drawn image only where the mask bitmap drawn on top of it has
		// alpha.
		maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	}
	private Paint paint;
	private Bitmap cachedBitmap;

	public MaskedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MaskedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Recorded so that the catch block can unwind every save made inside the try, including
		// the layer.
		int saveCount = canvas.getSaveCount();
		try {
			Drawable drawable = getDrawable();
			if (drawable == null) {
				return;
			}
			if (paint == null) {
				paint = new Paint();
				paint.setFilterBitmap(false);
				paint.setXfermode(maskXfermode);
			}

			int sc = canvas
					.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
							Canvas.CLIP_SAVE_FLAG |
							Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
							Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
							Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
			// A recycled bitmap can't be drawn, so a recycled cache is treated as absent and
			// createMask is asked for a new one.
			if(cachedBitmap == null || cachedBitmap.isRecycled()) {
				Bitmap mask = createMask();
				if (mask == null) {
					canvas.drawColor(0, PorterDuff.Mode.CLEAR);
					canvas.restoreToCount(sc);
					return;
				}
				cachedBitmap = mask;
			}
			canvas.drawBitmap(cachedBitmap, 0, 0, paint);
			canvas.restoreToCount(sc);
		} catch(Exception e) {
			canvas.restoreToCount(saveCount);
			StringBuilder sb = new StringBuilder();
			sb
					.append("Failed to draw masked image: ").append(e);
			System.out.println("localStringBuilder==" + sb);
		}
	}

	public abstract Bitmap createMask();

}
