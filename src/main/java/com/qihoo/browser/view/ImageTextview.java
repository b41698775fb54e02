/*
 * Draws a short number, set through setText, in bold over the image. The number sits near the
 * vertical centre with small pixel nudges and is coloured from the current theme, switching to a
 * fixed colour while the view is selected but not pressed. init builds the paint and reads the
 * theme once; onThemeModeChanged sets the base colour resource that drawText reads on every draw.
 */
package com.qihoo.browser.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo.browser.R;

import unnamed.DisplayUtils;
import unnamed.ThemeManager;
import unnamed.ThemeModeListener;

// 围绕图片中心显示的文本控件
public class ImageTextview extends ImageView implements ThemeModeListener {
	private String text;
	private Paint textPaint;
	private int viewWidth;
	private int textOffsetX;
	private int textOffsetY;
	private int textColorRes;   // 要根据当前主题来获取颜色资源

	public ImageTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public ImageTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageTextview(Context context) {
		super(context);
		init();
	}

	private void init() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		textPaint.setColor(getResources().getColor(R.color.white));
		// The context is cast to Activity here and in setText, so the view must be created with an
		// Activity context or a ClassCastException follows.
		textPaint.setTextSize(DisplayUtils.toPixels((Activity) getContext(), 9.0f));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textOffsetY = DisplayUtils.toPixels((Activity) getContext(), 2.0f);

		ThemeManager themeManager = ThemeManager.getInstance();
		// Calling the theme callback at once replaces the white set above with the colour for the
		// current day or night mode.
		onThemeModeChanged(themeManager.isNightMode(), themeManager.getPrimaryColor(), themeManager.getThemeName());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawText(canvas);
	}

	// 在居中位置绘制文本
	private void drawText(Canvas canvas) {
		// text starts null, so setText must run before the first draw; getTextBounds below reads
		// its length.
		viewWidth = getWidth();

		Rect textBounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), textBounds);	// 获取文本大小和居左上角坐标
		int textHeight = textBounds.bottom - textBounds.top;
		int textWidth = textBounds.right - textBounds.left;
		int textX = (viewWidth - textWidth) / 2;
		int textColor = textColorRes;
		if (!isPressed() && isSelected()) {
			// 选中状态的文字颜色
			textColor = R.color.draw_text_text_color;
		}
		textPaint.setColor(getResources().getColor(textColor));

		// The baseline sits half the text height below the vertical centre, plus textOffsetY; e.g.
		// height 40, text height 10 and offset 3 give 20 + 5 + 3 = 28.
		canvas.drawText(text, textX + textOffsetX, getHeight() / 2 + textHeight / 2 + textOffsetY, textPaint);
	}

	public void setText(int text) {
		// Numbers of 10 or more get toPixels(2.5) as horizontal nudge; 0 to 9 and negatives get
		// toPixels(0.5), e.g. 7 takes the smaller shift and 12 the larger.
		if (text >= 10) {
			//双位数靠右显示
			textOffsetX = DisplayUtils.toPixels((Activity) getContext(), 2.5f);
		} else {
			//一位数居中显示
			textOffsetX = DisplayUtils.toPixels((Activity) getContext(), 0.5f);
		}
		this.text = String.valueOf(text);
		invalidate();
	}

	@Override
	public void onThemeModeChanged(boolean night, int type, String skinPackageName) {
		if (night) {
			textColorRes = R.color.night_updata_text_color;
		} else {
			textColorRes = R.color.white;
		}
		// Only the night flag picks the colour resource; the paint is updated and the view redrawn
		// at once, and drawText reads textColorRes again on each draw.
		textPaint.setColor(getResources().getColor(textColorRes));
		invalidate();
	}
}
