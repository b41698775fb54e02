/*
 * Receives the outcome of one URL check for a tab, turns it into a result code and sub-error
 * number, and passes both with the stored TabState to the owner's handleNetShieldResult. After
 * reporting, both paths remove this callback from the owner's verifyCallbacks. setTab should be
 * called first, or a null state is passed on.
 */
package unnamed;

import android.text.TextUtils;

 class TabUrlCheckCallback implements CancelSignal {
     final WebViewTab owner;

     TabUrlCheckCallback(WebViewTab owner) {
         this.owner = owner;
         this.failOnError = false;
     }

     private TabState tab;
     private boolean failOnError;

     public void setTab(TabState tab)
     {
         this.tab = tab;
     }

     public void setFailOnError(boolean failOnError)
     {
         this.failOnError = failOnError;
     }

     @Override
     public void onError(String url, LoadResult result)
     {
         CrashLogger.debug(WebViewTab.TAG, "url=" + url + "  check fail code=" + (result != null ? result.code : -1) + "  errno=" + (result != null ? result.status : -1));
         // failOnError picks -105 for both values; otherwise both are -1.
         if (failOnError) {
             this.owner.handleNetShieldResult(url, this.tab, -105, -105);
         } else {
             this.owner.handleNetShieldResult(url, this.tab, -1, -1);
         }
         this.owner.verifyCallbacks.remove(this);
     }

     @Override
     public void onStart(String url)
     {
     }

     @Override
     public void onResult(String url, LoadResult result) {
         int resultCode = -1;
         int subErrno = -1;
         if (result != null) {
             // Only a zero request code yields type and status; any other code or a null result
             // leaves both at -1.
             if (result.code == 0) {
                 resultCode = result.type;
                 subErrno = result.status;
             }
             else {
                 CrashLogger.debug(WebViewTab.TAG, "requet error code=" + result.code);
             }
         } else {
             CrashLogger.debug(WebViewTab.TAG, "no result return");
         }
         // An https URL with no positive type is reported as -104; for example a null result for
         // an https URL gives -104 and -1.
         if ((resultCode <= 0) && (!TextUtils.isEmpty(url)) && (url.startsWith("https://"))) {
             resultCode = -104;
         }
         this.owner.handleNetShieldResult(url, this.tab, resultCode, subErrno);
         this.owner.verifyCallbacks.remove(this);
     }


     @Override
     public boolean isFailOnError()
     {
         return this.failOnError;
     }
 }
