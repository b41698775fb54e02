/*
 * Supplies the two pages of FreeTaskDownloadActivity's pager: opened tasks at position 0 and
 * completed tasks at 1. Each fragment it creates is remembered by position until the pager
 * destroys it. Until then, getCachedFragment returns that live page; once it is gone, it returns
 * null.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.qihoo.browser.activity.FreeTaskDownloadActivity;

import java.util.WeakHashMap;

public class TaskDownloadPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * WeakHashMap holds its keys weakly, and entries are also removed explicitly in destroyItem.
     */
    private WeakHashMap<Integer, Fragment> fragmentCache = new WeakHashMap<>();

    final FreeTaskDownloadActivity activity;

    public TaskDownloadPagerAdapter(final FreeTaskDownloadActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;

    }

    @Override
    public Fragment getItem(int position) {
        AppListFragment fragment = null;
        // Positions other than 0 and 1 give null; getCount keeps the pager within those two.
        if (position == 0) {
            fragment = new OpenedTaskFragment();
        } else if (position == 1) {
            fragment = new CompletedTaskFragment();
        }
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The cache entry is dropped after the superclass has torn the page down.
        fragmentCache.remove(position);
    }

    public Fragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }
}
