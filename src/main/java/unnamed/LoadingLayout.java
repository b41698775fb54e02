/*
 * Setters for the look and text of a loading indicator: last-updated, refreshing, pull and release
 * labels, loading and logo drawables, typeface and two text colors. LoadingLayoutGroup applies
 * each call to many views.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface LoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setLoadingLogoDrawable(Drawable drawable);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setTextTypeface(Typeface tf);

    void setSubTextColor(ColorStateList charSequence);

    void setTextColor(ColorStateList charSequence);
}
