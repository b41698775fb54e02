/*
 * Base content provider that wraps each top-level insert, update and delete in its own database
 * transaction and sends change notifications once that transaction ends. Subclasses provide the
 * helper and the row operations and queue changed URIs with addPendingUri. applyBatch runs all its
 * operations in one transaction and sets a per-thread flag, so the insert, update and delete calls
 * that those operations make join it instead of opening their own. flushNotifications then sends
 * every queued URI in one pass, asking for a network sync only for work that was not
 * transactional.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Inserts, updates and deletes are only done within transactions.
 * <ul>
 * <li>Sub-class implements createDbHelper() to create SQLiteOpenHelper for
 * provider.</li>
 * <li>Sub-class implements isTransactional(Uri uri) and
 * insertRow/updateRows/deleteRows according to the URIs.</li>
 * </ul>
 */
public abstract class TransactionalProvider extends ContentProvider {
    /**
     * Set to the writable database just before each transaction begins, so it refers to the
     * database that the current transaction runs on.
     */
    protected SQLiteDatabase db;

    /**
     * whether this operation is in batch.<br/>
     * if true, operation (both insert, update, delete) wouldn't create
     * transaction.
     */
    private final ThreadLocal<Boolean> inBatch = new ThreadLocal<Boolean>();

    /**
     * SQLiteOpenHelper which acts as database to the provider.
     */
    private SQLiteOpenHelper dbHelper;

    /**
     * Where we store the URIs that need notification.
     */
    private Set<Uri> pendingUris;

    @Override
    public boolean onCreate() {
        dbHelper = createDbHelper(getContext());
        // Created in onCreate, which Android calls before any other provider method, so
        // addPendingUri and flushNotifications can lock on this set.
        pendingUris = new HashSet<Uri>();
        return true;
    }

    /**
     * Subclasses add URIs via this method as they are changed. They're sent out
     * after the transaction has ended for non-batch-operation.
     */
    protected void addPendingUri(Uri uri) {
        synchronized (pendingUris) {
            pendingUris.add(uri);
        }
    }

    /**
     * Whether operations on the uri are transactional; passed on to the row
     * operations and to {@link #flushNotifications(boolean)}.<br/>
     * default returns false
     */
    public boolean isTransactional(Uri uri) {
        return false;
    }

    private boolean isInBatch() {
        // Unset on a thread reads as false, so a call outside applyBatch opens its own
        // transaction.
        return inBatch.get() == null ? false : inBatch.get().booleanValue();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        boolean transactional = isTransactional(uri);
        Uri result;
        boolean inBatch = isInBatch();
        if (!inBatch) {
            // Outside a batch the call opens, commits and ends its own transaction around the one
            // row operation.
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                result = insertRow(uri, values, transactional);
                // Reached only if insertRow returns normally; if it throws, endTransaction rolls
                // back.
                db.setTransactionSuccessful();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure is logged and rethrown, so flushNotifications below is skipped
                    // and the queued URIs wait for the next flush.
                    throw e;
                }
            }
            flushNotifications(transactional);
        } else {
            // Inside applyBatch the row runs in the batch transaction, and notifications are left
            // for the batch to flush.
            result = insertRow(uri, values, transactional);
        }
        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numRows = values.length;
        boolean transactional = isTransactional(uri);
        // bulkInsert opens its own transaction without checking the batch flag, and every row is
        // inserted inside it.
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < numRows; i++) {
                insertRow(uri, values[i], transactional);
                // Between rows, another thread waiting on the database may run; the work done so
                // far is committed first and a new transaction continues.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        flushNotifications(transactional);
        // Returns the length of the input array, not a count of rows that insertRow reports as
        // stored.
        return numRows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        boolean transactional = isTransactional(uri);
        boolean inBatch = isInBatch();
        if (!inBatch) {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                count = updateRows(uri, values, selection, selectionArgs, transactional);
                db.setTransactionSuccessful();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            flushNotifications(transactional);
        } else {
            // In a batch, the count comes straight from updateRows in the shared transaction.
            count = updateRows(uri, values, selection, selectionArgs, transactional);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        boolean transactional = isTransactional(uri);
        boolean inBatch = isInBatch();
        if (!inBatch) {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                count = deleteRows(uri, selection, selectionArgs, transactional);
                db.setTransactionSuccessful();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            flushNotifications(transactional);
        } else {
            // In a batch, the count comes straight from deleteRows in the shared transaction.
            count = deleteRows(uri, selection, selectionArgs, transactional);
        }
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        ContentProviderResult[] results;
        int yieldOpCount = 0;
        int numYields = 0;
        boolean hasTransactionalOp = false;
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // While the flag is set, the insert, update and delete calls that
            // ContentProviderOperation.apply makes on this provider skip their own transactions
            // and flushes.
            inBatch.set(true);
            int numOperations = operations.size();
            results = new ContentProviderResult[numOperations];
            for (int index = 0; index < numOperations; index++) {
                yieldOpCount++;
                // The counter rises before the check, so the 500th operation in a row without a
                // yield point throws: indexes 0 to 498 pass and index 499 fails.
                if (yieldOpCount >= 500) {
                    throw new OperationApplicationException(
                            "Too many content provider operations between yield points. "
                                    + "The maximum number of operations per yield point is 500", numYields);
                }
                ContentProviderOperation operation = operations.get(index);
                if (!hasTransactionalOp) {
                    // Once any operation's URI is transactional, the final flush suppresses
                    // network sync for every queued URI.
                    if (isTransactional(operation.getUri())) {
                        hasTransactionalOp = true;
                    }
                }
                // A yield point resets the counter; the first operation cannot yield, and
                // yieldIfContendedSafely may pause 4000 ms after it yields.
                if (index > 0 && operation.isYieldAllowed()) {
                    yieldOpCount = 0;
                    if (db.yieldIfContendedSafely(4000)) {
                        numYields++;
                    }
                }
                // Earlier results are passed along so an operation can use back references to
                // them.
                results[index] = operation.apply(this, results, index);
            }
            db.setTransactionSuccessful();
        } finally {
            try {
                // The flag is cleared before the transaction ends so later calls on this pooled
                // thread open their own transactions again.
                inBatch.set(false);
                db.endTransaction();
                // This runs in the finally block, so queued URIs are notified even when the batch
                // failed and was rolled back.
                flushNotifications(hasTransactionalOp);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }

        return results;
    }

    /**
     * Flush notifications, at the end of the top-level operation.
     */
    protected void flushNotifications(boolean transactional) {
        final Set<Uri> pending;
        synchronized (pendingUris) {
            // Copying and clearing under the lock lets notifyChange run without holding it; URIs
            // queued meanwhile go out on the next flush.
            pending = new HashSet<Uri>(pendingUris);
            pendingUris.clear();
        }
        ContentResolver resolver = getContext().getContentResolver();
        for (Uri uri : pending) {
            // A sync is requested only for non-transactional work whose URI shouldSyncToNetwork
            // accepts; the default accepts none.
            boolean syncToNetwork = !transactional && shouldSyncToNetwork(uri);
            resolver.notifyChange(uri, null, syncToNetwork);
        }
    }

    /**
     * Indicates if the change notification for the uri asks for a sync to the
     * network.<br/>
     * Defaults to false.
     */
    protected boolean shouldSyncToNetwork(Uri uri) {
        return false;
    }

    /**
     * Insert a row.
     *
     * @return the uri returned by {@link #insert(Uri, ContentValues)}.
     */
    public abstract Uri insertRow(Uri uri, ContentValues values, boolean transactional);

    /**
     * Update rows.
     *
     * @return number of rows affected.
     */
    public abstract int updateRows(Uri uri, ContentValues values, String selection, String[] selectionArgs,
            boolean transactional);

    /**
     * Delete rows.
     *
     * @return number of rows affected.
     */
    public abstract int deleteRows(Uri uri, String selection, String[] selectionArgs, boolean transactional);

    /**
     * create SQLiteOpenHelper, using the context.
     */
    public abstract SQLiteOpenHelper createDbHelper(Context context);
}
