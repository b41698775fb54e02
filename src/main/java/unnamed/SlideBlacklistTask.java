/*
 * Background task that computes canSlide for one URL and stores it in its owner's cache.
 * doInBackground delegates to fetchSlideFlags, which SlideBlacklist.prefetch also calls directly.
 * The result is always null.
 */
package unnamed;

class SlideBlacklistTask extends BackgroundTask {
    final SlideBlacklist owner;
    final String url;

    SlideBlacklistTask(SlideBlacklist slideBlacklist, String url) {
        this.owner = slideBlacklist;
        this.url = url;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchSlideFlags((Void[]) params);
    }

    protected Void fetchSlideFlags(Void... params) {
        this.owner.putCache(this.url, this.owner.canSlide(this.url));
        return null;
    }
}
