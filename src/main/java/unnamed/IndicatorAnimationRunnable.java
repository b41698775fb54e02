/*
 * Puts the indicator into its loading state. It loads the animation drawable, forces it to loop,
 * and sets it on the icon before starting it so the icon shows the running frames. Then it shows
 * the loading text. DownloadIndicatorListener posts it from onStarted.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import com.qihoo.browser.R;

class IndicatorAnimationRunnable implements Runnable
{
    public void run()
    {
        AnimationDrawable animationdrawable = (AnimationDrawable)AppGlobals.appContext.getResources().getDrawable(R.drawable.indicator_animation_runnable_animationdrawable);
        animationdrawable.setOneShot(false);
        owner.iconView.setImageDrawable(animationdrawable);
        animationdrawable.start();
        owner.textView.setText(AppGlobals.appContext.getResources().getString(R.string.download_loading));
    }

    final DownloadIndicatorListener owner;

    IndicatorAnimationRunnable(DownloadIndicatorListener downloadstatusiconviewcontroller)
    {
        owner = downloadstatusiconviewcontroller;
    }
}
