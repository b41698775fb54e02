/*
 * Background thread that gives a WifiScanner its Looper and Timer, then runs the message loop. It
 * stores both on the owner. It also creates a ScanTask and a TimeoutTask, stores each on the owner
 * and hands it to a WifiScanner helper. Looper.loop then blocks until the looper is quit.
 */
package unnamed;

import android.os.Looper;

import java.util.Timer;

final class LooperThread extends Thread
{
  private WifiScanner owner;

  LooperThread(WifiScanner paramWifiScanner, String paramString)
  {
    super(paramString);
    this.owner = paramWifiScanner;
  }

  @Override
  public final void run()
  {
    try
    {
      // Looper.prepare must come first, or Looper.myLooper has no looper for this thread to
      // return.
      Looper.prepare();
      owner.looper = Looper.myLooper();
      owner.timer = new Timer();
      // Each task is stored on the owner before it is handed over, so the helper can read it from
      // there.
      owner.scanTask = new ScanTask(owner, (byte) 0);
      WifiScanner.access$3500(owner, owner.scanTask);
      owner.timeoutTask = new TimeoutTask(owner, (byte) 0);
      // An exception while handing over the timeout task is caught here, so the loop still starts.
      try
      {
        WifiScanner.access$3400(owner, owner.timeoutTask);
      }
      catch (Exception localException)
      {
      }
      Looper.loop();
    }
    catch (Exception localException)
    {
    }
  }
}
