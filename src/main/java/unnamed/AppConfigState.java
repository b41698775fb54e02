/*
 * Process-wide static configuration that other code assigns and reads directly, with no accessors
 * or locking here. BrowserConfig.loadConfig is the shown writer, and it replaces urlPatterns.
 */
package unnamed;

import com.qihoo.browser.component.update.models.ChangeDuModel;
import com.qihoo.browser.component.update.models.EventValidateModel;
import com.qihoo.browser.component.update.models.WebTrafficProxyModel;
import com.qihoo.browser.dotting.DotUserConfigMode;
import com.qihoo.browser.freetraffic.models.FreeFlowConfigModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Shared config holders. Everything except dotConfig and userAgentTag starts as null and must be
 * null-checked until loaded.
 */
public final class AppConfigState {
	public static ChangeDuModel changeDuModel = null;
	/**
	 * Both snapshots share one type. Each may be null on its own, so check each separately.
	 */
	public static ConfigSnapshot primaryModel = null;
	public static ConfigSnapshot secondaryModel = null;
	public static FreeFlowConfigModel freeFlowConfig = null;
	public static EventValidateModel eventValidate = null;

	public static WebTrafficProxyModel webTrafficProxy = null;
	/** The device's DNS servers, read once at start-up (NetworkStateUtils.getDnsServers). */
	public static String dnsServers = null;
	
	/**
	 * This one starts as an empty mutable list, not null, so it can be appended to or iterated
	 * before any load.
	 */
	public static List<String> whitelistUrls = new ArrayList<String>();
	/**
	 * It is replaced as a whole list by BrowserConfig.loadConfig, not merged with the old one.
	 */
	public static ArrayList<Pattern> urlPatterns = null;

	public static HashSet<String> domainSet = null;
	public static HashMap<String, Boolean> domainFlags = null;
	public static HashMap<String, HashSet<String>> domainTags = null;
	

	/**
	 * Built when the class loads, so it is non-null unless reassigned.
	 */
	public static DotUserConfigMode dotConfig = new DotUserConfigMode();

	/**
	 * An empty string rather than null, so it can be concatenated or compared without a check.
	 */
	public static String userAgentTag = "";
}
