/*
 * Called by FontSizeDialog with a display label, not the stored setting value.
 */
package unnamed;

/**
 * 字号选择回调接口
 */
public interface FontSizeSelectListener {
    void onFontSizeChanged(String newFontSize);
}
