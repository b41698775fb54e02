/*
 * Sign-in callback that may toast the result message, then refreshes the SignInView and stores the
 * record.
 */
package unnamed;

/**
 * Sign in action listener.<br>
 */
class SignInListener implements SignInCallback {
    final SignInView view;

    SignInListener(SignInView view) {
        this.view = view;
    }

    @Override
    public void onSignInResult(SignInRecord result, int err_no, boolean needToast) {
        if(null!=result) {
            // The result message is toasted only when a record exists and needToast is false.
            if(!needToast)
                ToastManager.getInstance().show(view.getContext(), SignInManager.getInstance().getResultMessage(result.resultCode));
        }
        // err_no is passed as the item state, so 1 and 2 select the loading and sign-button
        // layouts.
        view.updateState(err_no, result, needToast);
        view.saveRecord(result);
    }
}
