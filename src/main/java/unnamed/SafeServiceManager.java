/*
 * Decides whether the external guard app can back the browser's pay-protection feature, and talks
 * to its bound UiAdapter service. Each public check first finds the first installed guard package,
 * then requires a matching signature and version. Only then is the remote service used, or bound
 * when not yet connected, with a request code queued in pendingCodes for the connection callback
 * to act on. A DeadObjectException drops the handle so the next check binds again. Static helpers
 * decide when to show a pay-site tip from the day of month and the stored access days.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.DeadObjectException;

import com.qihoo.browser.R;
import com.qihoo.browser.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SafeServiceManager {
   private static volatile SafeServiceManager instance = null;
   /**
    * Set and cleared by the connection callbacks; null means not bound, and every remote call
    * checks it first.
    */
   UiAdapter service = null;
   /**
    * Request codes waiting for the next connection; addPendingCode keeps them free of duplicates.
    */
   List<Integer> pendingCodes = new ArrayList<>();
   private ServiceConnection serviceConnection = new SafeServiceConnection(this);
   /**
    * The MD5 of the installed package's first signature must equal this value, or the debug value
    * when SystemInfo.debugMode is set.
    */
   private static String releaseSignatureMd5 = "dc6dbd6e49682a57a8b82889043b93a8";
   private static String debugSignatureMd5 = "2731710b7b726b51ab58e8ccbcfeb586";

   private SafeServiceManager() {
   }

   /**
    * Returns the one shared instance; the method itself is synchronized, so creation happens once.
    */
   public static synchronized SafeServiceManager getInstance() {
      if(instance == null) {
         synchronized(SafeServiceManager.class) {
            if(instance == null) {
               instance = new SafeServiceManager();
            }
         }
      }

      return instance;
   }

   /**
    * Returns true only when the package is usable and the service is already bound, after asking
    * it to switch on or off; it does not report whether the switch succeeded. When unbound, it
    * binds with code 3 (enable) or 4 (disable) and returns false. When the package is not usable,
    * the warning dialog appears only if showDialogIfNotSupports is false.
    */
   public boolean ensureFeature(Context context, boolean featureValue, boolean showDialogIfNotSupports) {
      boolean mobilesafeState = false;
      int requestCode = 3;
      int state = this.getServiceStatus(this.findServicePackage(context));
      if(state == 2) {
         if(this.service != null) {
            this.setRemoteEnabled(featureValue);
            mobilesafeState = true;
         } else {
            Logger.debug("w.w", "iService is null");
            if(!featureValue) {
               requestCode = 4;
            }

            this.bindSafeService(context, requestCode);
            mobilesafeState = false;
         }
      } else if(!showDialogIfNotSupports) {
         int dialogCode = !featureValue?4:3;
         DialogUtil.showWarningDialog(context, "亲，您需要升级到最新版本手机卫士支持手机先赔功能哦！", this.getUpgradeHint(context), dialogCode);
      }

      return mobilesafeState;
   }

   public void addPendingCode(int code) {
      if(!this.pendingCodes.contains(code)) {
         this.pendingCodes.add(code);
      }

   }

   /**
    * Works like ensureFeature but reads the remote active flag; it binds with code 5 when unbound
    * and always shows the warning when the package is unusable.
    */
   public boolean checkEnabled(Context context) {
      boolean mobilesafeState = false;
      if(this.getServiceStatus(this.findServicePackage(context)) == 2) {
         if(this.service != null) {
            mobilesafeState = this.isRemoteActive();
         } else {
            int requestCode = 5;
            this.bindSafeService(context, requestCode);
            mobilesafeState = false;
         }
      } else {
         DialogUtil.showWarningDialog(context, "亲，您需要升级到最新版本手机卫士支持手机先赔功能哦！", this.getUpgradeHint(context), 5);
      }

      return mobilesafeState;
   }

   /**
    * Any exception yields false instead of propagating.
    */
   public boolean isEnabledSafely(Context context) {
      boolean isEnable = false;

      try {
         int status = this.getServiceStatus(this.findServicePackage(context));
         if(status == 2) {
            if(this.service != null) {
               isEnable = this.isRemoteOn();
            } else {
               // Binding returns false at once; the answer is available on a later call, after the
               // connection is made.
               this.bindSafeService(context, 6);
            }
         }
      } catch (Exception ignored) {
      }

      return isEnable;
   }

   public String getUpgradeHint(Context context) {
      return context.getString(R.string.safe_service);
   }

   /**
    * True only when the remote call succeeds and reports true; a dead binder clears the handle so
    * the next check rebinds.
    */
   boolean setRemoteEnabled(boolean featureValue) {
      boolean mobilesafeState = false;
      if(this.service != null) {
         try {
            if(this.service.setActive(featureValue)) {
               mobilesafeState = true;
            }
         } catch (DeadObjectException e) {
            e.printStackTrace();
            this.service = null;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return mobilesafeState;
   }

   final boolean isRemoteOn() {
      boolean isOn = false;
      if(this.service != null) {
         try {
            if(this.service.isEnabled()) {
               isOn = true;
            }
         } catch (DeadObjectException e) {
            e.printStackTrace();
            this.service = null;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return isOn;
   }

   /**
    * Any exception, a dead binder included, gives false and leaves the handle set.
    */
   private boolean isRemoteActive() {
      boolean isActive = false;
      if(this.service != null) {
         try {
            if(this.service.isActive()) {
               isActive = true;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return isActive;
   }

   /**
    * Code -1 binds without queueing a request. setAction replaces the class-name action, so only
    * the UI_ADAPTER action is matched; BIND_AUTO_CREATE starts the service if needed, and
    * exceptions are printed and swallowed.
    */
   public void bindSafeService(Context context, int code) {
      try {
         if(code != -1) {
            this.addPendingCode(code);
         }

         Intent intent = new Intent(UiAdapter.class.getName());
         intent.setAction("com.qihoo360.mobilesafe.service.UI_ADAPTER");
         context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Unbinding a connection that is not bound throws IllegalArgumentException, which is caught and
    * printed.
    */
   public void unbindSafeService(Context context) {
      try {
         Intent intent = new Intent(UiAdapter.class.getName());
         intent.setAction("com.qihoo360.mobilesafe.service.UI_ADAPTER");
         context.unbindService(this.serviceConnection);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   // 0: not installed, 1: version too old, 2: usable, 3: signature not trusted
   private int getServiceStatus(PackageInfo info) {
      int status = 0;
      if(info != null) {
         // The version must reach 4.3.2, compared part by part. For example, "4.3.2" gives 4003002
         // and is usable, while "4.3.1" gives 4003001 and is too old.
         status = this.hasValidSignature(info)?(this.parseVersionCode(info) >= 4003002?2:1):3;
      }

      return status;
   }

   public boolean isServiceReady(Context context) {
      return this.getServiceStatus(this.findServicePackage(context)) == 2;
   }

   /**
    * Tries the package names in array order and returns the first installed one, or null when none
    * is installed.
    */
   private PackageInfo findServicePackage(Context context) {
      PackageInfo mobilesafeInfo = null;
      String[] packageNames = new String[]{"com.qihoo360.mobilesafe_meizu", "com.qihoo360.mobilesafe_mtk6573", "com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe_lenovo"};

      for(int i = 0; i < packageNames.length; ++i) {
         mobilesafeInfo = ShareUtil2.getPackageInfo(context, packageNames[i]);
         if(mobilesafeInfo != null) {
            break;
         }
      }

      return mobilesafeInfo;
   }

   private int parseVersionCode(PackageInfo packageInfo) {
      // Each of the first three dot-separated parts keeps only its digits (removed in place, with
      // i stepped back so the shifted character is not skipped), and a missing or empty part counts
      // as 0. "v4.3.2b" becomes 4 * 1000000 + 3 * 1000 + 2.
      String[] parts = packageInfo.versionName.split("\\.");
      int code = 0;

      for(int p = 0; p < 3; ++p) {
         StringBuffer numberOnly = new StringBuffer(p < parts.length ? parts[p] : "");

         for(int i = 0; i < numberOnly.length(); ++i) {
            char c = numberOnly.charAt(i);
            if(!Character.isDigit(c)) {
               numberOnly.deleteCharAt(i);
               --i;
            }
         }

         // A part of 1000 or more spills into the next place, and a digit run too long for an int
         // throws NumberFormatException.
         code = code * 1000 + (numberOnly.length() == 0 ? 0 : Integer.valueOf(numberOnly.toString()));
      }

      return code;
   }

   /**
    * Only the first signature is hashed; a package with null or empty signatures fails the check.
    */
   private boolean hasValidSignature(PackageInfo packageInfo) {
      boolean isSignatureValid = false;
      Signature[] signatures = packageInfo.signatures;
      if(signatures != null && signatures.length != 0) {
         String signatureMd5 = Md5Util3.md5Hex(signatures[0].toByteArray());
         if(releaseSignatureMd5.equals(signatureMd5) || SystemInfo.debugMode && debugSignatureMd5.equals(signatureMd5)) {
            isSignatureValid = true;
         }
      }

      return isSignatureValid;
   }

   public void resetService() {
      this.service = null;
   }

   /** Opens the guard app itself (its launch screen), where the pay guard's details are shown. */
   public void showPayGuardDetail(android.app.Activity activity) {
      PackageInfo info = this.findServicePackage(activity);
      Intent intent = info == null ? null : activity.getPackageManager().getLaunchIntentForPackage(info.packageName);
      if(intent != null) {
         activity.startActivity(intent);
      }
   }

   /** After the guard was switched, the pay-guard log channel looks again for the app that takes its logs. */
   public void notifyPayGuardStateChanged(Context context) {
      PayGuardChannel.getInstance(context).init(true);
   }

   /**
    * Returns whether to show the pay tip for a site. Whenever the service is ready and site is
    * non-null, it first stores today's day of month as the site's access time, so a later call on
    * the same day sees the site as visited. With checkAccessTime the tip shows once per day per
    * site. Otherwise a global last-shown day keeps tips at least 3 days apart, and today is saved
    * when the tip shows.
    */
   public static boolean shouldShowPayTip(Context context, PaySiteRecord site, boolean checkAccessTime) {
      boolean result = false;
      boolean serviceReady = SystemInfo.ignoreServiceCheck || getInstance().isServiceReady(context);
      if(serviceReady && site != null) {
         Calendar now = Calendar.getInstance();
         // Field 5 is Calendar.DAY_OF_MONTH, so values run from 1 to 31.
         int day = now.get(5);
         int maxDay = 30;
         boolean isAccessedToday = site.accessTime == day;
         PaySiteDatabase.getInstance(context).updateAccessTime(site, day);
         int lastDayShowed;
         if(checkAccessTime) {
            result = !isAccessedToday;
         } else {
            lastDayShowed = BrowserSettings.getInstance().getLastPayTipDay();
            boolean spanEnough;
            if(day >= lastDayShowed) {
               spanEnough = day - lastDayShowed >= 3;
            } else {
               // Across a month end, the span counts 30 days per month. Example: last shown on day
               // 29 and today is day 2 gives 30 - 29 + 2 = 3, so the tip shows; on day 1 it gives
               // 2, and it does not.
               spanEnough = maxDay - lastDayShowed + day >= 3;
            }

            // A stored day of 0, as left by resetPayState, always allows the tip.
            result = spanEnough || lastDayShowed == 0;
            if(result) {
               BrowserSettings.getInstance().setLastPayTipDay(day);
            }
         }
      }

      return result;
   }

   /**
    * Clears every site's access day and the last tip day, so both tip checks pass again.
    */
   public void resetPayState(Context context) {
      PaySiteDatabase.getInstance(context).resetAccessTimes();
      BrowserSettings.getInstance().setLastPayTipDay(0);
   }
}
