/*
 * Runs YunpanLogin.login in the background on the async task base, using the stored request
 * context.
 */
package unnamed;

import android.content.Context;

final class LoginTask extends OfflineAsyncTask<LoginResult> {
    final Context requestContext;

    LoginTask(Context context, ResultCallback<LoginResult> resultCallback, Context requestContext) {
        super(context, resultCallback);
        this.requestContext = requestContext;
    }

    @Override
    protected LoginResult fetchResult() {
        return doLogin();
    }

    protected LoginResult doLogin() {
        return YunpanLogin.login(this.requestContext);
    }

    @Override
    protected void onBeforeNotify() {
        // YunpanLogin treats a non-null loginTask as running, so clearing it here lets loginAsync
        // start again.
        YunpanLogin.loginTask = null;
    }
}
