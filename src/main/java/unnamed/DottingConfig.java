/*
 * Process-wide singleton holding the per-category switches that DottingRecorder checks before
 * counting a key, plus static debug flags and a lazily created uploader.
 */
package unnamed;

public class DottingConfig {
  private static DottingConfig instance;

  boolean basicEnabled = false;
  boolean essentialEnabled = false;
  boolean functionEnabled = false;
  public static boolean debug = false;
  public static boolean debugEnabled = false;
  private DottingUploader uploader;

  public void setBasicEnabled(boolean basicEnabled) {
    this.basicEnabled = basicEnabled;
  }

  public void setEssentialEnabled(boolean functionEssentialEnabled) {
    this.essentialEnabled = functionEssentialEnabled;
  }

  public void setFunctionEnabled(boolean functionEnabled) {
    this.functionEnabled = functionEnabled;
  }

  public static void setDebugMode(boolean enable, boolean asyncDebug) {
    debug = enable;
    // Async debug only takes effect while debug itself is on; for example, (false, true) leaves
    // debugEnabled false.
    debugEnabled = debug & asyncDebug;
  }

  /** The uploader also holds the parameter strings that go with each upload. */
  public DottingUploader getStatistics() {
    return getUploader();
  }

  public DottingUploader getUploader() {
    // Created on the first request and reused afterwards, so getStatistics and getUploader hand
    // out the same object.
    if (uploader == null) {
      uploader = new DottingUploader();
    }
    return uploader;
  }

  public static DottingConfig getInstance() {
    if (instance == null) {
      // The outer check skips the lock once the instance exists; the inner check stops two racing
      // first callers from each creating one.
      synchronized (DottingConfig.class) {
        if (instance == null) {
          instance = new DottingConfig();
        }
      }
    }
    return instance;
  }
}
