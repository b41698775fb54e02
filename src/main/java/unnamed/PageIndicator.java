package unnamed;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current; it follows the pager's page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
