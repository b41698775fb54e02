/*
 * An overlay that covers its FrameLayout parent during a theme switch. showLoading and hideLoading
 * attach it on demand and fade an icon, sharing one fade Animation that has this view as its
 * listener. isLoading, true after showLoading and false after hideLoading, decides which theme
 * event fires: event 2 when a fade starts while loading, and event 1 from ShowThemeHintTask when
 * not loading. When a fade ends, the hint and exit tasks are posted 100 and 300 ms later, and the
 * exit animation runs on this whole view.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.qihoo.browser.R;

public class ThemeTransitionView extends FrameLayout
  implements Animation.AnimationListener
{
  private FrameLayout parent;
  private Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.theme_transition_fade_animation);
  private ImageView iconView;
  boolean isLoading = false;
  private View loadingView;

  public ThemeTransitionView(Context context, View parent)
  {
    super(context, null);
    // showLoading and hideLoading need a FrameLayout parent; with any other view, parent stays
    // null.
    if ((parent instanceof FrameLayout))
      this.parent = ((FrameLayout)parent);
    setupLayout();
  }

  public void setupLayout()
  {
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    setLayoutParams(layoutParams);
    setId(R.id.setup_layout_set);
  }

  public void showLoading(boolean animate)
  {
    // The view is attached only once; later calls find it already in the parent.
    if (this.parent.indexOfChild(this) < 0)
      this.parent.addView(this);
    // With animate false the view is only attached, and no child or flag changes.
    if (animate)
    {
      this.isLoading = true;
      // Each animated call inflates and adds a fresh icon and loading view.
      this.iconView = ((ImageView)LayoutInflater.from(getContext()).inflate(R.layout.theme_transition_icon_view, null));
      this.iconView.setImageResource(R.drawable.theme_transition_show_loading_icon_view_icon);
      this.iconView.setVisibility(View.VISIBLE);
      this.loadingView = LayoutInflater.from(getContext()).inflate(R.layout.theme_transition_loading_view, null);
      addView(this.loadingView);
      addView(this.iconView);
      this.iconView.startAnimation(this.fadeAnimation);
      this.fadeAnimation.setAnimationListener(this);
    }
  }

  public void hideLoading(boolean animate)
  {
    if (this.parent.indexOfChild(this) < 0)
      this.parent.addView(this);
    if (animate)
    {
      this.isLoading = false;
      // Reuses the icon from showLoading and swaps its image; the shared animation already has
      // this listener.
      if (this.iconView != null)
      {
        this.iconView.setVisibility(View.VISIBLE);
        this.iconView.setImageResource(R.drawable.theme_transition_hide_loading_icon_view_icon);
        this.iconView.startAnimation(this.fadeAnimation);
        return;
      }
      // Without an earlier showLoading, the icon is inflated here and the listener is attached.
      this.iconView = ((ImageView)LayoutInflater.from(getContext()).inflate(R.layout.theme_transition_icon_view, null));
      this.iconView.setVisibility(View.VISIBLE);
      this.iconView.setImageResource(R.drawable.theme_transition_hide_loading_icon_view_icon);
      addView(this.iconView);
      this.iconView.startAnimation(this.fadeAnimation);
      this.fadeAnimation.setAnimationListener(this);
    }
  }

  public void onAnimationEnd(Animation animation)
  {
    postDelayed(new ShowThemeHintTask(this), 100L);
    postDelayed(new HideOverlayTask(this), 300L);
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
    // Fires only for show fades; hide fades, where isLoading is false, send event 1 later from
    // ShowThemeHintTask.
    if (this.isLoading)
      ThemeManager.getInstance().sendThemeEvent(2, "url_none_theme");
  }

  public void playExitAnimation(View view)
  {
    // A new animation is loaded on each call, and its end is handled by an ExitAnimationListener
    // holding this view.
    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.theme_transition_local_animation);
    animation.setAnimationListener(new ExitAnimationListener(this));
    view.startAnimation(animation);
  }
}
