/*
 * Callback that receives a theme resource id and whether it is a night theme.
 */
package unnamed;

public interface ThemeListener {
    void onThemeChanged(int themeResId, boolean isNightTheme);
}
