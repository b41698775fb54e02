/*
 * Persists batches of counted keys: base and essential keys go to default shared preferences, and
 * function keys go to rows of the provider table at DottingColumns.contentUri. saveKeys either
 * runs saveAllKeys on the calling thread or hands it to a SaveKeysTask. A static saving flag, held
 * for the duration of saveAllKeys, makes this class and DottingRecorder.saveKeys skip new saves
 * meanwhile. mergeTimes decides, by key type, how a new count combines with a stored one, and
 * counts of 5000 or more are not written.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public class DottingStorage {
  private static boolean saving = false;

  /**
   * Builds a parameterized IN clause with one placeholder per key; two keys give "key IN (?,?)". A
   * null or empty array deletes every row.
   */
  public static void deleteKeys(ContentResolver resolver, String[] keys) {
    if (keys != null && keys.length > 0) {
      String where = "";
      String[] whereArgs = new String[keys.length];

      where += "key IN (";
      for (int i = 0; i < keys.length; i++) {
        where += "?";
        whereArgs[i] = String.valueOf(keys[i]);
        if (i < keys.length - 1) {
          where += ",";
        }
      }
      where += ")";

      resolver.delete(DottingColumns.contentUri, where, whereArgs);

    } else {
      resolver.delete(DottingColumns.contentUri, null, null);
    }
  }

  /**
   * Reads every key/times row into a new KeyCountMap through addTimes, so non-positive counts are
   * dropped and repeated keys combine by type. Query errors are printed, and whatever was read
   * before the error is returned.
   */
  public static KeyCountMap loadKeys(ContentResolver resolver) {
    KeyCountMap newKeys = new KeyCountMap();
    Cursor cursor = null;
    try {
      cursor = resolver.query(DottingColumns.contentUri, new String[] { "key", "times" }, null, null, null);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          DottingKey dotKey = createKey(cursor.getString(cursor.getColumnIndex("key")));
          if (dotKey == null) {
            CrashLogger.info("Dotting", "");
            continue;
          }
          newKeys.addTimes(dotKey, cursor.getInt(cursor.getColumnIndex("times")));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return newKeys;
  }

  public static DottingKey createKey(String key){
      return new DottingKey(key);
  }
  @SuppressWarnings("unchecked")
  private static void syncKeys(ContentResolver resolver, KeyCountMap newKeys, KeyCountMap savedKeys) {
    for (Map.Entry<DottingKey, Integer> entry : (Set<Map.Entry<DottingKey, Integer>>) newKeys.entrySet()) {
      DottingKey key = entry.getKey();
      int newTimes = entry.getValue();
      if (key.isFunction()) {
        Integer originalTimes = (Integer) savedKeys.get(key);
        if (originalTimes != null) {
          Integer futureTimes = mergeTimes(key, newTimes, originalTimes);
          if (futureTimes != null) {
            updateKey(resolver, key.name, futureTimes);
          }
        } else {
          insertKey(resolver, key.name, newTimes);
        }
      }
    }
  }

  @SuppressWarnings("boxing")
  private static Integer mergeTimes(DottingKey key, int newTimes, Integer originalTimes) {
    Integer futureTimes = null;
    switch (key.type) {
    case Plus:
      futureTimes = originalTimes + newTimes;
      break;
    case EveryDay:
      futureTimes = newTimes;
      break;
    case Once:
      if (originalTimes != newTimes) {
        futureTimes = newTimes;
      }
      break;
    case Max:
      if (newTimes > originalTimes) {
        futureTimes = newTimes;
      }
      break;
    default:
      break;
    }
    return futureTimes;
  }

  public static boolean isSaving() {
    return saving;
  }

  private static void setSaving(boolean saving) {
    DottingStorage.saving = saving;
  }

  /**
   * Does nothing while a save is running. With sync, the save and the callback run on the caller's
   * thread; otherwise a SaveKeysTask does both.
   */
  public static void saveKeys(ContentResolver resolver, KeyCountMap keyCounts, Runnable complete, boolean sync) {
    if (!saving) {
      if (sync) {
        saveAllKeys(resolver, keyCounts);
        if (complete != null) {
          complete.run();
        }
      } else {
        SaveKeysTask task = new SaveKeysTask(resolver, keyCounts, complete);
        task.execute(new Void[0]);
      }
    }
  }

  private static void updateKey(ContentResolver resolver, String key, int times) {
    // A count of 5000 or more is skipped, leaving the stored row unchanged.
    if (times < 5000) {
      ContentValues newTimes = new ContentValues();
      newTimes.put("times", times);
      resolver.update(DottingColumns.contentUri, newTimes, "key=?", new String[] { key });
      CrashLogger.debug("Dotting", "Saved (Functional,updatedb): name=" + key + "-" + times);
    }
  }

  @SuppressWarnings("unchecked")
  private static void insertKeys(ContentResolver resolver, KeyCountMap newKeys) {
    for (Map.Entry<DottingKey, Integer> entry : (Set<Map.Entry<DottingKey, Integer>>) newKeys.entrySet()) {
      DottingKey key = entry.getKey();
      int newTimes = entry.getValue();
      if (key.isFunction()) {
        insertKey(resolver, key.name, newTimes);
      }
    }
  }

  private static void insertKey(ContentResolver resolver, String key, int times) {
    // The same 5000 cap applies, so such a key gets no row at all.
    if (times < 5000) {
      ContentValues initialTimes = new ContentValues();
      initialTimes.put("key", key);
      initialTimes.put("times", times);
      resolver.insert(DottingColumns.contentUri, initialTimes);
      CrashLogger.debug("Dotting", "Saved (Functional,insertdb): name=" + key + "-" + times);
    }
  }

  /* package */static void saveAllKeys(ContentResolver resolver, KeyCountMap newKeys) {
    // The flag is set before any write so other saveKeys calls see the save in progress, and it is
    // cleared on both return paths.
    setSaving(true);
    int baseNum = saveBasicKeys(newKeys);
    // If every key in the batch was base or essential, saveBasicKeys has handled them all and the
    // provider is not queried.
    if (newKeys.size() == baseNum) {
      setSaving(false);
      return;
    }

    KeyCountMap savedKeys = loadKeys(resolver);
    // With nothing stored, each function key is inserted directly; otherwise syncKeys chooses
    // between update and insert.
    if (savedKeys.size() <= 0) {
      insertKeys(resolver, newKeys);
    } else {
      syncKeys(resolver, newKeys, savedKeys);
    }
    
    setSaving(false);
  }

  @SuppressWarnings({ "boxing", "unchecked" })
  private static int saveBasicKeys(KeyCountMap newKeys) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(DottingRecorder.getContext());
    int baseNum = 0;
    for (Map.Entry<DottingKey, Integer> entry : (Set<Map.Entry<DottingKey, Integer>>) newKeys.entrySet()) {
      DottingKey key = entry.getKey();
      int newTimes = entry.getValue();
      if (!key.isFunction()) { // base or essential function
        CrashLogger.debug("Dotting", "Saving base or essential function to sp: name=" + key.name);
        Integer originalTimes = sp.getInt(key.name, 0);
        Integer futureTimes = mergeTimes(key, newTimes, originalTimes);
        if (futureTimes != null && futureTimes < 5000) {
          sp.edit().putInt(key.name, futureTimes).commit();
          CrashLogger.debug("Dotting", "Saved (base,sp): name=" + key.name + "-" + futureTimes);
        }
        baseNum++;
      }
    }
    return baseNum;
  }
}
