/*
 * Holds the loaded rules, indexed by keyword in one map for white-list rules and one for block
 * rules, and decides whether a request is blocked. loadRules builds both indexes and must run
 * before shouldBlock, which otherwise finds them null. Each answer is cached by request key until
 * rules are reloaded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告过滪规则管理
 */
public class AdblockRuleManager {

    private static volatile AdblockRuleManager instance = null;

    // Rules grouped by keyword
    private HashMap<String, ArrayList<AdblockRule>> blockRules = null;
    private HashMap<String, ArrayList<AdblockRule>> allowRules = null;

    // Cache of match results by request key
    private HashMap<String, Boolean> resultCache = null;
    // Per-host cookies and script for the proxy's HTML responses; empty until such rules are loaded.
    private final HashMap<String, List<String>> cookieRules = new HashMap<String, List<String>>();
    private final HashMap<String, String> blockCodes = new HashMap<String, String>();
    public List<String> getCookieRules(String host) { return cookieRules.get(host); }
    public String getBlockCode(String host) { return blockCodes.get(host); }
    
    private AdblockRuleManager() {
        resultCache = new HashMap<String, Boolean>();
    }

    /**
     * Double-checked locking: the volatile field makes the instance created inside the lock
     * visible to threads that skip the lock.
     */
    public static AdblockRuleManager getInstance() {
        if (instance == null) {
            synchronized (AdblockRuleManager.class) {
                if (instance == null)
                    instance = new AdblockRuleManager();
            }
        }
        return instance;
    }

    /**
     * Each call replaces both indexes and clears the answers cached from earlier rules. A null
     * list leaves both indexes empty, so no request is blocked.
     */
    public void loadRules(List<String> rule_list){
        this.blockRules = new HashMap<String, ArrayList<AdblockRule>>();
        this.allowRules = new HashMap<String, ArrayList<AdblockRule>>();

        resultCache.clear();
        if(rule_list != null){
            for(String line:rule_list){
                AdblockRule adblockRule = new AdblockRule(line);
                HashMap<String, ArrayList<AdblockRule>> rules = adblockRule.isException() ? allowRules: blockRules;
                String keyword = selectKeyword(rules, adblockRule.getText());
                ArrayList<AdblockRule> list = rules.get(keyword);
                if(list == null){
                    list = new ArrayList<AdblockRule>();
                    rules.put(keyword, list);
                }
                list.add(adblockRule);
            }
        }
    }

    /**
     * Chooses the rule's token with the currently smallest bucket, preferring the longer token on
     * a tie. For "||ads.example.com^", with 5 rules under "com" and none under the others, "ads"
     * and "example" tie at 0 and "example" wins. A rule with no token of three or more characters
     * goes under "".
     */
    private String selectKeyword(HashMap<String, ArrayList<AdblockRule>> rules_list, String rule) {
        ArrayList<String> keywords = AdblockRule.tokenize(rule);
        String result = null;
        int list_size = Integer.MAX_VALUE;
        int keyword_length = -1;
        int keyword_size;
        for(String keyword : keywords){
            if(rules_list.containsKey(keyword))
                keyword_size = rules_list.get(keyword).size();
            else
                keyword_size = 0;
            if(keyword_size < list_size ||
                    (keyword_size == list_size && keyword.length() > keyword_length)){
                list_size = keyword_size;
                result = keyword;
                keyword_length = keyword.length();
            }
        }
        if (result == null)
            result = "";
        return result;
    }

    /**
     * A request whose key was seen before returns the cached answer without rematching.
     */
    public boolean shouldBlock(String host, String url, String accept) {
        RequestInfo requestInfo = new RequestInfo(host, url, accept);
        String key = requestInfo.getKey();
        if (resultCache.containsKey(key))
            return resultCache.get(key);

        boolean result = matchRules(url, requestInfo);

        resultCache.put(key, result);
        return result;
    }

    private boolean matchRules(String url, RequestInfo requestInfo) {
        boolean findBlock = false;

        // Only the buckets named by the URL's tokens are scanned, plus "" for rules without a
        // keyword.
        ArrayList<String> tokens = AdblockRule.tokenize(url);
        // Add an empty string to fetch the rule always match
        tokens.add("");
        // A white-list match returns false at once, even after a block match under an earlier
        // token. A block match only sets the flag, after which block buckets are skipped but
        // white-list buckets are still checked.
        for(String token : tokens) {
            if(allowRules.containsKey(token)) {
                for(AdblockRule adblockRule : allowRules.get(token)) {
                    if(adblockRule.matches(requestInfo)) {
                        // Allow rule always exceedes others
                        return false;
                    }
                }
            }
            if (!findBlock && blockRules.containsKey(token)) {
                for(AdblockRule adblockRule : blockRules.get(token)) {
                    if(adblockRule.matches(requestInfo)) {
                        AdBlockStorage.logDebug("block : url=" + requestInfo.getUrl() + " host=" + requestInfo.getHost()
                                + " accept=" + requestInfo.getContentType()
                                + " rule=" + adblockRule.getPattern().pattern());
                        findBlock = true;
                    }
                }
            }
        }

        return findBlock;
    }

}
