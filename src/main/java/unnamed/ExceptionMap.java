/*
 * A Hashtable of exception items that adds up the counts for repeated keys instead of replacing
 * the entry.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Hashtable;

public class ExceptionMap extends Hashtable<String, ExceptionItem> {
    private static final long serialVersionUID = 1L;

    /**
     * Empty keys are ignored. When an entry with the same key and type exists, its count grows by
     * the new count (2 + 3 gives 5) and the new item is dropped. Otherwise the new item is stored
     * under the key.
     */
    public void addException(String key, ExceptionItem exception) {
        if (!TextUtils.isEmpty(key)) {
            ExceptionItem oldExceptions = get(key);
            if (oldExceptions != null && oldExceptions.getErrorType().equals(exception.getErrorType())) {
                Logger.verbose("GatherExceptionMap", "-->oldExceptions.times=" + oldExceptions.getTimes() + "-->exception.getmTimes="
                        + exception.getTimes());
                oldExceptions.setTimes(oldExceptions.getTimes() + exception.getTimes());
            } else {
                put(key, exception);
            }
        }
    }
}
