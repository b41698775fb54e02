/*
 * Helpers that check plugin APK files. They parse an APK with the hidden PackageParser to get its
 * first signature and package name, hash text with MD5, hash whole files with MD5, and compare a
 * file hash with the configured hash for a type. getApkSignatureAndPackageName chains
 * parsePackage, getApkSignatures and getMd5Hash over the signature bytes as printed by
 * Arrays.toString. Failures come back as null, an empty string or false instead of exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class PluginGuard {

	/**
	 * 解析apk文件
	 * 
	 * @param apkPath
	 *            apk 文件路径
	 * @return 返回数组 数组大小 为2：{ apk sig 值, 和apk包名}
	 */
	public static String[] getApkSignatureAndPackageName(Context context,
			final String apkPath) {
		// Stays null for an empty path, a missing file, a parse failure, running out of memory
		// while parsing, or no signatures. Otherwise it holds the signature hash, then the package
		// name.
		String[] sig = null;
		// 增加对apkPath得判断
		if (TextUtils.isEmpty(apkPath)) {
			Logger.info("PluginGuard", "getApkFileSignatureAndPackageName apkPath == null");
			return sig;
		}
		File apkFile = new File(apkPath);
		if (!apkFile.exists()) {
			Logger.info("PluginGuard", "getApkFileSignatureAndPackageName apkFile not exist");
			return sig;
		}
		try {
			PackageParser.Package pkg = null;
			try {
				// 增加解析时候内存不够的catch
				pkg = parsePackage(apkPath, PackageManager.GET_SIGNATURES);
			} catch (OutOfMemoryError e) {
				pkg = null;
			}
			if (pkg == null) {
				Logger.info("PluginGuard", "PackageParser.Package is null");
				return sig;
			}
			Signature[] signatures = getApkSignatures(pkg, apkPath);
			if (signatures != null && signatures.length > 0) {
				sig = new String[2];
				// Hashes the text form of the bytes, such as "[1, -2, 3]", rather than the raw
				// bytes, and lower-cases the hex.
				sig[0] = getMd5Hash(Arrays.toString(signatures[0].toByteArray())).toLowerCase();
				sig[1] = pkg.applicationInfo.packageName;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sig;
	}

	/**
	 * Returns the signatures from the parsed signing details, or null when there are none; the
	 * caller uses only the first one.
	 */
	public static Signature[] getApkSignatures(PackageParser.Package pkg,
			String apkPath) {
		Logger.info("PluginGuard", "PluginGuard # getApkSignature, apkPath=" + apkPath);

		// 先使用PackageParser.Package 中的signatures尝试获取签名
		Signature[] signatures = pkg.mSigningDetails.signatures;
		if (null != signatures && signatures.length > 0) {
			return signatures;
		}

		return null;
	}

	/**
	 * 通过apkPath，package类的实例
	 */

	@SuppressWarnings("deprecation")
	public static PackageParser.Package parsePackage(final String apkPath,
			final int type) {
		// On API 21 the constructor, parsePackage and the private collectCertificates are reached
		// by reflection, and on other levels they are called directly. Certificates are collected
		// after parsing so the signing details that getApkSignatures reads are filled. Any
		// exception yields null.
		PackageParser.Package pkg = null;
		try {
			PackageParser pkgParser;
			if (Build.VERSION.SDK_INT == 21) {
				Constructor<PackageParser> pIC = PackageParser.class.getConstructor();
				pkgParser = pIC.newInstance();
			} else {
				pkgParser = new PackageParser();
			}

			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			final File sourceFile = new File(apkPath);
			if (Build.VERSION.SDK_INT == 21) {
				Method mp = pkgParser.getClass().getMethod("parsePackage", File.class, int.class);
				pkg = (PackageParser.Package) mp.invoke(pkgParser, sourceFile, type);
			} else {
				pkg = pkgParser.parsePackage(sourceFile, type);
			}
			if (pkg == null) {
				Logger.info("PluginGuard", "---parsePackage is null------;;sourceFile=" + sourceFile.getAbsolutePath());
				return null;
			}

			if (Build.VERSION.SDK_INT == 21) {
				final Method collectCertificatesMethod = pkgParser.getClass().getDeclaredMethod("collectCertificates",
						PackageParser.Package.class, File.class, int.class);
				collectCertificatesMethod.setAccessible(true);
				collectCertificatesMethod.invoke(pkgParser, pkg, sourceFile, 1);
			} else {
				PackageParser.collectCertificates(pkg, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return pkg;
	}

	/**
	 * Returns lowercase, zero-padded hex of the MD5 of the UTF-8 bytes, or an empty string for
	 * empty input or a missing algorithm or charset.
	 */
	public static String getMd5Hash(final String input) {
		if (TextUtils.isEmpty(input)) {
			return "";
		}
		Logger.info("PluginGuard", "origin signature:" + input);
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(input.getBytes("UTF-8"));
			return bytesToHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Logger.info("PluginGuard", "PluginGuard # getHash no md5 digest");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Logger.info("PluginGuard", "PluginGuard # getHash UTF-8 is UnsupportedEncoding");
		}
		return "";
	}

	/**
	 * Returns null for an empty path, a missing file or a directory.
	 */
	public static String getFileMd5ByPath(final String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File f = new File(path);
		if (!f.exists() || !f.isFile()) {
			return null;
		}
		return getFileMd5(f);
	}

	/**
	 * 获取文件md5
	 */
	public static String getFileMd5(File f) {
		// Memory-maps the whole file read-only and digests it. IO errors and running out of memory
		// give null, and the stream is closed in finally either way.
		if (f != null && f.isFile() && f.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(f);
				MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, f.length());
				final MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(byteBuffer);
				return bytesToHexUnpadded(digest.digest());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				StreamUtils.closeQuietly(fis);
			}
		}
		return null;
	}

	/**
	 * Display bytes as a hex string.
	 *
	 * @param bytes the bytes to convert
	 *
	 * @return bytes as a hex string
	 */
	public static String bytesToHex(final byte[] bytes) {
		// Values below 16 get a leading zero so each byte yields two digits, for example 0x0A
		// becomes "0a". The initial capacity of 32 fits the 16 bytes of an MD5 digest.
		final StringBuilder builder = new StringBuilder(32);
		for (int i = 0; i < bytes.length; i++) {
			final int value = bytes[i] & 0xFF;
			if (value < 16) {
				builder.append("0");
			}
			builder.append(Integer.toHexString(value));
		}
		return builder.toString();
	}

	// 每个字节按高低两个半字节输出十六进制
	public static String bytesToHexUnpadded(final byte[] bytes) {
		final StringBuilder builder = new StringBuilder(32);
		for (int i = 0; i < bytes.length; i++) {
			// The unsigned shift and mask take the high nibble even for negative bytes: -13 (0xF3)
			// gives "f" then "3". Each byte always yields two digits, as in bytesToHex.
			builder.append(Integer.toHexString((bytes[i] >>> 4) & 0x0F));
			builder.append(Integer.toHexString((bytes[i]) & 0x0F));
		}
		return builder.toString();
	}

	/**
	 * Compares ignoring case with the hash configured for the type; false if either hash is empty.
	 */
	public static boolean verifyApkHash(final String type, String filehash) {
		if (TextUtils.isEmpty(filehash)) {
			return false;
		}
		String target = PluginPackageConfig.getInstance().getMd5(type);
		if (!TextUtils.isEmpty(target)) {
			Logger.info("PluginGuard", "verify apk hash:" + filehash + ";and default hash is:" + target);
			return filehash.equalsIgnoreCase(target);
		}
		return false;
	}

}
