/*
 * When the animation ends, hides the owner's mask view, stops its animation, notifies the app
 * context, and recycles the parent's snapshot if present.
 */
package unnamed;

import android.view.animation.Animation;

class HideOnAnimationEnd
extends AnimationListenerBase {
    
    final ViewAnimationHolder holder;

    HideOnAnimationEnd(ViewAnimationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // 4 is View.INVISIBLE, so the mask keeps its layout space.
        this.holder.owner.parent.viewHolder.maskView.setVisibility(4);
        this.holder.owner.parent.viewHolder.maskView.clearAnimation();
        AppGlobals.appContext.onAnimationViewHidden();
        if(null != this.holder.owner.parent.snapshot) {
            this.holder.owner.parent.snapshot.recycle();
        }
    }
}
