package unnamed;

/**
 * BrowserSettings' start-up step, off the main thread: marks the settings initialized and wakes
 * every caller blocked in waitForInit (the WebView configuration stays unset).
 */
class LoadWebViewsTask {
    final BrowserSettings settings;

    LoadWebViewsTask(BrowserSettings settings) {
        this.settings = settings;
    }

    void runInBackground(Void... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (BrowserSettings.class) {
                    BrowserSettings.initialized = true;
                    BrowserSettings.class.notifyAll();
                }
            }
        }, "LoadWebViewsTask").start();
    }
}
