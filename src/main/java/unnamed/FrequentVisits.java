/*
 * Keeps the browser's frequent-visit shortcuts in the "frequent_visit" table and tracks whether
 * they still match the built-in defaults. Reads go through the content resolver (queryItems,
 * getCount, loadItems), while inserts, bulk replaces and updates use the writable database from
 * BrowserProvider.dbHelper directly, each in its own transaction. loadItems turns rows into
 * UrlInfo objects, attaches child rows to their parent, and seeds the table from resource defaults
 * when it is empty. Operations that change items set the shared "is_changed_frequents" preference
 * through markChanged. syncDefaults and resetFrequents recompute that flag by comparing the stored
 * rows with the defaults.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.browser.db.BrowserProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import com.qihoo.browser.R;

public class FrequentVisits {
    /**
     * Set to null in the static initializer and not read or written by any method here.
     */
    private static String[] cachedItems;
    /**
     * Parallel arrays: domains, domainIcons and domainColors each hold six entries, and entries at
     * the same index belong together.
     */
    private static final String[] domains;
    private static final String[] domainIcons;
    private static final String[] domainColors;

	static {
		domains = new String[] { "sina.cn", "sina.com.cn", "qq.com", "163.com", "baidu.com", "taobao.com" };
		domainIcons = new String[] { "assets/images/freqvisit/sina.png",
				"assets/images/freqvisit/sina.png",
				"assets/images/freqvisit/qq.png",
				"assets/images/freqvisit/163.png",
				"assets/images/freqvisit/baidu.png",
				"assets/images/freqvisit/taobao.png" };
		domainColors = new String[] { "#fed453", "#fed453", "#bcecfd",
				"#FFfed453", "#FFbcecfd", "#FFFFFF" };
		cachedItems = null;
	}

	public FrequentVisits() {
		super();
	}

	/** Adds a missing scheme and lower-cases the leading part matched by the URL pattern. */
	private static String normalizeUrl(final String url) {
		String normalized = url;
		if (TextUtils.isEmpty(url)) {
			return normalized;
		}
		if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
			normalized = BrowserUtils.joinStrings(new String[] { "http://", url });
		}
		final Matcher matcher = UrlPatterns.urlPattern.matcher(normalized);
		String group = "";
		if (matcher.matches()) {
			final MatchResult toMatchResult = matcher.toMatchResult();
			// Group 1 is read only when the pattern has more than one group, so with a one-group
			// pattern no lower-casing happens.
			if (toMatchResult.groupCount() > 1) {
				group = toMatchResult.group(1);
			}
		}
		if (!TextUtils.isEmpty(group)) {
			if (group.equals(normalized)) {
				normalized = normalized + "/";
			}
			final String lowerCase = group.toLowerCase();
			if (!group.equals(lowerCase)) {
				if (group.length() < normalized.length()) {
					normalized = lowerCase + normalized.substring(group.length());
				} else {
					normalized = normalized.toLowerCase();
				}
			}
		}
		return normalized;
	}

	/**
	 * Adds a row unless containsUrl finds the same URL after normalization, in which case only the
	 * callback's onResult is called with the "already exists" string resource. If dbHelper is
	 * null, nothing is inserted and the callback is never called.
	 */
	public static void addFrequentVisit(final Context context,
			final String title, final String url, final int pinedPosition,
			final int type, final String logo, final String plug,
			final ResultCallback<Object> callback) {
		final ContentResolver contentResolver = context.getContentResolver();
		// containsUrl goes through loadItems, so an empty table gets its defaults inserted before
		// the duplicate check runs.
		if (containsUrl(contentResolver, url)) {
			if (callback != null) {
				callback.onResult(R.string.default_alreadyexist, null);
			}
		} else {
			final ContentValues contentValues = new ContentValues();
			contentValues.put("pined_position", pinedPosition);
			contentValues
					.put("created", System.currentTimeMillis());
			contentValues.put("title", title);
			contentValues.put("url", url);
			contentValues.put("logo", logo);
			contentValues.put("type", type);
			// A new item starts with one visit, is shown, uses pinedPosition for both
			// pined_position and position, and gets parent_create_time -1, so it is stored as a
			// top-level row.
			contentValues.put("visits", 1);
			contentValues
					.put("title_is_url", 0);
			contentValues.put("is_show", 1);
			contentValues.put("position", pinedPosition);
			contentValues.put("plug", plug);
			contentValues.put("parent_create_time", -1);
			final SQLiteDatabase sqLiteDatabase = (BrowserProvider.dbHelper != null) ? BrowserProvider.dbHelper
					.getWritableDatabase() : null;
			if (sqLiteDatabase != null) {
				// Calling endTransaction without setTransactionSuccessful rolls back an open
				// transaction on this connection, so the new transaction always starts at the
				// outermost level.
				if (sqLiteDatabase.inTransaction()) {
					sqLiteDatabase.endTransaction();
				}
				sqLiteDatabase.beginTransaction();
				sqLiteDatabase.insert("frequent_visit", null, contentValues);
				sqLiteDatabase.setTransactionSuccessful();
				sqLiteDatabase.endTransaction();
				// The direct insert is followed by setting the changed flag and refreshing the
				// current activity's navigation data, when one exists.
				markChanged();
				if (callback != null) {
					callback.onSuccess(null);
				}
				if (AppGlobals.currentActivity != null) {
					AppGlobals.currentActivity.refreshNavigationData();
				}
			}
		}
	}

	/**
	 * Compares normalized URLs, so scheme and case differences in the matched prefix do not count
	 * as different. Only top-level items are checked, not their children. An item with an empty
	 * normalized URL, or an empty target, ends the scan and returns false.
	 */
	public static boolean containsUrl(final ContentResolver contentResolver,
			final String url) {
		final List<UrlInfo> loadItems = loadItems(contentResolver, null);
		if (loadItems == null || loadItems.size() <= 0) {
			return false;
		}
		final String normalizedUrl = normalizeUrl(url);
		for (final UrlInfo urlInfo : loadItems) {
			final String itemUrl = normalizeUrl(urlInfo.url);
			if (TextUtils.isEmpty(itemUrl)) {
				break;
			}
			if (TextUtils.isEmpty(normalizedUrl)) {
				break;
			}
			if (normalizedUrl.equals(itemUrl)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike containsUrl, this compares the raw stored URL exactly and searches top-level items
	 * only. An empty item URL or an empty target stops the search and returns null.
	 */
	public static UrlInfo findByUrl(final ContentResolver contentResolver, final String targetUrl) {
		final List<UrlInfo> loadItems = loadItems(contentResolver, null);
		if (loadItems == null || loadItems.size() <= 0) {
			return null;
		}
		for (final UrlInfo urlInfo : loadItems) {
			final String url = urlInfo.url;
			if (TextUtils.isEmpty(url)) {
				break;
			}
			if (TextUtils.isEmpty(targetUrl)) {
				break;
			}
			if (targetUrl.equals(url)) {
				return urlInfo;
			}
		}
		return null;
	}

	/**
	 * A title is hidden only when the current channel id is listed in the first resource array and
	 * the title is listed in the second. The channel match must succeed before titles are checked.
	 */
	public static boolean isHiddenDefault(final Context context,
			final String title) {
		final String[] channels = context.getResources().getStringArray(
				R.array.history_partner_hide_default_titles);
		final String[] hiddenValues = context.getResources().getStringArray(
				R.array.history_partner_hide_default_urls);
		final String channel = SystemInfo.channelId;
		boolean contains = false;
		if (channels != null && channels.length > 0) {
			for (final String item : channels) {
				if (channel.equals(item)) {
					contains = true;
					break;
				}
			}
		}
		if (contains && hiddenValues != null && hiddenValues.length > 0) {
			for (final String item : hiddenValues) {
				if (title.equals(item)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Maps UrlInfo fields onto columns: folderId goes to pined_position, sortOrder to visits,
	 * extraInt to position, extraText to plug, and parentId to parent_create_time. type is written
	 * to both type and item_type. Returns false when insert reports -1.
	 */
	private static boolean insertItem(final SQLiteDatabase sqLiteDatabase,
			final UrlInfo urlInfo) {
		boolean success = true;
		final ContentValues contentValues = new ContentValues();
		contentValues.put("pined_position", urlInfo.folderId);
		contentValues.put("created", urlInfo.timestamp);
		contentValues.put("title", urlInfo.title);
		contentValues.put("url", urlInfo.url);
		contentValues.put("logo", urlInfo.logoPath);
		contentValues.put("type", urlInfo.type);
		contentValues.put("visits", urlInfo.sortOrder);
		contentValues
				.put("title_is_url", 0);
		contentValues.put("is_show", 1);
		contentValues.put("position", urlInfo.extraInt);
		contentValues.put("plug", urlInfo.extraText);
		contentValues.put("item_type", urlInfo.type);
		contentValues.put("parent_create_time", urlInfo.parentId);
		if (sqLiteDatabase.insert("frequent_visit", null,
				contentValues) == -1L) {
			success = false;
		}
		return success;
	}

	/** Attaches a child item to the nearest preceding item it belongs to. */
	private static void mergeChild(final List<UrlInfo> list, final UrlInfo urlInfo) {
		// Searches backwards from the most recently added item, so the child joins the nearest
		// matching parent. A child with no matching parent earlier in the list is dropped.
		for (int i = -1 + list.size(); i >= 0; --i) {
			final UrlInfo parent = list.get(i);
			if (urlInfo.isChildOf(parent)) {
				parent.addChild(urlInfo);
				break;
			}
		}
	}

	/**
	 * Returns 0 when the query fails or throws, because the exception is caught and count keeps
	 * its initial value.
	 */
	public static int getCount(final ContentResolver contentResolver) {
		Cursor cursor = null;
		int count = 0;
        try {
            cursor = contentResolver.query(FrequentVisitContract.frequentVisitUri,
                    new String[] { "_id" }, null, null, null);
            count = cursor.getCount();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return count;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
            	cursor.close();
            }
        }
        return count;
	}

	/**
	 * Rows with parentId above 0 are attached as children rather than listed. With "_id asc"
	 * ordering, a child must come after its parent row to be kept.
	 */
	private static void readItems(final List<UrlInfo> list, final Cursor cursor) {
		while (cursor.moveToNext()) {
			final UrlInfo urlInfo = new UrlInfo(cursor);
			if (urlInfo.parentId > 0L) {
				mergeChild(list, urlInfo);
			} else {
				list.add(urlInfo);
			}
		}
	}

	/**
	 * Writes the flag only when it is not already true, which avoids a redundant preference write.
	 */
	public static void markChanged() {
		if (!isChanged()) {
            CustomPrefs.getInstance().putBoolean("is_changed_frequents", true);
		}
	}

	/**
	 * Matches the stored url column exactly, with no normalization.
	 */
	public static void removeByUrl(final ContentResolver contentResolver, final String url) {
		contentResolver.delete(FrequentVisitContract.frequentVisitUri, "url=?", new String[] { url });
		markChanged();
	}

	public static Cursor queryItems(
			final ContentResolver contentResolver, final String selection,
			final String[] selectionArgs, final String sortOrder) {
		return contentResolver.query(FrequentVisitContract.frequentVisitUri,
				FrequentVisitContract.columns, selection, selectionArgs, sortOrder);
	}

	/**
	 * Deletes every row ("1" matches all) and rewrites each item followed by its children. A null
	 * or empty list returns before anything is deleted. If any insert fails, the transaction is
	 * not marked successful, so endTransaction rolls back the delete as well and the old rows
	 * survive.
	 */
	public static void replaceAll(
			final Context context, final List<UrlInfo> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		final SQLiteDatabase sqLiteDatabase = (BrowserProvider.dbHelper != null) ? BrowserProvider.dbHelper
				.getWritableDatabase() : null;
		if (sqLiteDatabase != null) {
			if (sqLiteDatabase.inTransaction()) {
				sqLiteDatabase.endTransaction();
			}
			sqLiteDatabase.beginTransaction();
			sqLiteDatabase.delete("frequent_visit", "1", null);
			boolean success = true;
			for (final UrlInfo urlInfo : list) {
				success &= insertItem(sqLiteDatabase, urlInfo);
				for (final UrlInfo child : urlInfo.children) {
					success &= insertItem(sqLiteDatabase, child);
				}
			}
			if (success) {
				sqLiteDatabase.setTransactionSuccessful();
			}
			sqLiteDatabase.endTransaction();
			Log.i("kcc",
					"hahah:"
							+ Arrays.toString(list
									.toArray(new UrlInfo[0])));
		}
	}

	/**
	 * Finds the row by its URL and created timestamp, so those two values are never changed by
	 * this method. Unlike the other writes, it starts no transaction and does not set the changed
	 * flag.
	 */
	public static void updateItem(final Context context, final UrlInfo urlInfo) {
		if (urlInfo == null) {
			return;
		}
		final SQLiteDatabase sqLiteDatabase = (BrowserProvider.dbHelper != null) ? BrowserProvider.dbHelper
				.getWritableDatabase() : null;
		if (sqLiteDatabase != null) {
			if (sqLiteDatabase.inTransaction()) {
				sqLiteDatabase.endTransaction();
			}
			final String url = urlInfo.url;
			final long created = urlInfo.timestamp;
			final ContentValues contentValues = new ContentValues();
			contentValues.put("pined_position", urlInfo.folderId);
			contentValues.put("title", urlInfo.title);
			contentValues.put("logo", urlInfo.logoPath);
			contentValues.put("type", urlInfo.type);
			contentValues.put("visits", urlInfo.sortOrder);
			contentValues
					.put("title_is_url", 0);
			contentValues.put("position", urlInfo.extraInt);
			contentValues.put("plug", urlInfo.extraText);
			contentValues.put("item_type", urlInfo.type);
			contentValues.put("parent_create_time", urlInfo.parentId);
			// String.valueOf turns a null url into the text "null", which is matched literally.
			sqLiteDatabase.update("frequent_visit", contentValues,
					"url=? and created=?", new String[] { String.valueOf(url), String.valueOf(created) });
		}
	}

	/**
	 * Loads all items, grouping children under their parents. When the table is empty the
	 * defaults are inserted; they are only read back when a handler is given.
	 */
	public static List<UrlInfo> loadItems(
			final ContentResolver contentResolver, Handler handler) {
		final ArrayList<UrlInfo> list = new ArrayList<UrlInfo>();
		Cursor cursor = null;
        try {
            cursor = queryItems(contentResolver, null, null, "_id asc");
            // A null cursor returns null, and callers must handle that.
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() <= 0) {
                // The defaults are seeded through AppGlobals.appContext, not through the resolver
                // passed in. Only a non-null handler makes the method re-query and return the
                // seeded rows; the handler itself is not otherwise used.
                initDefaults(AppGlobals.appContext);
                if (handler == null) {
                    cursor.close();
                    return null;
                }
                cursor.close();
                cursor = queryItems(contentResolver, null, null, "_id asc");
                readItems(list, cursor);
                cursor.close();
                return list;
            }
            readItems(list, cursor);
            cursor.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
            	cursor.close();
            }
        }
        Log.i("kcc", "hehe:" + Arrays.toString(list.toArray(new UrlInfo[0])));
        return list;
	}

	/**
	 * Any missing logo, or one that UrlInfo.hasLogo rejects, is replaced with the default icon
	 * path. The cast works because loadItems always builds an ArrayList.
	 */
	public static ArrayList<UrlInfo> getFrequentVisits(final Handler handler) {
		final List<UrlInfo> loadItems = loadItems(AppGlobals.appContext.getContentResolver(), handler);
		if (loadItems == null) {
			return null;
		}
		for (final UrlInfo urlInfo : loadItems) {
			if (urlInfo.logoPath == null || !UrlInfo.hasLogo(AppGlobals.appContext, urlInfo.logoPath) ||
					"assets/images/freqvisit/default.png".equals(urlInfo.logoPath)) {
				urlInfo.logoPath = "assets/images/freqvisit/default.png";
			}
		}
		return (ArrayList<UrlInfo>)loadItems;
	}

	/** Parses an '@'-separated default entry into the values of one row. */
	private static ContentValues parseDefaultValues(final Context context,
			final String entry) {
		final ContentValues contentValues = new ContentValues();
		final String[] split = entry.replace(" ", "").split("@");
		final String url = split[2];
		final int pinedPosition = Integer.valueOf(split[3]);
		// A hidden default produces empty values, and initDefaults skips inserting it.
		if (!isHiddenDefault(context, split[0])) {
			contentValues.put("pined_position", pinedPosition);
			contentValues.put("type", String.valueOf(1));
			contentValues.put("logo", split[1]);
			contentValues.put("title", split[0]);
			contentValues.put("url", url);
			contentValues.put("visits", Integer.valueOf(split[4]));
			contentValues.put("title_is_url", 0);
			contentValues.put("a_code", split[5]);
			contentValues.put("bg_color", split[6]);
			contentValues.put("title_color", split[7]);
			contentValues.put("is_show", 1);
			contentValues.put("position", split[8]);
			String plug = "";
			if (split.length > 9) {
				plug = split[9];
			}
			contentValues.put("plug", plug);
			int itemType = 0;
			if (split.length > 10) {
				itemType = Integer.valueOf(split[10]);
			}
			contentValues.put("item_type", itemType);
			int created = 1;
			if (split.length > 11) {
				created = Integer.valueOf(split[11]);
			}
			contentValues.put("created", created);
			int parentCreateTime = -1;
			if (split.length > 12) {
				parentCreateTime = Integer.valueOf(split[12]);
			}
			contentValues.put("parent_create_time", parentCreateTime);
		}
		return contentValues;
	}

    /**
     * The method is synchronized and rechecks the row count, so two concurrent callers cannot both
     * seed the table. A single malformed entry, for example too few fields or a non-numeric
     * number, clears txnSuccessful and rolls back every default in the batch.
     */
    static synchronized void initDefaults(Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        if (getCount(contentResolver) > 0) {
            return;
        }
        String[] defaultItems = getDefaultItems(context);
        SQLiteDatabase writableDatabase = (BrowserProvider.dbHelper != null) ? BrowserProvider.dbHelper.getWritableDatabase() : null;
        if (writableDatabase != null) {
            if (writableDatabase.inTransaction()) {
                writableDatabase.endTransaction();
            }
            writableDatabase.beginTransaction();
            int txnSuccessful = 1;
            for (final String entry : defaultItems) {
                try {
                    final ContentValues contentValues = parseDefaultValues(context, entry);
                    if (contentValues.size() > 0) {
                        writableDatabase.insert("frequent_visit", "_id", contentValues);
                    }
                    Log.i("kcc", "ccc->" + contentValues);
                    continue;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    txnSuccessful = 0;
                    Log.i("kcc", "ccc excejption->" + ex.getMessage());
                }
            }
            if (txnSuccessful != 0) {
                writableDatabase.setTransactionSuccessful();
            }
            writableDatabase.endTransaction();
        }
    }

	/**
	 * An absent flag counts as unchanged.
	 */
	public static boolean isChanged() {
		return CustomPrefs.getInstance().getBoolean(
				"is_changed_frequents", false);
	}

	/**
	 * itemId is an int, so concatenating it into the where clause yields a plain numeric
	 * comparison on _id.
	 */
	public static final void updatePosition(ContentResolver contentResolver, int itemId, int position) {
	   final ContentValues contentValues = new ContentValues();
	   contentValues.put("pined_position", position);
	   contentResolver.update(FrequentVisitContract.frequentVisitUri,
             contentValues, "_id" + "=" + itemId, null);
	   FrequentVisits.markChanged();
	 }

	public static String[] getDefaultItems(final Context context) {
		return loadStringArray(context, R.array.defaultCollections);
	}

	public static String[] loadStringArray(final Context context, final int resId) {
		return context.getResources().getStringArray(resId);
	}

	/** Records whether the stored items still equal the built-in defaults. */
	private static void syncDefaults(final Context context, boolean changed, int n) {
        n = 0;
        CustomPrefs instance = CustomPrefs.getInstance();
        if (changed) {
            instance.putBoolean("is_changed_frequents", false);
            return;
        }
        if (instance.contains("is_changed_frequents")) {
            return;
        }
        final String[] defaultInfos = loadStringArray(context, R.array.defaultFrequentInfos);
        Cursor queryItems = null;
        try {
            queryItems = queryItems(context.getContentResolver(), null, null, "_id asc");
            if (queryItems != null) {
                if (queryItems.getCount() != defaultInfos.length) {
                    instance.putBoolean("is_changed_frequents", true);
                    return;
                }
                while (queryItems.moveToNext()) {
                    final String[] split = defaultInfos[n].split("@");
                    final String defaultTitle = split[0];
                    final String defaultUrl = BrowserProvider.normalizeUrl(split[2]);
                    final int defaultVisits = Integer.valueOf(split[4]);
                    final int defaultPinedPosition = Integer.valueOf(split[3]);
                    // Columns 1, 3, 5 and 7 are assumed to be title, url, visits and
                    // pined_position in FrequentVisitContract.columns.
                    final String title = queryItems.getString(1);
                    final String url = BrowserProvider.normalizeUrl(queryItems.getString(3));
                    final int visits = queryItems.getInt(5);
                    final int pinedPosition = queryItems.getInt(7);
                    if (TextUtils.equals(defaultTitle, title) && TextUtils.equals(defaultUrl, url)
                            && defaultVisits == visits && defaultPinedPosition == pinedPosition) {
                        ++n;
                        continue;
                    }
                    instance.putBoolean("is_changed_frequents", true);
                    return;
                }
            }
            // This is also reached when the cursor is null, in which case the items are treated as
            // unchanged. An exception leaves the flag unwritten.
            instance.putBoolean("is_changed_frequents", false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (queryItems != null) {
                queryItems.close();
            }
        }
	}

    /**
     * With changed set, this reseeds the defaults, but only if the table is already empty. It then
     * records frequent_version 1 and recomputes the changed flag, which ends up false whenever
     * changed is true.
     */
    public static void resetFrequents(final Context context, final boolean changed, final int n) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (changed) {
            initDefaults(context);
        }
        CustomPrefs.commit(defaultSharedPreferences.edit().putInt("frequent_version", 1));
        syncDefaults(context, changed, n);
    }
}
