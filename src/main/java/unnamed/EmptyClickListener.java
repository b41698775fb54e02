/*
 * Click handler that does nothing; HintView installs it so that taps on the hint row stop there.
 */
package unnamed;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final HintView holder;

    EmptyClickListener(HintView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // do nothing
    }
}
