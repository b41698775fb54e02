package unnamed;

import android.text.TextUtils;

import java.net.URLEncoder;

class SearchBarGotoUrlListener implements GotoUrlListener {
    final SearchUrlBar searchBar;

    SearchBarGotoUrlListener(SearchUrlBar searchBar2) {
        searchBar = searchBar2;
    }

    @Override
    public void onGotoUrl(String url) {
        // url must not be null. The classification matches loadUrl's: a keyword not matching the
        // pattern is a search.
        String lastInputKeyword = url.trim();
        boolean isSeach = false;
        boolean containsDoubleDot = StringUtils.isKeyword(lastInputKeyword);
        boolean containsHttpDot = containsDoubleDot && lastInputKeyword.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$");
        if (containsDoubleDot && !containsHttpDot) {
            isSeach = true;
        }
        if (isSeach) {
            // The query encodes the untrimmed url, while history stores the trimmed keyword.
            String searchedWithWrap = StringUtils.getSearchUrl(searchBar.getContext(), URLEncoder.encode(url), searchBar.searchType, 1);
            searchBar.loadUrl(searchedWithWrap, 0, lastInputKeyword, "browser-type");
            if (lastInputKeyword != null && !TextUtils.isEmpty(lastInputKeyword) && !lastInputKeyword.equals("about:blank")) {
                AppGlobals.getDataManager().saveHistory(null, lastInputKeyword, 1);
            }
        } else {
            String     tempUrl = lastInputKeyword;
            if (tempUrl != null && !TextUtils.isEmpty(tempUrl)) {
                tempUrl = StringUtils.formatUrl(tempUrl);
                // 判断是否含有scheme
                if (!StringUtils.hasScheme(tempUrl)) {
                    tempUrl = "http://" + tempUrl;
                }
            }
    
            // Passing -1 makes loadUrl classify the URL again.
            searchBar.loadUrl(tempUrl, -1, null, "browser-type");
            if (tempUrl != null && !TextUtils.isEmpty(tempUrl) && !tempUrl.equals("about:blank")) {
                AppGlobals.getDataManager().saveHistory(tempUrl, null, 0);
            }
        }
    }
}
