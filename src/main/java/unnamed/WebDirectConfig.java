/*
 * Builds a list of case-insensitive URL regular expressions, one per line, from a bundled asset or
 * a stored file, both named webdirect_config. It tests URLs against the list held in
 * AppConfigState.urlPatterns. loadRules chooses the source by comparing the app version with a
 * stored config version. matchesRule reads AppConfigState.urlPatterns, not the list that loadRules
 * returns.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class WebDirectConfig {
	/**
	 * Load site rules from storage.
	 */
	private static ArrayList<Pattern> loadFromStorage(Context context) {
		// Returns null when the file cannot be opened or read. A bad single line never reaches
		// this catch, because parseRules handles it.
		ArrayList<Pattern> patterns = null;
		InputStream istr;
		try {
			istr = context.openFileInput("webdirect_config");
			String content = StreamUtil.readStream(istr, "utf-8", true);
			patterns = parseRules(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return patterns;
	}
	
	private static ArrayList<Pattern> loadFromAssets(Context context) {
		ArrayList<Pattern> patterns = null;
		InputStream istr;
		try {
			istr = context.getAssets().open("webdirect_config");
			String content = StreamUtil.readStream(istr, "utf-8", true);
			patterns = parseRules(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return patterns;
	}

	/**
	 * Splits on newlines, and StringTokenizer skips empty lines. Each line is trimmed and compiled
	 * case-insensitively, and a line that fails to compile is skipped, so "a.*\n[\n" yields one
	 * pattern.
	 */
	public static ArrayList<Pattern> parseRules(String content) {
		if(SystemInfo.debugMode) {
			CrashLogger.debug("webdirect", "Going to parse webdirect config file, content is :");
			CrashLogger.debug("webdirect", "###########################################");
			CrashLogger.debug("webdirect", content);
			CrashLogger.debug("webdirect", "End web direct content ###########################################");
		}

		ArrayList<Pattern> patterns = new ArrayList<Pattern>();

		StringTokenizer tokens = new StringTokenizer(content, "\n");
		// Sets the shared list to a new empty list on every parse. The list that is returned is a
		// separate object.
		AppConfigState.urlPatterns = new ArrayList<Pattern>();
		
		while (tokens.hasMoreElements()) {
			try {
				Pattern pattern = Pattern.compile(tokens.nextToken().trim(), Pattern.CASE_INSENSITIVE);
				patterns.add(pattern);
			}catch (Throwable e) {
				e.printStackTrace();
			}
		} 
		return patterns;
	}

	public static ArrayList<Pattern> loadRules(Context context) {
		//use latest config file
		ArrayList<Pattern> patterns = null;
		// The stored version is compared with versionCode times 100. For example, versionCode 12
		// gives 1200: a stored 1150 loads the asset, while a stored 1200 or more loads the stored
		// file.
		if(SystemInfo.versionCode * 100 > 
				CustomPrefs.getInstance().getWebDirectVersion()) {
			CrashLogger.debug("webdirect", "Loading web direct configuration from local asset");
			patterns = loadFromAssets(context);
		} else {
			CrashLogger.debug("webdirect", "Loading web direct configuration from stored file");
			patterns = loadFromStorage(context);
		}
		return patterns;
	}

	public static boolean matchesRule(String url) {

		ArrayList<Pattern> patterns = AppConfigState.urlPatterns;

		if(patterns != null) {
			Iterator<Pattern> iterator = patterns.iterator();
			while (iterator.hasNext()) {
				// matches() needs the whole URL to match, not just a substring. A null list, or no
				// match at all, gives false.
				if (iterator.next().matcher(url).matches()) {
					return true;				
				}
			}
		}
			
		return false;
	}
}
