/*
 * Posted by AppListFragment.startLoading; it sets the spinner's step gap to 10 and starts it
 * rotating.
 */
package unnamed;

class StartLoadingRunnable implements Runnable {
    final AppListFragment fragment;

    StartLoadingRunnable(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressView.setStepGap(10);
        fragment.progressView.startRotation();
    }
}
