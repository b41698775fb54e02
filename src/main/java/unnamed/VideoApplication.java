/*
 * An Application subclass that keeps a static reference to itself as a global context. For its
 * lifetime it registers a receiver for the play-exit broadcast action.
 */
package unnamed;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class VideoApplication extends Application
{
  private static VideoApplication instance;
  BroadcastReceiver exitReceiver;

  public static Context getAppContext()
  {
    return instance;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    // The field is set before anything else runs, and getAppContext returns null until onCreate
    // has run.
    instance = this;
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.qihoo.video.playexit");
    this.exitReceiver = new VideoCrackResultReceiver(this);
    registerReceiver(this.exitReceiver, filter);
  }

  @Override
  public void onTerminate()
  {
    super.onTerminate();
    unregisterReceiver(this.exitReceiver);
  }
}
