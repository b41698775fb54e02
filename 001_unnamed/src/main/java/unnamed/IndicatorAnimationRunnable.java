package unnamed;

import android.graphics.drawable.AnimationDrawable;

class IndicatorAnimationRunnable implements Runnable
{
    public void run()
    {
        AnimationDrawable animationdrawable = (AnimationDrawable)AppSettings.appContext.getResources().getDrawable(2130839037);
        animationdrawable.setOneShot(false);
        owner.iconView.setImageDrawable(animationdrawable);
        animationdrawable.start();
        owner.textView.setText(AppSettings.appContext.getResources().getString(R.string.download_loading));
    }

    final DownloadIndicatorListener owner;

    IndicatorAnimationRunnable(DownloadIndicatorListener downloadstatusiconviewcontroller)
    {
        owner = downloadstatusiconviewcontroller;
    }
}
