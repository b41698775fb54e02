/*
 * Click listener that closes the mask overlay it belongs to by calling the helper's dismiss.
 */
package unnamed;

import android.view.View;

class MaskDismissListener implements View.OnClickListener {
    final MaskHelper helper;

    MaskDismissListener(MaskHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.dismiss();
    }
}
