/*
 * Binder callbacks for the guard service: they set or clear the manager's service handle and carry
 * out enable requests queued before the bind finished.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SafeServiceConnection implements ServiceConnection {
   final SafeServiceManager manager;

   SafeServiceConnection(SafeServiceManager manager) {
      this.manager = manager;
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      Logger.debug("w.w", "mobile service disconnented");
      this.manager.service = null;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder service) {
      Logger.debug("w.w", "mobile service connented");
      this.manager.service = UiAdapterStub.asInterface(service);
      // Code 3 is queued by an enable request; other codes only cause the bind, and all of them
      // are cleared once this callback has run.
      if(this.manager.pendingCodes.contains(Integer.valueOf(3))) {
         Logger.debug("w.w", "install mobilesafe and open net_guard");
         this.manager.setRemoteEnabled(true);
      }

      BrowserSettings settings = BrowserSettings.getInstance();
      if(settings != null && this.manager.isRemoteOn()) {
         settings.setNetGuardOn(true);
      }

      this.manager.pendingCodes.clear();
   }
}
