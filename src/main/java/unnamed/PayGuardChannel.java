/*
 * Finds an installed package that opts in through a boolean metadata flag, is signed with one of
 * two accepted certificate hashes, and exports a content provider whose authority its metadata
 * names. It then inserts text log records into that provider's payguardlog path. init scans once
 * unless forced and keeps the package name and insert URI; insertLog calls init lazily and does
 * nothing when no package was found. The static builders produce '##'-separated records of a
 * label, a URL or action, a host or extra data, a fixed tag and the current time.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;


import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

public class PayGuardChannel {
	private boolean initialized = false;
	private final Context appContext;
	/**
	 * Double-checked singleton; the application context of the first caller's context is kept for
	 * package lookups.
	 */
	private static volatile PayGuardChannel instance = null;

	/* accepted signature hashes of the mobilesafe application */
	private static String signatureHashA = "dc6dbd6e49682a57a8b82889043b93a8";
	/**
	 * Compared with the Md5Util3.md5Hex string of the package's first signature.
	 */
	private static String signatureHashB = "2731710b7b726b51ab58e8ccbcfeb586";
	private Uri logUri;
	private String supportPackage;

	private PayGuardChannel(Context context) {
		this.appContext = context.getApplicationContext();
	}

	public static PayGuardChannel getInstance(Context context) {
		if (instance == null) {
			synchronized (PayGuardChannel.class) {
				if (instance == null)
					instance = new PayGuardChannel(context);
			}
		}
		return instance;
	}

	public synchronized void init(boolean force) {
		// we init only once unless force
		if (initialized && !force) {
			Logger.info("MobileSafePayGuardChannel",
					"already init mobile safepay");
			return;
		}
		// Set before scanning, so a scan that finds nothing is not repeated unless force is true.
		initialized = true;

		// enumerate each package to get correct support package and insert_uri
OUT:
		do {
			try {
				List<PackageInfo> packs = appContext.getPackageManager()
						.getInstalledPackages(PackageManager.GET_META_DATA);
				for (PackageInfo pi : packs) {
					if (checkPackage(pi)) {
						Logger.info("MobileSafePayGuardChannel",
								"find com.qihoo360.mobilesafe");
						// Leaving the labeled block skips the reset below, keeping the fields that
						// checkPackage just set.
						break OUT;
					}
				}// for
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reached when no package matched or listing the packages threw.
			logUri = null;
			supportPackage = null;
			Logger.info("MobileSafePayGuardChannel",
					"not find com.qihoo360.mobilesafe");
		} while (false);
	}

	/**
	 * Check whether the package is support payguard.
	 * 
	 * @param packageInfo
	 *            info about package
	 * @return true for support payguard
	 */
	private boolean checkPackage(PackageInfo packageInfo) {
		// Checks the metadata already in the listing before making a more expensive query for
		// signatures and providers.
		if (packageInfo.applicationInfo == null
				|| packageInfo.applicationInfo.metaData == null
				|| !packageInfo.applicationInfo.metaData.containsKey("com.qihoo360.mobilesafe.payguard.enabled")
				|| !packageInfo.applicationInfo.metaData.getBoolean(
						"com.qihoo360.mobilesafe.payguard.enabled", false)) {
			return false;
		}

		PackageManager pm = appContext.getPackageManager();
		try {
			// Queried again because the listing requested only metadata, and the signature and
			// provider checks need more.
			PackageInfo pi = pm.getPackageInfo(packageInfo.packageName,
					PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA
							| PackageManager.GET_PROVIDERS);
			if (pi.signatures == null || pi.signatures.length == 0) {
				return false;
			}
			String hash = Md5Util3.md5Hex(pi.signatures[0].toByteArray());
			if (!(signatureHashA.equals(hash))
					&& !(signatureHashB.equals(hash))) {
				return false;
			}
			String auth = pi.applicationInfo.metaData
					.getString("com.qihoo360.mobilesafe.provider.authorities");
			if (TextUtils.isEmpty(auth) || pi.providers == null) {
				return false;
			}
			for (ProviderInfo provider : pi.providers) {
				if (auth.equals(provider.authority)) {
					this.supportPackage = pi.packageName;
					this.logUri = Uri
							.withAppendedPath(Uri.parse("content://" + auth),
									"payguardlog");
					return true;
				}
			}
		} catch (Throwable t) {
			// Any failure, including a package removed since the listing, returns false; the stack
			// trace is printed only in debug mode.
			if (SystemInfo.debugMode) {
				t.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * package lookups use the stored application context, while the insert goes through the
	 * context passed in.
	 */
	public void insertLog(String content, Context context) {
		this.init(false);
		if (TextUtils.isEmpty(this.supportPackage)) {
			Logger.info("MobileSafePayGuardChannel", "mPayGuardSupportMobileSafePkg is null");
			return;
		}
		ContentValues cv = new ContentValues();
		try {
			Logger.info("MobileSafePayGuardChannel", "content=" + content + " mPayGuardInsertUri=" + this.logUri);
			cv.put("content", content);
			context.getContentResolver().insert(this.logUri, cv);
		} catch (Throwable t) {
			if (SystemInfo.debugMode) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Runs runLog directly on the calling thread; a blank param writes nothing, and access records
	 * include a blocking DNS lookup.
	 */
	public static void sendLogAsync(Context context, String param, int type,
			String extra) {
		if (!StringUtils.isBlank(param)) {
			new LogTask(type, param, extra, context).runLog();
		}
	}

	private static final String LOG_USER_ACTION = "用户行为";

	/**
	 * Returns the IP text of the URL's host, or null when parsing, resolution or anything else
	 * fails.
	 */
	private static final String resolveHost(String url) {
		String address = null;
		try {
			address = InetAddress.getByName(new URL(url).getHost())
					.getHostAddress();
			return address;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Throwable e) {

		}
		return null;
	}

	private static final String currentTime() {
		// Format year.month.day hour.minute, where kk gives hours from 1 to 24.
		return (String) DateFormat.format("yyyy.MM.dd kk.mm", new Date()
				.getTime());
	}

	public final static String buildAccessRecord(String url) {
		final String host = resolveHost(url);
		StringBuffer buf = new StringBuffer();
		buf.append("访问记录").append("##");
		buf.append(url).append("##");
		buf.append(host).append("##");
		buf.append("360MSE").append("##");
		buf.append(currentTime());
		return buf.toString();
	}

	/**
	 * A null action or data value is appended as the text "null".
	 */
	final static String buildUserAction(String action, String data) {
		StringBuffer buf = new StringBuffer();
		buf.append(LOG_USER_ACTION).append("##");
		buf.append(action).append("##");
		buf.append(data).append("##");
		buf.append("360MSE").append("##");
		buf.append(currentTime());
		return buf.toString();
	}
	
	/**
	 * Leaves initialized set, so insertLog skips logging until init(true) scans again.
	 */
	public void reset() {
		this.logUri = null;
		this.supportPackage = null;
	}
}
