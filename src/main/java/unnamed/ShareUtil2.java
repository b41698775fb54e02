/*
 * Sharing and file helpers. shareImage checks external storage, network and free space, then
 * either starts an asynchronous load of the remote image, whose listener saves and dispatches it
 * later, or calls shareLocalImage, which shares one fixed image decoded from app assets. Both fill
 * a ShareInfo of type 8 and choose the target from the extra string. shareFile and shareText pass
 * an ACTION_SEND intent and a ShareInfo to a browser dialog, with shareFile falling back to text
 * when the file is unreadable. The remaining methods are independent helpers for rollout
 * percentage, MIME types, MediaStore cleanup, package lookup and MD5.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.OnLoadImageListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class ShareUtil2 {
	public static boolean enabled = false;
	
	/**
	 * Buckets the device into 0 to 99 by reading the last six device id characters as hex and
	 * taking the value mod 100; the feature is open when the bucket is below percentage. Example:
	 * an id ending 0000ff gives 255 and bucket 55, so percentage 60 returns true and 50 returns
	 * false. Ids of six characters or fewer, a zero value or percentage 0 return false, and a
	 * non-hex tail makes Long.valueOf throw.
	 */
	public static boolean isPercentOpen(int percentage) {
		String deviceid=BrowserSettings.getInstance().getDeviceId();
		if(percentage > 0 && !TextUtils.isEmpty(deviceid) && deviceid.length() > 6) {
    		deviceid=deviceid.substring(deviceid.length() - 6, deviceid.length());
    		CrashLogger.debug("checkPercentOpen", "checkPercentOpen:"+deviceid+"    &percentage = "+percentage);
    		long deviceidN=Long.valueOf(deviceid, 16);
    		CrashLogger.debug("checkPercentOpen", "checkPercentOpen:deviceid=="+deviceidN+"deviceid % 100===="+(deviceidN%100));
    		if(deviceidN > 0L && deviceidN%100<percentage){
    			return true;
    		}
    	}
		return false;
	}

    /**
     * Returns null when the file does not exist. Otherwise it returns the type for the text after
     * the last dot (archive.tar.gz looks up gz), or text/plain when there is no dot or no mapping.
     */
    private static String getMimeTypeOfFile(String filePath) {
        String mimeType = null;
        File f = new File(filePath);
        if (f.exists()) {
            String fileName = f.getName();
            int lastDot = fileName.lastIndexOf(".");
            if (lastDot != -1) {
                mimeType = mimeTypeMap.getMimeTypeFromExtension(fileName.substring(lastDot + 1));
            }
            if (null == mimeType) {
                mimeType = "text/plain";
            }
        }
        return mimeType;
    }

    private static MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

    /**
     * Returns false when storage is not mounted or no network is connected. A true result only
     * means an image load was started or the local fallback saved its image; for the remote case
     * the actual share happens later in ShareImageListener.
     */
    public static boolean shareImage(Context mContext, final String title, 
    		final String content, final String url, String image_url, 
    		final String sourcePageUrl, final String extra) {
        boolean result = false;
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = title;
        shareInfo.url = url;
        shareInfo.content = content;
        shareInfo.type = 8;
        // The name must match what ShareImageListener saves the downloaded bitmap as, so this path
        // points at that file once it is written.
        shareInfo.imagePath = BrowserConfig.storagePath + "/" + "freeshare" + BrowserUtils.guessFileName(image_url);
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            CrashLogger.debug("CommonUtil", "have no external storage for share");
            FileLog.appendTypedLog(LogType.tablog, "have no external storage for share", null);
        } else if (!ApnUtils.isAnyNetworkConnected(mContext)){
            FileLog.appendTypedLog(LogType.tablog, "have no isNetworkAvailable", null);
        }else {
        	boolean enough = true;
			try {
				// Any exception here, not just a shortage of the requested 5000000 bytes, marks
				// storage as insufficient and routes to the local image.
				DiskCacheManager.getInstance(mContext).ensureFreeSpace(new File(BrowserConfig.storagePath),5000000L, 4);
			} catch (Exception e) {
				CrashLogger.debug("CommonUtil", "not enough storage for share");
				FileLog.appendTypedLog(LogType.tablog, "not enough storage for share", null);
				enough = false;
			}
            // An empty image_url or too little space both fall through to shareLocalImage; only
            // the remote branch is asynchronous.
            if (!TextUtils.isEmpty(image_url) && enough) {
                CrashLogger.debug("CommonUtil", "share with cloud image");
                FileLog.appendTypedLog(LogType.tablog, "share with cloud image", null);
                OnLoadImageListener imagelister=new ShareImageListener(mContext,image_url,shareInfo,
                		extra,	title,	content,
                		url,sourcePageUrl);
            	NetClient.getInstance().batchLoadSingleImage(image_url, null,imagelister );
				result = true;
            } else {
            	result = shareLocalImage(mContext, title, content, url, image_url, sourcePageUrl, extra);
            }
        }

        return result;
    }
    
    /**
     * Repeats the storage and network checks of shareImage, since ShareImageListener calls it
     * directly. Returns whether the fixed share image exists or was written, which is true even
     * when extra matches neither target and nothing is shared.
     */
    public static boolean shareLocalImage(Context mContext, final String title, 
    		final String content, final String url, String image_url, 
    		final String sourcePageUrl, final String extra) {
        boolean isSaved = false;
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = title;
        shareInfo.url = url;
        shareInfo.content = content;
        shareInfo.type = 8;
        shareInfo.imagePath = BrowserConfig.storagePath + "/" + "freeshare" + BrowserUtils.guessFileName(image_url);
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            CrashLogger.debug("CommonUtil", "have no external storage for share");
            FileLog.appendTypedLog(LogType.tablog, "have no external storage for share", null);
        } else if (!ApnUtils.isAnyNetworkConnected(mContext)){
            FileLog.appendTypedLog(LogType.tablog, "have no isNetworkAvailable", null);
        }else {
            CrashLogger.debug("CommonUtil", "share with local image");
            FileLog.appendTypedLog(LogType.tablog, "share with local image", null);
    		String sdAppDir = Environment.getExternalStorageDirectory().getAbsolutePath()
    				+ File.separator + "com.qihoo.browser";
    		File nomediaFile = new File(sdAppDir);
            if (!nomediaFile.exists()) {
            	nomediaFile.mkdirs();
            }
            final String remoteImageName = "free_share.jpg";
            String remoteImagePath = sdAppDir + "/" + remoteImageName;
            File f = new File(remoteImagePath);
			// The image is created once and reused: an existing free_share.jpg is used as is
			// without re-decoding, so replacing the asset does not refresh a file already on
			// storage.
			if (!f.exists()) {
				FileOutputStream fos = null;
				InputStream is = null;
				try {
					fos = new FileOutputStream(f);
					is = mContext.getAssets().open("free_share.png");
					// A failed decode leaves bmp null, and the resulting exception lands in the
					// catch like any write error.
					Bitmap bmp = BitmapFactory.decodeStream(is);
					isSaved = bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				} catch (Exception e) {
					e.printStackTrace();
					FileLog.appendTypedLog(LogType.tablog, "FileOutputStream Exception", null);
					// Removes the partly written file so the exists check above does not treat it
					// as a finished image next time.
					f.delete();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				isSaved =  true;
			}

            if (isSaved) {
            	FileLog.appendTypedLog(LogType.tablog, "canShare", null);
            	shareInfo.imagePath = f.getAbsolutePath();
                CrashLogger.debug("CommonUtil", "shareInfo.title: " + shareInfo.title + " shareInfo.content: " 
                		+ shareInfo.content + " url: " + shareInfo.url);
                // extra must be non-null; only the two values matched here dispatch a share.
                if (extra.equals("weixin")) {
                    ResolverConfig.shareToWechat(mContext, shareInfo);
                } else if (extra.equals("pengyouquan")) {
                    ResolverConfig.shareToMoments(mContext, shareInfo);
                }
            }
        	
        	FileLog.appendTypedLog(LogType.tablog, "can not Share", null);
        }

        return isSaved;
    }
    /**
     * Only ActivityNotFoundException is caught; other exceptions from building or showing the
     * dialog reach the caller.
     */
    public static final void showDialog(Context context, boolean fromShare,
                                        String url, String description) {
        // Display the dialog
        try {
           DialogUtil.showCachedBrowserDialog(context, fromShare, url, description).show();
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Subject and content are joined with no separator in EXTRA_TEXT, while ShareInfo keeps them
     * apart, with content as url and subject as content. All exceptions are printed and dropped,
     * so the caller gets no failure signal.
     */
    public static final void shareText(Context activity, 
    		String title, String subject, String content) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, subject + content);
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.type = 4;
            shareInfo.url = content;
            shareInfo.content = subject;
            shareInfo.title = title;
            DialogUtil.showBrowserDialog(activity, intent, shareInfo).show();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void shareFile(Context activity, String title, String subject, String content, String imagePath, int type) {

        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists() && new File(imagePath).canRead()) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This is non-null here because the file was just checked to exist.
                String type1 = getMimeTypeOfFile(imagePath);
                intent.setType(type1);
                intent.putExtra(Intent.EXTRA_TEXT, subject);
                intent.putExtra("sms_body", subject + content);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.imagePath = imagePath;
                shareInfo.url = content;
                shareInfo.type = type;
                shareInfo.title = title;
                shareInfo.content = subject;
                DialogUtil.showBrowserDialog(activity, intent, shareInfo).show();

            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            shareText(activity, title, subject, content);
        }
    }

    /**
     * Counts the enabling state as enabled; disabling, unknown and any other state count as off.
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int state = wifiManager.getWifiState();
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED:
            case WifiManager.WIFI_STATE_ENABLING:
                return true;
            case WifiManager.WIFI_STATE_DISABLED:
            case WifiManager.WIFI_STATE_DISABLING:
            case WifiManager.WIFI_STATE_UNKNOWN:
            default:
                return false;
        }
    }

    /**
     * Queries with no flags, so only presence matters; NameNotFoundException or a null manager
     * gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isExisting = false;
        PackageManager manager = context.getPackageManager();
        if (null != manager) {
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (null != info) {
                isExisting = true;
            }
        }

        return isExisting;
    }

    /**
     * Includes meta-data and signatures in the result, and returns null when the package is not
     * installed or no manager is available.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo info = null;
        PackageManager manager = context.getPackageManager();
        if (null != manager) {
            try {
                info = manager.getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
        return info;
    }

    /**
     * Reads the package name from an APK file without installing it. Returns the empty string for
     * a null context, an empty filename, an unparsable archive or any exception.
     */
    public static String getPackageNameFromApk(Context ctx, String filename) {
        String pkgName = "";
        if (ctx == null || TextUtils.isEmpty(filename)) {
            return pkgName;
        }
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filename, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                appInfo.publicSourceDir = filename;
                pkgName = appInfo.packageName;
            }

        } catch (Exception e) {
        }
        return pkgName;
    }

    /**
     * Hashes the file in 1 KB chunks and returns 32 lowercase hex digits, or the empty string if
     * the file cannot be opened or read.
     */
    public static String getFileMd5(String file) {
        StringBuffer sb = new StringBuffer();
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            for (int numRead = 0; (numRead = is.read(buffer)) > 0; ) {
                md5.update(buffer, 0, numRead);
            }

            byte[] data = md5.digest();
            for (int i = 0; i < data.length; i++) {
                // Adding 0x100 forces three hex digits before the first is dropped, so each byte
                // becomes exactly two: 0x0a gives 266, then 10a, then 0a.
                sb.append(Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /** The 16-character MD5: the middle 16 hex digits of a 32-digit one; null for anything else. */
    public static String toShortMd5(String md5) {
        if (md5 == null || md5.length() != 32) {
            return null;
        }
        return md5.substring(8, 24);
    }

    /**
     * Trim leading zeros
     *
     * @param s The input string
     * @return The trimmed string if s is not null, or null if s is null.
     */
    public static String trimLeadingZeros(String s) {
        if (s == null) {
            return null;
        }

        // Strips zeros one at a time from the front: 0012 gives 12, and 000 gives the empty
        // string.
        while (s.indexOf("0") == 0) {
            s = s.substring(1, s.length());
        }

        return s;
    }

    /**
     * Check if a string ends with any of a set of strings.
     *
     * @param s The string to check
     * @param tails A set of possible endings of the input string s
     */
    public static boolean endsWithAny(String s, String[] tails) {

        // An empty or null s returns false without touching tails; otherwise tails must be
        // non-null. Endings are matched as plain suffixes, with no dot required.
        if (!TextUtils.isEmpty(s)) {
            for (int i = 0; i < tails.length; i++) {
                if (s.endsWith(tails[i]))
                    return true;
            }
        }

        return false;
    }

    /**
     * Guess the mime type of a file based on its suffix.
     *
     * @param path The full path of a file
     * @return The mime type corresponding to the file's suffix
     */
    public static String guessMimeType(String path) {

        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.parse("file://" + path).toString());

        // Guess mime type
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (mime == null) { // help guess mime type if not found using Android
            // system's function
            path = path.toLowerCase();
            if (endsWithAny(path, new String[] { "mp3", "wav", "wma" })) {
                mime = "audio/*";
            } else if (endsWithAny(path, new String[] { "mp4", "flv", "rmvb", "rm", "mkv", "wmv" })) {
                mime = "video/*";
            } else if (endsWithAny(path, new String[] { "apk" })) {
                mime = "application/vnd.android.package-archive";
            } else if (endsWithAny(path, new String[] { "html", "htm", "xhtml" })) {
                mime = "text/html";
            } else if (endsWithAny(path, new String[] { "jpg", "jpeg", "png", "bmp", "gif" })) {
                mime = "image/*";
            } else if (endsWithAny(path, new String[] { "pdf" })) {
                mime = "application/pdf";
            } else if (endsWithAny(path, new String[] { "txt", "log", "dat" })) {
                mime = "text/plain";
            } else if (endsWithAny(path, new String[] { "chm" })) {
                mime = "application/x-chm";
            } else if (endsWithAny(path, new String[] { "doc", "docx" })) {
                mime = "application/msword";
            }
            else
                mime = "text/*";
        }

        return mime;
    }

    /**
     * Remove an item from system's media scanner (MediaStore)
     *
     * @param ctx The content resolver will be obtained from this. Must not be
     *            null.
     * @param path The full path of the file to be removed.
     */
    public static void removeFromMediaStore(Context ctx, String path) {
        // An empty or null path does nothing. Nothing is deleted for types outside audio, video
        // and image, such as text/html or application/pdf.
        if (!TextUtils.isEmpty(path)) {

            // The type is guessed from the path as given, before the rewrite below.
            String mime = guessMimeType(path);
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

            // For paths outside the current external storage root, everything up to sdcard is
            // replaced by /mnt/sdcard; for example, /storage/sdcard/a.mp3 becomes
            // /mnt/sdcard/a.mp3 when the root lies elsewhere.
            if (!path.startsWith(rootPath))
                path = path.replaceFirst(".*/?sdcard", "/mnt/sdcard");

            String where;
            // LIKE with path plus % is a prefix match, so every audio, video and image entry whose
            // path starts with this one is removed, including entries under it if it names a
            // directory.
            if (mime.equals("") || mime.equals("text/*")) { // mime is unknown -> delete all possible
                // entries.

                where = MediaStore.Audio.Media.DATA + " LIKE ?";
                ctx.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, new String[] { path + "%" });
                where = MediaStore.Video.Media.DATA + " LIKE ?";
                ctx.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[] { path + "%" });
                where = MediaStore.Images.Media.DATA + " LIKE ?";
                ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[] { path + "%" });
            } else if (mime.startsWith("audio/") || mime.equals("application/ogg") || mime.equals("application/x-ogg")
                    || mime.equals("application/itunes")) {
                where = MediaStore.Audio.Media.DATA + "=?";
                ctx.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, new String[] { path });
            } else if (mime.startsWith("video/")) {
                where = MediaStore.Video.Media.DATA + "=?";
                ctx.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[] { path });
            } else if (mime.startsWith("image/")) {
                where = MediaStore.Images.Media.DATA + "=?";
                ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[] { path });
            }
        }
    }

    /**
     * Any exception from the package manager is printed and reported as no camera.
     */
    public static boolean hasCamera(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
