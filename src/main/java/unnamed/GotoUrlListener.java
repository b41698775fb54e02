package unnamed;

/**
 * Told to go to what was typed or pasted into a url field (UrlEditText's "paste and go").
 */
public interface GotoUrlListener {
    void onGotoUrl(String url);
}
