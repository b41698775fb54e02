package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Full-size overlay that fades an icon in during a theme switch. When the fade ends, it sends a
 * theme event and then animates itself out.
 */
public class ThemeTransitionView extends FrameLayout
  implements Animation.AnimationListener
{
  private FrameLayout parent;
  private Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(), 2130968618);
  private ImageView iconView;
  boolean isLoading = false;
  private View loadingView;

  public ThemeTransitionView(Context paramContext, View paramView)
  {
    super(paramContext, null);
    // Only a FrameLayout parent is kept. showLoading and hideLoading both dereference it.
    if ((paramView instanceof FrameLayout))
      this.parent = ((FrameLayout)paramView);
    setupLayout();
  }

  public void setupLayout()
  {
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
    // 16 is Gravity.CENTER_VERTICAL.
    localLayoutParams.gravity = 16;
    setLayoutParams(localLayoutParams);
    setId(2131427352);
  }

  public void showLoading(boolean paramBoolean)
  {
    // Adds itself to the parent once. Repeated calls do not add it again.
    if (this.parent.indexOfChild(this) < 0)
      this.parent.addView(this);
    if (paramBoolean)
    {
      this.isLoading = true;
      // Each call with true inflates and adds a new icon and loading view.
      this.iconView = ((ImageView)LayoutInflater.from(getContext()).inflate(2130903247, null));
      this.iconView.setImageResource(2130838447);
      this.iconView.setVisibility(View.VISIBLE);
      this.loadingView = LayoutInflater.from(getContext()).inflate(2130903248, null);
      addView(this.loadingView);
      addView(this.iconView);
      this.iconView.startAnimation(this.fadeAnimation);
      // The animation begins on the next frame, so attaching the listener after start still
      // delivers onAnimationStart.
      this.fadeAnimation.setAnimationListener(this);
    }
  }

  public void hideLoading(boolean paramBoolean)
  {
    if (this.parent.indexOfChild(this) < 0)
      this.parent.addView(this);
    if (paramBoolean)
    {
      // Clearing the flag makes the end task send event 1, and the start callback send nothing.
      this.isLoading = false;
      if (this.iconView != null)
      {
        this.iconView.setVisibility(View.VISIBLE);
        this.iconView.setImageResource(2130837694);
        this.iconView.startAnimation(this.fadeAnimation);
        return;
      }
      this.iconView = ((ImageView)LayoutInflater.from(getContext()).inflate(2130903247, null));
      this.iconView.setVisibility(View.VISIBLE);
      this.iconView.setImageResource(2130837694);
      addView(this.iconView);
      this.iconView.startAnimation(this.fadeAnimation);
      this.fadeAnimation.setAnimationListener(this);
    }
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    // The hint goes out at 100 ms and the exit animation starts at 300 ms, so the hint always
    // comes first.
    postDelayed(new ShowThemeHintTask(this), 100L);
    postDelayed(new HideOverlayTask(this), 300L);
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
    // Event 2 goes out only while loading.
    if (this.isLoading)
      ThemeManager.getInstance().sendThemeEvent(2, "url_none_theme");
  }

  public void playExitAnimation(View paramView)
  {
    Animation localAnimation = AnimationUtils.loadAnimation(getContext(), 2130968588);
    localAnimation.setAnimationListener(new ExitAnimationListener(this));
    paramView.startAnimation(localAnimation);
  }
}
