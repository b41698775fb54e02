package unnamed;

/** Re-applies the current settings to every registered page. */
class SettingsRunnable implements Runnable {
    final BrowserSettings settings;

    SettingsRunnable(BrowserSettings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        settings.reapplyToRegisteredPages();
    }
}
