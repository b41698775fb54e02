package unnamed;

/**
 * The search page's answer to taps in its suggestion list: a row, the fill-up arrow of a keyword,
 * or a native-app row.
 */
public interface SuggestionListener {
    void onItemClick(SuggestionItem item);

    void onKeywordFillUp(String keyword);

    void onNativeAppClick(String launch);
}
