package unnamed;

/**
 * Told by ThemeManager when the day/night mode or the theme changes: whether night mode is on, the
 * theme id and the theme's skin name.
 */
public interface ThemeModeListener {
    void onThemeModeChanged(boolean isNightMode, int themeId, String skinName);
}
