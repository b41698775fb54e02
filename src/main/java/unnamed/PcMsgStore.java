/*
 * Reads and writes messages through the content provider at InfoFromPcContract.infoFromPcUri, with
 * queryRaw as the one query path that every read goes through. A hide column of 0 or 1 splits
 * messages into visible and hidden sets: saveMessage always inserts with 0 and hideMessage sets it
 * to 1. Rows are removed by id or mid, and getLatestId and getEarliestId read only the first row
 * of a query sorted by id.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.qihoo.browser.component.update.models.PCMsg;

import java.util.ArrayList;

public class PcMsgStore {
    // 没有记录时返回null
    public static ArrayList<PCMsg> queryByHide(ContentResolver resolver, int hide) {
        ArrayList<PCMsg> msgs = new ArrayList<PCMsg>();
        Cursor c = null;
        try {
            // The int flag becomes the single string argument, for example 1 becomes "1", and rows
            // come back with the largest id first.
            c = queryRaw(resolver, "hide=?", new String[] { hide + "" }, "id desc");
            if (c == null) {
                return null;
            }
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    PCMsg msg = new PCMsg(c);
                    msgs.add(msg);
                }
                return msgs;
            }
            return null;
        } catch (Exception dbE) {
            dbE.printStackTrace();
            // On an exception the list built so far is returned instead of null, so a caller can
            // get an empty or partial list here.
            return msgs;
        } finally {
            // Runs on every exit path, including the early returns of null above.
            CursorUtil.closeQuietly(c);
        }
    }

    public static ArrayList<PCMsg> queryVisible(ContentResolver resolver) {
        return queryByHide(resolver, 0);
    }

    public static ArrayList<PCMsg> queryHidden(ContentResolver resolver) {
        return queryByHide(resolver, 1);
    }

    /**
     * Passing null for selection, as the id lookups do, matches every row; the cursor may be null,
     * and the caller must close it.
     */
    public static Cursor queryRaw(ContentResolver resolver, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        Uri uri = InfoFromPcContract.infoFromPcUri;
        c = resolver.query(uri, InfoFromPcContract.columns, selection, selectionArgs, sortOrder);
        return c;
    }

    public static void hideMessage(Context context, PCMsg msg) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("hide", 1);
        // The id is placed between quotes in the selection text rather than passed as a selection
        // argument.
        String selection = "id='" + msg.getId() + "'";
        resolver.update(InfoFromPcContract.infoFromPcUri, values, selection, null);
        // The update call has already used the values, so clearing here does not affect it.
        values.clear();
    }

    /**
     * Each message goes through saveMessage as a separate insert call on the provider, not one
     * batch.
     */
    public static void saveAll(Context context, ArrayList<PCMsg> msgs) {
        for (PCMsg msg : msgs) {
            saveMessage(context, msg);
        }
    }

    public static void saveMessage(Context context, PCMsg msg) {
        ContentResolver resolver = context.getContentResolver();
        ContentValuesPool pool = ContentValuesPool.getInstance();
        ContentValues values = pool.getContentValues();
        values.put("id", msg.getId());
        values.put("wid", msg.getWid());
        values.put("type", msg.getType());
        values.put("content", msg.getContent());
        values.put("title", msg.getTitle());
        values.put("desc", msg.getDesc());
        values.put("url", msg.getUrl());
        values.put("thumbnail_pic", msg.getThumbnail_pic());
        values.put("original_pic", msg.getOriginal_pic());
        values.put("create_at", msg.getCreate_at());
        values.put("mid", msg.getMid());

        // Every saved message starts visible, so queryVisible returns it until hideMessage marks
        // it hidden.
        values.put("hide", 0);
        resolver.insert(InfoFromPcContract.infoFromPcUri, values);
        // Clears the pooled values after the insert so they carry no columns into their next use.
        values.clear();
    }

    public static void deleteById(Context context, String id) {
        context.getContentResolver().delete(InfoFromPcContract.infoFromPcUri, "id=?",
                new String[] { id });
    }

    public static void deleteByMid(Context context, String mid) {
        context.getContentResolver().delete(InfoFromPcContract.infoFromPcUri, "mid=?",
                new String[] { mid });
    }

    public static void deleteAll(Context context, ArrayList<PCMsg> msgs) {
        for (PCMsg msg : msgs) {
            // Appending "" turns the numeric id into the string argument that deleteById expects.
            deleteById(context, msg.getId() + "");
        }
    }

    // 获取本地记录的最大ID
    public static int getLatestId(Context context) {
        // 0 is the result whenever the cursor is null, has no rows, or the read throws.
        int id = 0;
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            c = queryRaw(resolver, null, null, "id desc");
            if (c == null) {
                return id;
            }
            if (c.getCount() <= 0) {
                c.close();
                return id;
            } else {
                // With "id desc" the first row holds the largest id; for ids 3, 9 and 5 the result
                // is 9.
                if (c.moveToNext()) {
                    PCMsg msg = new PCMsg(c);

                    id = msg.getId();
                    return id;
                } else {
                    c.close();
                    return id;
                }
            }
        } catch (Exception dbE) {
            dbE.printStackTrace();
            return id;
        } finally {
            // The isClosed check stops a second close on the paths above that already closed the
            // cursor; the success path relies on this close alone.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

    }

    // 获取本地记录的最小ID
    public static int getEarliestId(Context context) {
        int id = 0;
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            // Same steps as getLatestId, but with "id asc" the first row holds the smallest id, so
            // ids 3, 9 and 5 give 3.
            c = queryRaw(resolver, null, null, "id asc");
            if (c == null) {
                return id;
            }
            if (c.getCount() <= 0) {
                c.close();
                return id;
            } else {
                if (c.moveToNext()) {
                    PCMsg msg = new PCMsg(c);

                    id = msg.getId();
                    return id;
                } else {
                    c.close();
                    return id;
                }
            }
        } catch (Exception dbE) {
            dbE.printStackTrace();
            return id;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

    }

}
