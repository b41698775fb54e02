/*
 * Pager adapter over a fixed list of views built in advance. Each page's key is the view itself,
 * so isViewFromObject is an identity check, and pages are added to and removed from the pager
 * directly. A null list gives zero pages, and no state is saved or restored.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PcPagerAdapter extends PagerAdapter {
    private List<View> views;

    public PcPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views != null?views.size():0;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }
    @Override
    public void finishUpdate(View container) {
    }
    /**
     * Inserts the view at child index 0 and returns the same view as the page key.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }
    @Override
    public Parcelable saveState() {
        return null;
    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
    @Override
    public void startUpdate(View container) {
    }
}
