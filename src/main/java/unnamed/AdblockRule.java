/*
 * Turns one filter-list line into a matcher. The constructor parses the options after "$" (the
 * "@@" white-list prefix, type mask, domains, third-party mode, case and site key) and then
 * compiles the remaining text into a regex. matches applies these checks to a request. tokenize is
 * static and is also used by the rule manager, both to index rules by keyword and to split URLs.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拦截规则
 */
public class AdblockRule {

	/** 原规则行文字 */
	private String text = null;
	/** 从原规则行编译的模式 */
	private Pattern pattern = null;
	/** 是否为白名单规则 */
	private boolean exception = false;
	/** 规则生效中网址集合 */
	private HashMap<String, Boolean> domains = null;
	/** 签名 */
    private String siteKey = null;
	/** 0: N/A; 1: First Party; 2: Third Party */
	private int thirdPartyMode = 0;
	/** 大小写敏感 */
	private boolean matchCase = false;
	/** Content types mask */
	private int typeMask = -1;

	public AdblockRule(String text) {
		parseOptions(text);

		compilePattern();
	}

	/**
	 * Options are read only when the line holds exactly one "$". With none or more than one, no
	 * option applies. An empty line returns here, leaving text null and typeMask at -1.
	 */
	private void parseOptions(String line) {
		if (TextUtils.isEmpty(line)) {
			System.err.println("Line of rule is empty!");
			return;
		}
		String[] strs = line.split("\\$");
		text = strs[0];
		if (text.startsWith("@@")) {
			exception = true;
			text = text.substring(2);
		}
		boolean hasDocumentOption = false;
		String[] options = null;
		if (strs.length == 2) {
			options = strs[1].toLowerCase().split(",");
			for (String s : options) {
				s = s.replaceAll("-", "_");
				String v = null;
				if (s.contains("=")) {
					String[] ss = s.split("=");
					s = ss[0];
					if (ss.length > 1)
						v = ss[1];
				}
				// The first positive type option moves typeMask from -1 ("unset") to 0, and each
				// one then ORs in its bit. So "$script,image" gives 2 | 4 = 6.
				if (RuleOptions.optionFlags.containsKey(s)) {
					if (typeMask == -1)
						typeMask = 0;

					int mask = RuleOptions.optionFlags.get(s);
					typeMask |= mask;
					if (mask == (1 << 6))
						hasDocumentOption = true;

				} else if (s.startsWith("~")
						&& RuleOptions.optionFlags.containsKey(s.substring(1))) {
					// A negated type such as "~image" starts instead from the same default mask
					// used when no type is given, and clears that one bit.
					if (typeMask == -1)
						typeMask = 268435455;
					typeMask &= ~RuleOptions.optionFlags.get(s.substring(1));

				} else if (s.equals("match_case")) {
					matchCase = true;
				} else if (s.equals("domain") && !TextUtils.isEmpty(v)) {
					parseDomains(v);
				} else if (s.equals("third_party")) {
					thirdPartyMode = 2;
				} else if (s.equals("~third_party")) {
					thirdPartyMode = 1;
				} else if (s.equals("collapse") || s.equals("~collapse")) {
					// collapse options are ignored
				} else if (s.equals("sitekey") && !TextUtils.isEmpty(v)) {
					siteKey = v;
				}
			}
		}

		// White-list rules drop the document bit (1 << 6, the same as 0x40) unless "document" was
		// named explicitly. For example, "@@ads" with no options ends up with the default mask
		// minus that bit.
		if (exception
				&& (typeMask == -1 || (typeMask & 0x40) != 0)
				&& ((options == null) || !hasDocumentOption)) {
			if (typeMask == -1)
				typeMask = 268435455;
			typeMask &= ~(1 << 6);
		}

		// A white-list rule with a site key is narrowed to the document bit alone, replacing every
		// earlier type option.
		if (exception && siteKey != null)
			typeMask = 1 << 6;

		if (typeMask == -1)
			typeMask = 268435455;
	}

	/**
	 * The "|" and "||" markers are stripped, metacharacters escaped, and only then are "*" and "^"
	 * rewritten, so the inserted regex is not escaped. Anchors are decided from the untouched
	 * text. For example, "||ads.example^" becomes
	 * "(http|https|ftp)://([\w.-])*ads\.example([^a-zA-Z0-9%_.-].*|$)".
	 */
	public void compilePattern() {
		if (TextUtils.isEmpty(text)) {
			System.err.println("mRule is empty!");
			return;
		}
		String rule = text;
		if (!matchCase)
			rule = rule.toLowerCase();
		if (rule.startsWith("||")) {
			rule = rule.substring(2);
		} else if (rule.startsWith("|")) {
			rule = rule.substring(1);
		}
		if (rule.endsWith("|")) {
			rule = rule.substring(0, rule.length() - 1);
		}
		rule = rule.replaceAll("([\\\\.?+()\\[\\]{}|])", "\\\\$1");
		rule = rule.replaceAll("\\*", ".*");
		// "^" becomes a separator character followed by anything, or the end of the URL. For
		// example, "ads^" gives "ads([^a-zA-Z0-9%_.-].*|$)".
		rule = rule.replaceAll("\\^", "([^a-zA-Z0-9%_.-].*|\\$)");
		if (text.startsWith("|") && !text.startsWith("||")) {
			rule = "^" + rule;
		}
		if (text.endsWith("|")) {
			rule = rule + "$";
		}
		if (text.startsWith("||")) {
			rule = "(http|https|ftp)://([\\w.-])*" + rule;
		}

		pattern = Pattern.compile(rule);
	}

	/**
	 * A "~" prefix disables the rule on that domain, and a trailing dot is dropped. The "" key
	 * holds the answer for unlisted hosts: false once any domain is enabled, true when every entry
	 * is negated. "a.com|~b.a.com" gives {a.com=true, b.a.com=false, ""=false}.
	 */
	private void parseDomains(String value) {
		if (domains == null)
			domains = new HashMap<String, Boolean>();
		String[] arr = value.split("\\|");
		if (arr != null) {
			boolean hasEnabledDomain = false;
			for (String s : arr) {
				if (s.endsWith(".")) {
					s = s.substring(0, s.length() - 1);
				}
				if ("".equals(s)) {
					continue;
				}
				if (s.startsWith("~")) {
					domains.put(s.substring(1), false);
				} else {
					domains.put(s, true);
					hasEnabledDomain = true;
				}
			}
			domains.put("", hasEnabledDomain ? false : true);
		}
		if (domains.size() == 0)
			domains.put("", true);
	}

	private boolean checkDomain(String refHost) {
		if (domains != null) {
			if (TextUtils.isEmpty(refHost)) {
				return domains.get("");
			}
			if ("*".equals(refHost))
				return true;
			if (refHost.endsWith(".")) {
				refHost = refHost.substring(0, refHost.length() - 1);
			}
			while (!domains.containsKey(refHost)) {
				int idx = refHost.indexOf(".");
				if (idx == -1)
					return domains.get("");
				refHost = refHost.substring(idx + 1);
			}
			return domains.get(refHost);
		}
		return true;
	}

	public static ArrayList<String> tokenize(String text) {
		ArrayList<String> tokens = new ArrayList<String>();
		text = text.toLowerCase();

		int start = 0;
		int len = 0;
		for (int i = 0; i < text.length(); i++) {
			if (isTokenChar(text.charAt(i), "%")) {
				len++;
			} else {
				if (len >= 3) {
					tokens.add(text.substring(start, start + len));
				}
				start = i + 1;
				len = 0;
			}
		}
		if (len >= 3) {
			tokens.add(text.substring(start, start + len));
		}
		return tokens;
	}

	private static boolean isTokenChar(char c, String other) {
		boolean result = c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0'
				&& c <= '9';
		if (!result) {
			for (int i = 0; i < other.length(); i++) {
				if (c == other.charAt(i)) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * Mode 2 needs thirdParty 1 and mode 1 needs 0. Then the type mask and domain are checked, and
	 * finally the pattern is searched in the URL, lowercased unless match_case is set.
	 */
	public boolean matches(RequestInfo requestInfo) {
		if (thirdPartyMode > 0
				&& requestInfo.getThirdParty() + 1 != thirdPartyMode
				&& !"*".equals(requestInfo.getHost()))
			return false;

		// The request's content type must share at least one bit with the rule's mask.
		if ((typeMask & requestInfo.getContentType()) == 0)
			return false;

		if (!checkDomain(requestInfo.getHost()))
			return false;

		Matcher matcher = this.pattern.matcher(matchCase ? requestInfo.getUrl()
				: requestInfo.getUrl().toLowerCase());
		return matcher.find();
	}

	public boolean isException() {
		return exception;
	}
	
	public String getText() {
		return text;
	}
	public Pattern getPattern() {
		return pattern;
	}
}
