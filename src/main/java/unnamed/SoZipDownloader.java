/*
 * Downloads the native library archive that matches the device CPU and saves it under the app's
 * files directory. start queues the chosen fixed URL and launches the download. onStartDownload
 * asks PlayerUrlRequest for a URL, passing the library version and ABI name, with this object as
 * the listener. onResult queues any string result and launches again. When no URL is available,
 * status 50 is set and the change is reported.
 */
package unnamed;

import android.content.Context;

class SoZipDownloader extends MultiThreadDownloadTask
  implements ResultListener
{
  private String abiName;
  private String downloadUrl;
  private String zipPath;
  private String version;

  public SoZipDownloader(Context context)
  {
    CpuInfo cpuInfo = LibraryLoader.getCpuInfo();
    String fileName;
    // ARMv7 with NEON gets the neon build, ARMv7 without NEON gets the plain v7 build, and every
    // other CPU gets the armeabi build.
    if (cpuInfo.hasArmv7)
    {
      if (cpuInfo.hasNeon)
      {
        fileName = "armeabi-v7a-neon.zip";
        this.abiName = "arm-v7-neon";
        this.downloadUrl = "http://libs.example/20150409/7a84a7ee462d4acf0257a41ea6e7786f.zip";
      }
      else
      {
        fileName = "armeabi-v7a.zip";
        this.abiName = "arm-v7";
        this.downloadUrl = "http://libs.example/20150409/d44f6d06402d81e1a034d76e902cb059.zip";
      }
    }
    else
    {
      fileName = "armeabi.zip";
      this.abiName = "arm-v6";
      this.downloadUrl = "http://libs.example/20150409/1c3ea059fcd6604813b6f9beece19933.zip";
    }
    this.zipPath = context.getFilesDir().getPath() + "/" + fileName;
    this.version = "2.0.2";
  }

  @Override
  protected String resolveSavePath()
  {
    return this.zipPath;
  }

  @Override
  public void start()
  {
    if (this.downloadUrl != null)
    {
      addUrl(this.downloadUrl);
      launchDownload();
      return;
    }
    this.status = 50;
    notifyStatusChanged();
  }

  @Override
  protected void onStartDownload()
  {
    DownloadParams params = new DownloadParams();
    params.soVer = this.version;
    params.soType = this.abiName;
    PlayerUrlRequest request = new PlayerUrlRequest();
    request.setListener(this);
    request.executeCompat(params);
  }

  @Override
  public void onResult(CallbackTask task, Object result)
  {
    // instanceof already rejects null, so only a String result is queued as a URL.
    if ((result != null) && ((result instanceof String)))
    {
      addUrl((String)result);
      launchDownload();
      return;
    }
    this.status = 50;
    notifyStatusChanged();
  }
}
