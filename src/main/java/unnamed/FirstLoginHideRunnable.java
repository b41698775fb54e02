/*
 * Posted by FirstLoginClickListener to hide the tip and close images and start the hide animation
 * on the guide layout.
 */
package unnamed;

import android.view.View;

class FirstLoginHideRunnable implements Runnable {
    final FirstLoginClickListener owner;

    FirstLoginHideRunnable(FirstLoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tipImage.setVisibility(View.GONE);
        owner.closeImage.setVisibility(View.GONE);
        owner.guideLayout.startAnimation(owner.hideAnimation);
    }
}
