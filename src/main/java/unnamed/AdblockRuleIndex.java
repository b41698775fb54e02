/*
 * Indexes adblock rule lines and decides whether requests are blocked. load files each line in an
 * exception map or a block map under one key from pickIndexKey; shouldBlock consults a result
 * cache, and on a miss matchesAny walks the URL's domain keys plus the empty key, letting
 * exceptions win. load must run before shouldBlock, as the rule maps are null until then.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdblockRuleIndex {

    private static volatile AdblockRuleIndex sInstance = null;

    private HashMap<String, ArrayList<AdblockRule>> blockRules = null;

    private HashMap<String, ArrayList<AdblockRule>> exceptionRules = null;

    /**
     * Maps a request cache key to its earlier result, true or false; load clears it so results
     * from old rules are not reused.
     */
    private HashMap<String, Boolean> matchCache = null;


    private AdblockRuleIndex() {
        matchCache = new HashMap<String, Boolean>();
    }

    public static AdblockRuleIndex getInstance() {
        if (sInstance == null) {
            synchronized (AdblockRuleIndex.class) {
                if (sInstance == null) {
                    sInstance = new AdblockRuleIndex();
                }
            }
        }
        return sInstance;
    }

    public void load(List<String> lines) {
        blockRules = new HashMap<String, ArrayList<AdblockRule>>();
        exceptionRules = new HashMap<String, ArrayList<AdblockRule>>();
        matchCache.clear();

        // A null list leaves both maps empty, so every request passes until the next load.
        if (lines != null) {
            for (String line : lines) {
                AdblockRule rule = new AdblockRule(line);
                HashMap<String, ArrayList<AdblockRule>> map = rule.isException() ? exceptionRules : blockRules;
                String index = pickIndexKey(map, rule.getDomain());

                ArrayList<AdblockRule> list = map.get(index);
                if (list == null) {
                    list = new ArrayList<AdblockRule>();
                    map.put(index, list);
                }
                list.add(rule);
            }
        }
    }

    // Picks the candidate key with the fewest rules so far, preferring the longer one on ties
    private String pickIndexKey(HashMap<String, ArrayList<AdblockRule>> map, String domain) {
        ArrayList<String> candidates = AdblockRule.splitDomains(domain);
        String bestKey = null;
        int bestLength = -1;
        int bestSize = Integer.MAX_VALUE;

        for (String candidate : candidates) {
            int size = 0;
            if (map.containsKey(candidate)) {
                ArrayList<AdblockRule> list = map.get(candidate);
                size = list.size();
            }

            // Example: ads.example.com with 2 rules and example.com with 0 give example.com; if
            // both have 0, the longer ads.example.com wins. On equal size and length the earlier
            // candidate stays.
            if (size < bestSize || (size == bestSize && candidate.length() > bestLength)) {
                bestSize = size;
                bestLength = candidate.length();
                bestKey = candidate;
            }
        }

        // No candidates gives the empty key, whose bucket matchesAny checks for every URL.
        if (bestKey == null) {
            bestKey = "";
        }
        return bestKey;
    }

    public boolean shouldBlock(String source, String url, String accept) {
        AdblockRequest request = new AdblockRequest(source, url, accept);
        String cacheKey = request.getCacheKey();
        if (matchCache.containsKey(cacheKey)) {
            return matchCache.get(cacheKey);
        }
        boolean shouldBlock = matchesAny(url, request);
        matchCache.put(cacheKey, shouldBlock);
        return shouldBlock;
    }

    private boolean matchesAny(String url, AdblockRequest request) {
        boolean blocked = false;
        ArrayList<String> keys = AdblockRule.splitDomains(url);
        // The empty key is appended last so rules filed without a domain key are tried for every
        // URL.
        keys.add("");

        for (String key : keys) {
            if (exceptionRules.containsKey(key)) {
                ArrayList<AdblockRule> rules = exceptionRules.get(key);

                for (AdblockRule rule : rules) {
                    if (rule.matches(request)) {
                        // Any matching exception returns false at once, even if a block rule
                        // matched on an earlier key.
                        return false;
                    }
                }
            }

            // Once blocked, later block buckets are skipped but exception buckets are still
            // checked; every matching rule in a bucket is logged.
            if (!blocked && blockRules.containsKey(key)) {
                ArrayList<AdblockRule> rules = blockRules.get(key);

                for (AdblockRule rule : rules) {
                    if (rule.matches(request)) {
                        AdBlockStorage.logDebug("block : url=" + request.getUrl() + " host=" + request.getHost() + " accept=" + request.getAccept() + " rule=" + rule.getPattern().pattern());
                        blocked = true;
                    }
                }
            }
        }

        return blocked;
    }
}
