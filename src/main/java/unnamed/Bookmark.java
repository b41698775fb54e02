/*
 * Serializable bookmark record that moves between database cursors and ContentValues. Four static
 * factories each read a different column layout by fixed index, and toContentValues writes the
 * fields back under column names for insert or update. Each factory returns null for a null or
 * empty cursor. Each reads only the row the cursor already points at, so the caller must move the
 * cursor first. copyFrom lets one instance take on another's stored fields in place.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class Bookmark implements Serializable {
  /**
   * A fixed serial version keeps serialized instances readable as long as the field set stays
   * compatible.
   */
  private static final long serialVersionUID = -6169731789553225408L;
  public String guid;
  private String title;
  private String url;
  private int parentId; // 父书签id
  private int sourceId;
  private int order;
  private int position;
  /**
   * fromCursor always sets this to 2, the other factories read it from a column, and
   * toContentValues writes it under is_folder.
   */
  private int type;
  /**
   * Set only from an optional changetype column in fromChangeCursor, so it stays 0 when that
   * column is absent.
   */
  private int changeType;
  private long lastModifyTime;
  private long createTime;
  private boolean selected;// 是否选中
  private String extra;
  private int id;
  private byte[] icon;
  private int level; // folder depth, set by AccountBookmarkManager.queryWithLevel
  
  public byte[] getIcon() {
		return icon;
	}
  
  /**
   * Copies title, url, id, parentId, sourceId, type, position, both timestamps and changeType.
   * guid, order, extra, icon, selected and level keep this object's own values.
   */
  public void copyFrom(Bookmark o) {
    title = o.getTitle();
    url = o.getUrl();
    id = o.getId();
    parentId = o.getParentId();
    sourceId = o.getSourceId();
    type = o.getType();
    position = o.getPosition();
    lastModifyTime = o.getLastModifyTime();
    createTime = o.getCreateTime();
    changeType = o.getChangeType();
  }

  public Bookmark() {
  }

  public Bookmark(String title, String url) {
    this.title = title;
    this.url = url;
  }

  public Bookmark(String title, String url, int type) {
    this.title = title;
    this.url = url;
    this.type = type;
  }

  public Bookmark(int id, String title, String url, int type) {
    this(title, url, type);
    this.id = id;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getSourceId() {
    return sourceId;
  }

  public int getParentId() {
    return parentId;
  }

  public void setParentId(int parentId) {
    this.parentId = parentId;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getChangeType() {
    return changeType;
  }

  public void setChangeType(int changeType) {
    this.changeType = changeType;
  }

  public long getLastModifyTime() {
    return lastModifyTime;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  /**
   * Column layout: 0 id, 1 title, 2 url, 3 sourceId, 4 createTime, 5 icon. Type is not read; it is
   * fixed to 2.
   */
  public static Bookmark fromCursor(Cursor cursor) {
    Bookmark bookmark = null;
    if (cursor != null && cursor.getCount() != 0) {
      bookmark = new Bookmark();
      bookmark.id = cursor.getInt(0);
      bookmark.title = cursor.getString(1);
      bookmark.url = cursor.getString(2);
      bookmark.sourceId = cursor.getInt(3);
      bookmark.icon = cursor.getBlob(5);
      bookmark.createTime = cursor.getLong(4);
      bookmark.type = 2;
    }
    return bookmark;
  }
  
  /**
   * Column layout: 0 id, 1 title, 2 url, 3 type, 4 parentId, 5 createTime, 6 icon, 7 position, 8
   * lastModifyTime.
   */
  public static Bookmark fromFullCursor(Cursor cursor) {
    Bookmark bookmark = null;
    if (cursor != null && cursor.getCount() != 0) {
      bookmark = new Bookmark();
      bookmark.id = cursor.getInt(0);
      bookmark.title = cursor.getString(1);
      bookmark.url = cursor.getString(2);
      bookmark.icon = cursor.getBlob(6);
      bookmark.type = 0;
      bookmark.parentId = cursor.getInt(4);
      bookmark.type = cursor.getInt(3);
      bookmark.position = cursor.getInt(7);
      bookmark.lastModifyTime = cursor.getLong(8);
      bookmark.createTime = cursor.getLong(5);
    }
    return bookmark;
  }

  /**
   * Column layout: 0 id, 1 parentId, 2 type, 3 title, 4 url. Timestamps, position and icon are
   * left at their defaults.
   */
  public static Bookmark fromSimpleCursor(Cursor cursor) {
    Bookmark bookmark = null;
    if (cursor != null && cursor.getCount() != 0) {
      bookmark = new Bookmark();
      bookmark.id = cursor.getInt(0);
      bookmark.title = cursor.getString(3);
      bookmark.url = cursor.getString(4);
      bookmark.parentId = cursor.getInt(1);
      bookmark.type = cursor.getInt(2);
    }
    return bookmark;
  }

  /**
   * Uses the same first five columns as fromSimpleCursor, then 5 createTime, 6 position and 7
   * lastModifyTime.
   */
  public static Bookmark fromChangeCursor(Cursor cursor) {
    Bookmark bookmark = null;
    if (cursor != null && cursor.getCount() != 0) {
      bookmark = new Bookmark();
      bookmark.type = 0;
      bookmark.id = cursor.getInt(0);
      bookmark.title = cursor.getString(3);
      bookmark.url = cursor.getString(4);
      bookmark.parentId = cursor.getInt(1);
      bookmark.type = cursor.getInt(2);
      bookmark.createTime = cursor.getLong(5);
      bookmark.position = cursor.getInt(6);
      bookmark.lastModifyTime = cursor.getLong(7);
      // Looked up by name because the column is optional; getColumnIndex returns -1 when the
      // cursor lacks it.
      int changeTypeIdx = cursor.getColumnIndex("changetype");
      if (changeTypeIdx != -1) {
        bookmark.changeType = cursor.getInt(changeTypeIdx);
      }
    }
    return bookmark;
  }

  /**
   * Pass withId false for inserts so the id column is left out. sourceId, icon, extra and
   * changeType are never written.
   */
  public ContentValues toContentValues(boolean withId) {
    ContentValues values = new ContentValues();
    if (withId) {
      values.put("id", id);
    }
    values.put("title", title);
    values.put("url", url);
    values.put("parent_id", parentId);
    values.put("is_folder", type);
    values.put("pos", position);
    values.put("create_time", createTime);
    values.put("last_modify_time", lastModifyTime);
    return values;
  }
}
