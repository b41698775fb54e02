/*
 * Listens to the animation that brings a chosen tab card to full screen. At start it blocks
 * clicks, brings the content forward and reports action codes chosen by the animate and
 * headerFirst flags. At end it drops the view's layer, may post a scroll to the position, restores
 * the header by the header/footer mode, tells the owner to exit and posts the task that re-enables
 * clicks.
 */
package unnamed;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Animation;

class UpglideAnimationListener extends AnimationListenerBase {
    final TabSwitcherViewWrapper owner;
    final boolean animate;
    final boolean headerFirst;
    final View view;
    final int position;
    final boolean flag;

    UpglideAnimationListener(TabSwitcherViewWrapper owner, boolean animate, boolean headerFirst, View view, int position, boolean flag) {
        this.owner = owner;
        this.animate = animate;
        this.headerFirst = headerFirst;
        this.view = view;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.clickEnabled = false;
        owner.contentView.bringContentToFront();
        // Without animate, the first code depends on headerFirst and a second code follows; with
        // animate, only one code is sent.
        if (!animate) {
            if (owner.callback != null) {
                if (headerFirst) {
                    owner.callback.onTabAction(65601575);
                } else {
                    owner.callback.onTabAction(65601574);
                }

                owner.callback.onTabAction(65732615);
            }
        } else {
            if (owner.callback != null) {
                owner.callback.onTabAction(65601574);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            owner.clickEnabled = false;
            try {
                // A failure while resetting the layer type is logged and does not stop the rest of
                // the end handling.
                if (Build.VERSION.SDK_INT >= 16) {
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (animate) {
                owner.contentView.post(new ScrollToPositionRunnable(this));
            }

            // The header is restored unless headerFirst and flag are both set. Mode 0 slides it
            // back, mode 1 fades it in and mode 2 does both; modes 0 and 2 also show the URL bar.
            if ((!headerFirst) || (!flag)) {
                View headerView = owner.contentView.getHeaderView();
                int headerMode = owner.getHeaderFooterMode();

                if (headerView != null) {
                    owner.contentView.bringChildToFront(headerView);
                    if (headerMode == 0) {
                        ViewCompat.animate(headerView).translationY(0.0F).setDuration(200L);
                        owner.contentView.setUrlBarVisible(true);
                    } else if (headerMode == 1) {
                        ViewCompat.animate(headerView).alpha(1.0F).setDuration(200L);
                    } else if (headerMode == 2) {
                        ViewCompat.animate(headerView).translationY(0.0F).alpha(1.0F).setDuration(200L);
                        owner.contentView.setUrlBarVisible(true);
                    }
                }
            }

            // The chosen tab now fills the screen, so the switcher behind it closes.
            owner.notifyExit(true);
            // Clicks come back on a later pass; if anything above throws, they are re-enabled at
            // once so the switcher does not stay locked.
            owner.contentView.post(new ResetStateRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            owner.setClickEnabled(true);
        } catch (Error e) {
            e.printStackTrace();
            owner.setClickEnabled(true);
        }
    }
}
