package unnamed;

/** The update prompt's "later" for a forced update, whose dialog stays: the update the check stored is put off. */
class UpdateNotifier {
    private static UpdateNotifier instance;

    static synchronized UpdateNotifier getInstance() {
        if (instance == null) {
            instance = new UpdateNotifier();
        }
        return instance;
    }

    void postpone() {
        BrowserSettings.getInstance().setUpdateDeferred(true);
    }
}
