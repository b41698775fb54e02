/*
 * Marker interface that adds nothing to ViewPager.OnPageChangeListener; implementers supply its
 * page-change callbacks.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface ViewPageChangeListener extends ViewPager.OnPageChangeListener {}
