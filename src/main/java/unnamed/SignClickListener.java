/*
 * Click handler that starts a sign-in through SignInManager with the SignInView's context, passing
 * false as the flag.
 */
package unnamed;

import android.view.View;

class SignClickListener implements View.OnClickListener {
    final SignInView view;

    SignClickListener(SignInView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        SignInManager.getInstance().signIn(view.getContext(), false);
    }
}
