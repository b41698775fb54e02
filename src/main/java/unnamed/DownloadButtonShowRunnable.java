package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.ScaleAnimation;

/**
 * Shows the download button with its new icon, popping it up from nothing.
 */
class DownloadButtonShowRunnable implements Runnable {
    final ExpandableView owner;
    final Bitmap bitmap;

    DownloadButtonShowRunnable(ExpandableView owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (owner.downloadButton == null) {
            return;
        }
        owner.downloadButton.setImageBitmap(bitmap);
        owner.downloadButton.setVisibility(View.VISIBLE);
        // Pivot type 1 is RELATIVE_TO_SELF: the button grows about its centre.
        ScaleAnimation pop = new ScaleAnimation(0F, 1F, 0F, 1F, 1, 0.5F, 1, 0.5F);
        pop.setDuration(300L);
        owner.downloadButton.startAnimation(pop);
    }
}
