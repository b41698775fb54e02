package unnamed;

/** Where the APK download being started came from (the prompt's source type), kept for the install that follows. */
public class InstallSourceTracker {
    private static final InstallSourceTracker instance = new InstallSourceTracker();
    private volatile int source;

    public static InstallSourceTracker getInstance() {
        return instance;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
