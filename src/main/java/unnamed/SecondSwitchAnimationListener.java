package unnamed;

import android.view.View;

/**
 * The same end of a content switch as FirstSwitchAnimationListener, for the other slide direction.
 */
class SecondSwitchAnimationListener extends FirstSwitchAnimationListener {
    SecondSwitchAnimationListener(ExpandableView owner, View newContent) {
        super(owner, newContent);
    }
}
