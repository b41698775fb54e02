/*
 * Runs the owner's settingsRunnable as a background task. Any Throwable from it is printed and
 * swallowed, so the task always returns null.
 */
package unnamed;

class BackgroundRunner extends BackgroundTask {
    final BrowserSettings owner;

    BackgroundRunner(BrowserSettings owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.runInBackground((Void[]) params);
    }

    protected Void runInBackground(Void... params) {
        try {
            owner.settingsRunnable.run();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return null;
    }
}
