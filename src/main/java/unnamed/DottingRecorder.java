/*
 * Collects key counts and error records in static in-memory maps and flushes them in batches to
 * storage. recordKeyTimes adds to keyCounts only when one of the key's categories is enabled in
 * DottingConfig, and after 20 accepted additions it starts an async DottingStorage save.
 * recordError buffers exceptions and hands them to ExceptionReporter once 3 or more are held. Each
 * save snapshots the live map and clears it, so new records start a fresh batch while the copy is
 * written. setContext must come first, because preferences, content resolver access and saves use
 * the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class DottingRecorder {
  private static final KeyCountMap keyCounts = new KeyCountMap();
  private static final ExceptionMap exceptions = new ExceptionMap();
  /**
   * Counts accepted recordKeyTimes calls since the last key save; it is reset to 0 only when a
   * save actually starts.
   */
  private static int pendingCount = 0;
  private static Context context;
  /**
   * These two flags toggle the threshold-triggered saves for keys and exceptions; with them off,
   * batches grow until saveKeys or saveExceptions is called.
   */
  private static boolean autoSaveKeys = true;
  private static boolean autoSaveExceptions = true;

  public static void recordKey(DottingKey key) {
    recordKeyTimes(key, 1);
  }

  public static void recordError(ErrorType errorType, String msg) {
    String networkType = getNetworkType(context);
    // Messages longer than 500 characters are cut to their first 500.
    if (msg.length() > 500) {
      msg = msg.substring(0, 500);
    }
    ExceptionItem err = new ExceptionItem(errorType.name(), msg, networkType);
    String msgId = err.getKey();
    if (err != null && !TextUtils.isEmpty(msgId)) {
      if (DottingConfig.debug) {
        CrashLogger.info("DottingStatistics", "doterror on call msgId=" + msgId + "msgtype=" + errorType.name() + "errormsg=" + msg);
      }
      // Entries are keyed by the item's key; how a repeated key is handled is up to
      // ExceptionMap.addException.
      exceptions.addException(msgId, err);
      // Once 3 or more items are buffered they are flushed with sync=false and no callback.
      if (autoSaveExceptions && exceptions.size() >= 3) {
        saveExceptions(null, false);
      }
    }
  }

  /**
   * Returns "wifi" when Wi-Fi is connected, otherwise "mobile-" plus the mobile subtype number;
   * for example, subtype 13 gives "mobile-13".
   */
  public static String getNetworkType(Context context) {
    String networkType = "";
    boolean isWifi = NetworkUtils.isWifiConnected(context);
    int other = NetworkUtils.getMobileSubtype(context);
    if (isWifi) {
      networkType = "wifi";
    }
    if (TextUtils.isEmpty(networkType)) {
      networkType = "mobile" + "-" + other + "";
    }
    return networkType;
  }

  /**
   * Null keys and negative times are ignored. A times value of 0 passes these checks and still
   * counts toward pendingCount, but KeyCountMap.addTimes stores nothing for it.
   */
  public static void recordKeyTimes(DottingKey key, int times) {
    if (key == null) {
      return;
    }
    if (times < 0) {
      return;
    }

    // A key is accepted if any one of its categories is switched on; for example, a key that is
    // both base and essential is kept when only basicEnabled is true.
    boolean isBase = key.isBase() && DottingConfig.getInstance().basicEnabled;
    boolean isEssential = key.isEssential() && DottingConfig.getInstance().essentialEnabled;
    boolean isFunction = key.isFunction() && DottingConfig.getInstance().functionEnabled;
    if (isBase || isEssential || isFunction) {
      if (DottingConfig.debug) {
        DottingDescriptions.dotWithKey(key, times);
      }
      keyCounts.addTimes(key, times);
      pendingCount++;
    }
    // This check also runs for rejected keys, but pendingCount only grows on accepted ones, so the
    // 20th accepted call is what triggers the save.
    if (autoSaveKeys && pendingCount >= 20) {
      saveKeysAsync();
    }
  }

  /**
   * Reads the count that DottingStorage.saveBasicKeys wrote to default shared preferences under
   * the key's name. Counts still held in memory are not included, and non-base keys log a warning
   * and return 0.
   */
  public static int getBaseCount(DottingKey key) {
    if (!key.isBase()) {
      CrashLogger.warn("Dotting", "This method only supports based dotting information");
      return 0;
    } else {
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(DottingRecorder.getContext());
      int count = sp.getInt(key.name, 0);
      return count;
    }
  }

  public static int getEssentialCount(DottingKey key) {
    if (!key.isEssential()) {
      CrashLogger.warn("Dotting", "This method only supports function essential dotting information");
      return 0;
    } else {
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(DottingRecorder.getContext());
      int count = sp.getInt(key.name, 0);
      return count;
    }
  }

  /**
   * Removes the stored count of a base key synchronously with commit; any other key only logs a
   * warning.
   */
  public static void clearCount(DottingKey key) {
    if (!key.isBase()) {
      CrashLogger.warn("DottingStatistics", "This method only supports based dotting information");
    } else {
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(DottingRecorder.getContext());
      sp.edit().remove(key.name).commit();
    }
  }

  public static void setAutoSaveExceptions(boolean autoSaveExceptions) {
    DottingRecorder.autoSaveExceptions = autoSaveExceptions;
  }

  public static void setAutoSaveKeys(boolean autoSaveKeys) {
    DottingRecorder.autoSaveKeys = autoSaveKeys;
  }

  public static Context getContext() {
    return context;
  }

  public static void setContext(Context context) {
    DottingRecorder.context = context;
  }

  public static void saveKeysAsync() {
    saveKeys(null, false);
  }

  public static void saveKeysSync() {
    saveKeys(null, true);
  }

  /**
   * Skipped while DottingStorage reports a save in progress, which leaves the batch and
   * pendingCount in place for a later call.
   */
  public static void saveKeys(Runnable complete, boolean sync) {
    if (!DottingStorage.isSaving()) {
      CrashLogger.warn("DottingStatistics", "Saving All DottingKeys...size=" + keyCounts.size());
      // The save gets a copy, and the live map is emptied so later records start a new batch.
      KeyCountMap keyCounts1 = (KeyCountMap) keyCounts.clone();
      keyCounts.clear();
      DottingStorage.saveKeys(getContext().getContentResolver(), keyCounts1, complete, sync);
      pendingCount = 0;
    }
  }

  public static void saveExceptions(Runnable complete, boolean sync) {
    CrashLogger.info("DottingStatistics", "saveExceps=" + ExceptionReporter.isRunning());
    // Skipped while ExceptionReporter is running, so buffered exceptions wait for the next flush.
    if (!ExceptionReporter.isRunning()) {
      CrashLogger.info("DottingStatistics", "Saving All Exceps...size=" + exceptions.size());
      ExceptionMap exceptions1 = (ExceptionMap) exceptions.clone();
      exceptions.clear();
      ExceptionReporter.saveExceptions(getContext().getContentResolver(), exceptions1, complete, sync);
    }
  }

  // The callers name the calls above in several ways; each hands on to the one it names.

  public static void init(Context context) {
    setContext(context);
  }

  public static void record(DottingKey key) {
    recordKey(key);
  }

  public static void report(DottingKey key) {
    recordKey(key);
  }

  public static void dot(DottingKey key) {
    recordKey(key);
  }

  public static void log(DottingKey key) {
    recordKey(key);
  }

  public static void record(ErrorType errorType, String msg) {
    recordError(errorType, msg);
  }

  public static void report(ErrorType errorType, String msg) {
    recordError(errorType, msg);
  }

  public static void recordEvent(ErrorType errorType, String msg) {
    recordError(errorType, msg);
  }

  public static void onEvent(ErrorType errorType, String msg) {
    recordError(errorType, msg);
  }

  /** The persisted count of a base or essential key. */
  public static int getCount(DottingKey key) {
    // Essential keys go to getEssentialCount; every other key goes to getBaseCount, which warns
    // and returns 0 unless the key is base.
    return key.isEssential() ? getEssentialCount(key) : getBaseCount(key);
  }

  public static void clearKey(DottingKey key) {
    clearCount(key);
  }

  /**
   * Only toggles automatic flushing of exceptions; recordError still buffers them either way.
   */
  public static void setExceptionGatherEnabled(boolean enabled) {
    setAutoSaveExceptions(enabled);
  }

  /**
   * Only toggles automatic key saving; whether a key is counted at all still depends on
   * DottingConfig's category switches.
   */
  public static void setDottingEnabled(boolean enabled) {
    setAutoSaveKeys(enabled);
  }

  /**
   * Flushes pending keys on the calling thread.
   */
  public static void saveCounts() {
    saveKeysSync();
  }
}
