/*
 * Applies loading-view settings to many RefreshLayoutView instances at once: views are registered
 * through addLayout, and every setter loops over them and passes its argument to each unchanged.
 * With no views registered, every setter does nothing.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.HashSet;

public class LoadingLayoutGroup implements LoadingLayout {
    /**
     * A HashSet, so a view added twice is held once and the order in which views are updated is
     * not defined.
     */
    private final HashSet<RefreshLayoutView> layouts = new HashSet<RefreshLayoutView>();

    /**
     * Package-private, so groups are built only inside this package; a new group starts empty.
     */
    LoadingLayoutGroup(){

    }

    public void addLayout(RefreshLayoutView layout) {
        // Null views are skipped so the setters never meet a null element.
        if (layout != null) {
            layouts.add(layout);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {

        // The set must not change while a setter is looping, since HashSet iterators are
        // fail-fast.
        for (RefreshLayoutView loadingLayout : layouts) {
            loadingLayout.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {

        for (RefreshLayoutView loadingLayout : layouts) {
            loadingLayout.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setLoadingLogoDrawable(Drawable drawable) {

        for (RefreshLayoutView loadingLayout : layouts) {
            loadingLayout.setLoadingLogoDrawable(drawable);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {

        for (RefreshLayoutView loadingLayout : layouts) {
            loadingLayout.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {

        for (RefreshLayoutView loadingLayout : layouts) {
            loadingLayout.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {

        for (RefreshLayoutView loadingLayout : layouts) {
            loadingLayout.setReleaseLabel(releaseLabel);
        }
    }

    @Override
    public void setTextTypeface(Typeface tf) {

        for (RefreshLayoutView loadingLayout : layouts) {
            loadingLayout.setTextTypeface(tf);
        }
    }

    @Override
    public void setSubTextColor(ColorStateList charSequence) {
        for (RefreshLayoutView loadingLayout : layouts) {
            loadingLayout.setSubTextColor(charSequence);
        }
    }

    @Override
    public void setTextColor(ColorStateList charSequence) {
        for (RefreshLayoutView loadingLayout : layouts) {
            loadingLayout.setTextColor(charSequence);
        }
    }
}
