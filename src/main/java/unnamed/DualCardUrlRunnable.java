/*
 * Background task posted by FreeDualCardConfigItem that downloads the two dual-card files from the
 * configured URLs, but only while the app is not in the bound state.
 */
package unnamed;

class DualCardUrlRunnable implements Runnable {
    final FreeDualCardConfigItem owner;
    final String url1;
    final String url2;

    DualCardUrlRunnable(FreeDualCardConfigItem owner, String url1, String url2) {
        this.owner = owner;
        this.url1 = url1;
        this.url2 = url2;
    }

    @Override
    public void run() {
        if (!AppState.isBound()) {
            FreeTrafficManager.getInstance().downloadDualCardFiles(url1, url2);
        }
    }
}
