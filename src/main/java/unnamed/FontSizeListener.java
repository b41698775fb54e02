package unnamed;

import com.qihoo.browser.BrowserActivity;

/**
 * The dialog stores the chosen size itself, and BrowserSettings applies it to the open pages;
 * the main screen tells the user which size is now in force.
 */
public class FontSizeListener implements FontSizeSelectListener {
    final BrowserActivity activity;

    public FontSizeListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFontSizeChanged(String newFontSize) {
        ToastManager.getInstance().showShort(activity, newFontSize);
    }
}
