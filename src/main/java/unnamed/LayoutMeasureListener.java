/*
 * One-shot layout listener that measures the hot tab's label and places the indicator centered
 * under the tab labels once their positions are known.
 */
package unnamed;

import android.text.TextPaint;
import android.view.View;
import android.view.ViewTreeObserver;

class LayoutMeasureListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final SearchWrapper wrapper;

  LayoutMeasureListener(SearchWrapper wrapper)
  {
    this.wrapper = wrapper;
  }

  @Override
  public void onGlobalLayout() {
    String label = this.wrapper.hotTab.getText().toString();
    TextPaint p = new TextPaint();
    p.setTextSize(14.0F * SystemInfo.density);
    // Adding 0.5 before the int cast rounds to the nearest pixel, so 55.6 becomes 56; the hot
    // tab's width is used for both tabs.
    this.wrapper.labelWidth = (int)(p.measureText(label) + 0.5F);
    // Centers the label inside each tab: a tab at left 360 with width 360 and a 56 px label gives
    // 360 + (360 - 56) / 2 = 512.
    this.wrapper.rightOffset = (this.wrapper.hotTab.getLeft() + (this.wrapper.hotTab.getWidth() - this.wrapper.labelWidth) / 2);

    this.wrapper.leftOffset = (this.wrapper.historyTab.getLeft() + (this.wrapper.historyTab.getWidth() - this.wrapper.labelWidth) / 2);
    this.wrapper.indicator.setVisibility(View.VISIBLE);
    this.wrapper.updateIndicator();
    // Removing itself makes the measurement run once; updateLayout recomputes the offsets later.
    this.wrapper.indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
