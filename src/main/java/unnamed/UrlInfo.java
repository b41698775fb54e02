/*
 * Holds one link entry (title, URL, logo, colours, counters) or folder, read from a database row
 * by column position or built in code. A folder has type 1, and its timestamp acts as its key:
 * children point at it through parentId. Logos live either among the packaged assets or in an
 * app-private directory. hasLogo and loadLogo resolve a logoPath the same way: an "assets" prefix
 * means a packaged asset, and anything else is looked up relative to the private directory.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UrlInfo implements Cloneable {

	public int id;
	public String title;
	public String alias;
	public String url;
	public long timestamp;
	public String logoPath;
	public int sortOrder;
	public int visitCount;
	public int extraInt;
	public String extraText;
	public String backgroundColor = "#ffffff";
	public String textColor = "#000000";
	public int type = 0;
	/**
	 * -1 marks no parent; isChildOf compares this against a folder's timestamp.
	 */
	public long parentId = -1;
	public String extraOne;
	public int folderId;
	public boolean isFolderFlag;
	public String extraTwo;
	public String extraThree;

	/**
	 * Filled only by addChild; the cursor constructor leaves it empty.
	 */
	public List<UrlInfo> children = new ArrayList<UrlInfo>();

	public UrlInfo() {
	}

	/**
	 * Reads columns by fixed index, so the query must return them in this order; indexes 8 and 14
	 * are not read. The cursor must already be positioned on a row.
	 */
	public UrlInfo(Cursor cursor) {
		url = cursor.getString(3);
		timestamp = cursor.getLong(4);
		id = cursor.getInt(0);
		title = cursor.getString(1);
		sortOrder = cursor.getInt(5);
		logoPath = cursor.getString(2);
		visitCount = cursor.getInt(6);
		folderId = cursor.getInt(7);
		// Derived from column 7 alone and independent of type, which is what isFolder checks.
		isFolderFlag = folderId != -1;
		extraOne = cursor.getString(9);
		extraTwo = cursor.getString(10);
		extraThree = cursor.getString(11);
		extraInt = cursor.getInt(15);

		// An empty or null colour column falls back to the same defaults as the field
		// initialisers.
		String bgColor = cursor.getString(12);
		if (!TextUtils.isEmpty(bgColor)) {
			backgroundColor = bgColor;
		} else {
			backgroundColor = "#ffffff";
		}

		String tColor = cursor.getString(13);
		if (!TextUtils.isEmpty(tColor)) {
			textColor = tColor;
		} else {
			textColor = "#000000";
		}
		extraText = cursor.getString(16);
		type = cursor.getInt(17);
		parentId = cursor.getLong(18);
	}

	public UrlInfo(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public boolean isFolder() {
		return type == 1;
	}

	/**
	 * The timestamp is the folder's identity. It becomes the url text (12345 gives "12345") and is
	 * written into each child's parentId, so it must not change once children exist.
	 */
	public static UrlInfo createFolder() {
		UrlInfo info = new UrlInfo();
		info.type = 1;
		info.timestamp = System.currentTimeMillis();
		if (info.timestamp == 0) {
			info.timestamp = UUID.randomUUID().timestamp();
		}
		info.title = "文件夹";
		info.parentId = -1;
		info.url = "" + info.timestamp;
		info.isFolderFlag = false;
		info.folderId = -1;
		info.logoPath = "";
		return info;
	}

	public boolean isChildOf(UrlInfo parentFolder) {
		return parentFolder != null && parentFolder.timestamp == parentId;
	}

	/**
	 * contains relies on equals, which this class does not override, so only the same object
	 * counts as a duplicate. A repeated add leaves parentId as it was.
	 */
	public void addChild(UrlInfo child) {
		if (!children.contains(child)) {
			children.add(child);
			child.parentId = timestamp;
		}
	}

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * A shallow copy: the copy shares the children list with the original, so adding a child to
	 * one shows in both.
	 */
	public UrlInfo copy() {
		try {
			return (UrlInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Names under images/freqvisit in the assets. The list is built on the first asset lookup and
	 * kept for the life of the process.
	 */
	private static ArrayList<String> assetLogoNames;

	/**
	 * Asset paths are matched by their last segment only: "assets/images/freqvisit/a.png" checks
	 * "a.png" against the cached listing.
	 */
	public static final boolean hasLogo(Context context, String logoPath) {
		if (TextUtils.isEmpty(logoPath)) {
			return false;
		}

		boolean hasLogo = false;
		String[] segs = logoPath.split("/");
		String name = segs[segs.length - 1];
		if (logoPath.startsWith("assets")) {
			try {
				if (assetLogoNames == null) {
					assetLogoNames = new ArrayList<String>();
					String[] names = context.getAssets().list("images/freqvisit");
					for (String n : names) {
						assetLogoNames.add(n);
					}
				}
				if (assetLogoNames.contains(name)) {
					hasLogo = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			File file = new File(context.getDir("qihoo_browser_urlLogo",
						context.MODE_PRIVATE), logoPath);
			hasLogo = file.exists();
		}

		return hasLogo;
	}

	/**
	 * Returns null for an empty path or when decoding fails; the stream held in "in" is closed in
	 * the outer finally.
	 */
	public static final Bitmap loadLogo(Context context, String logoPath) {
		if (TextUtils.isEmpty(logoPath)) {
			return null;
		}

		Bitmap bitmap = null;
		InputStream in = null;

		try {
			// substring(7) drops the "assets/" prefix, so "assets/images/x.png" opens
			// "images/x.png".
			if (logoPath.startsWith("assets")) {
				try {
					in = context.getAssets().open(logoPath.substring(7));
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					CrashLogger.error("UrlInfo", e.getMessage());
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				return bitmap;
			}

			// The fallback to an absolute path runs only when opening or decoding throws, such as
			// for a missing file. Undecodable data makes decodeStream return null without reaching
			// it.
			try {
				in = new FileInputStream(new File(context.getDir("qihoo_browser_urlLogo", context.MODE_PRIVATE), logoPath));

				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				// fall back to treating the path as a plain file path
				try{
					in = new FileInputStream(new File(logoPath));
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (OutOfMemoryError err) {
					CrashLogger.error("UrlInfo", err.getMessage());
				}
			}
			return bitmap;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static final String[] presetUrls = new String[]{
		"http://gallery.example/v2/index.html?p=browser",
		"http://cleaner.example/download.html?source=llq",
		"http://ebooks.example/ebook/top/?src=llq"
	};

    /**
     * True only for an exact URL match in presetUrls whose title BrowserSettings also reports as
     * enabled.
     */
    public boolean isPreset() {
    	for (String url : presetUrls) {
    		if (url.equals(this.url)) {
    			if (BrowserSettings.getInstance().isPresetEnabled(this.title)) {
    				return true;
    			}
    		}
    	}

    	return false;
    }

	@Override
	public String toString() {
		// Prints only id, logoPath, title and url.
		return "UrlInfo{" +
				"id=" + id +
				", logoPath='" + logoPath + '\'' +
				", title='" + title + '\'' +
				", url='" + url + '\'' +
				'}';
	}
}
