package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.VideoPlayPageRegularModel;
import com.qihoo.browser.component.update.models.VideoPlayPageRegularModel.HostItem;
import com.qihoo.browser.component.update.models.VideoPlayPageRegularModel.PatternSubs;
import com.qihoo.browser.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks page URLs against per-host regex rules from the loaded model and rewrites matches with a
 * substitution template. It also keeps two lazily created URL maps, which release() drops.
 */
public class VideoPlayRegManagerImpl extends VideoPlayRegManager {

	public static String TAG = "VideoPlayRegMngImpl";
	VideoPlayPageRegularModel regularModel = null;
	private ConcurrentHashMap<String, String> urlMapping;

	private ConcurrentHashMap<String, Integer> crackStatusMap;

	VideoPlayRegManagerImpl(Context context) {
		regularModel = AppConfigUtil.loadVideoPlayPageModel(context);
	}

	public ConcurrentHashMap<String, String> getUrlMapping() {
		return urlMapping;
	}

	/**
	 * The map is created on the first call even when an argument is empty, so getUrlMapping() is
	 * non-null afterwards. Empty keys or values are never stored.
	 */
	public void putUrlMapping(String url, String mappedUrl) {
		if (getUrlMapping() == null) {
			urlMapping = new ConcurrentHashMap<String, String>();
		}
		if (!TextUtils.isEmpty(mappedUrl) && !TextUtils.isEmpty(url)) {
			getUrlMapping().put(url, mappedUrl);
		}
	}

	@Override
	public void release() {
		super.release();
		regularModel = null;
		if (urlMapping != null) {
			urlMapping = null;
		}
		if (crackStatusMap != null) {
			crackStatusMap = null;
		}
	}

	public String getMappedUrl(String url) {
		if (getUrlMapping() != null) {
			return getUrlMapping().get(url);
		}
		return null;
	}

	/**
	 * Keys are collected first and removed in a second pass. Every key mapped to value is removed,
	 * not just the first.
	 */
	public void removeMappingByValue(String value) {
		if (getUrlMapping() != null && getUrlMapping().containsValue(value)) {
			Set<String> keys = getUrlMapping().keySet();
			List<String> keysDelete = new ArrayList<String>();

			for (String key : keys) {
				if (value.equals(getUrlMapping().get(key))) {
					keysDelete.add(key);
				}
			}

			for (String key : keysDelete) {
				getUrlMapping().remove(key);
			}
		}
	}

	/**
	 * Only the first host item whose host is a substring of the URL's host is tried. Later items
	 * are skipped even if its patterns all fail. The result is false for an empty url, a missing
	 * model or any exception.
	 */
	public boolean isVideoCanCrack(String url) {
		boolean isCannCrack = false;
		if (regularModel != null && regularModel.getHosts() != null) {
			if (TextUtils.isEmpty(url)) {
				Logger.debug(TAG, "url is null");
			} else {
				try {
					Uri uri = Uri.parse(url);
					String host = uri.getHost();
					for (HostItem hostItem : regularModel.getHosts()) {
						Logger.debug(TAG, "regularModel=" + regularModel);
						if (hostItem != null) {
							try {
								// A URL without a host gives a null host, so this throws and the
								// inner catch logs it. The result stays false.
								if (host.contains(hostItem.getHost())) {
									isCannCrack = matchesPattern(
											hostItem.getRegular(), url);
									break;
								}
							} catch (Exception e) {
								Logger.debug(TAG,
										"isVideoCanCrack=" + e.getMessage());
							}
						}
					}
				} catch (Exception e) {
					Logger.debug(TAG, "isVideoCanCrack=" + e.getMessage());
				}
			}
		} else {
			Logger.debug(TAG, "regularModel:null");
		}

		return isCannCrack;
	}

	private boolean matchesPattern(List<PatternSubs> regulars, String url) {
		boolean matches = false;
		if (regulars != null) {
			if (!TextUtils.isEmpty(url)) {
				Logger.debug(TAG, "url:" + url);
			}
			for (PatternSubs patternSub : regulars) {
				if (!TextUtils.isEmpty(url)) {
					Logger.debug(TAG, "patternSub:" + patternSub.getPattern());
				}
				// matches() requires the whole URL to fit the pattern, not just a part of it.
				if (Pattern.compile(patternSub.getPattern()).matcher(url)
						.matches()) {
					matches = true;
					break;
				}
			}
		} else {
			Logger.debug(TAG, "regulars:null");
		}
		return matches;
	}

	public VideoCrackResult checkUrl(String url) {
		VideoCrackResult release;
		Logger.info(TAG, "check url-->" + url);
		if (regularModel == null) {
			release = null;
		} else {
			release = findCrackResult(regularModel, url);
		}
		return release;
	}

	/**
	 * Uses the same first-host-wins rule as isVideoCanCrack. Any exception, including one from a
	 * null host, yields null.
	 */
	private VideoCrackResult findCrackResult(final VideoPlayPageRegularModel m,
			String url) {
		if (m == null) {
			return null;
		}
		if (m.getHosts() == null) {
			return null;
		}
		try {
			String host = Uri.parse(url).getHost();
			for (final HostItem hostItem : m.getHosts()) {
				if (hostItem != null && host.contains(hostItem.getHost())) {
					VideoCrackResult pr = buildCrackResult(hostItem.getRegular(),
							url, hostItem.getHost());
					return pr;
				}
			}
		} catch (Exception ignored) {
		}
		return null;

	}

	private VideoCrackResult buildCrackResult(List<PatternSubs> matchRegulars,
			String url, String host) {
		if (matchRegulars != null) {
			for (PatternSubs pattern : matchRegulars) {
				Pattern p = Pattern.compile(pattern.getPattern());
				Matcher m = p.matcher(url);
				if (m.matches()) {
					VideoCrackResult cr = new VideoCrackResult();
					String temp = pattern.getSubstitution();
					// Replace the \1, \2, ... placeholders with the captured groups
					for (int i = 1; i <= m.groupCount(); ++i) {
						// Example: url "a/123/b", pattern "a/(\d+)/b" and substitution "x?id=\1"
						// give "x?id=123".
						temp = temp.replace("\\" + (i), m.group(i) != null ? m.group(i) : "");
					}
					temp = StringUtil.normalize(temp);
					cr.substitutedUrl = temp;
					cr.host = host;
					return cr;
				}
			}
		}
		return null;
	}

	public Map<String, Integer> getCrackStatusMap() {
		if (crackStatusMap == null) {
			crackStatusMap = new ConcurrentHashMap<String, Integer>();
		}
		return crackStatusMap;
	}

	/**
	 * -1 means the url was never added through addCrackUrl.
	 */
	public int getCrackStatus(String url) {
		Logger.debug(TAG, "getCrackStatus-->url=" + url);
		if (getCrackStatusMap().containsKey(url)) {
			return getCrackStatusMap().get(url);
		} else {
			return -1;
		}
	}

	/**
	 * New entries always start at status 1. Re-adding a url resets it to 1.
	 */
	public void addCrackUrl(String url) {
		Logger.debug(TAG, "addVideoPlayRegUrl-->url=" + url);
		getCrackStatusMap().put(url, 1);
	}

	/**
	 * Does nothing when url is empty or was not added before, so it never creates entries.
	 */
	public void setCrackStatus(String url, int state) {
		if (!TextUtils.isEmpty(url)) {
			if (getCrackStatusMap().containsKey(url)) {
				Logger.debug(TAG, "setVideoPlayRegUrlState:url=" + url
						+ "-->state=" + state);
				getCrackStatusMap().put(url, state);
			}
		}
	}
}
