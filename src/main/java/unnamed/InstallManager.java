package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Installs an APK without the system installer screen, through the package manager command
 * ("pm install -r"); this only works where the app may run it (system or rooted builds). The
 * listener learns the outcome on the main thread and falls back to the normal installer.
 */
public class InstallManager {
    private static InstallManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized InstallManager getInstance() {
        if (instance == null) {
            instance = new InstallManager();
        }
        return instance;
    }

    /** Runs on the calling (background) thread; throws when the APK is missing. */
    public void install(String path, final InstallResultListener listener) throws Exception {
        if (path != null && path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        if (path == null || !new File(path).isFile()) {
            throw new IllegalArgumentException("no apk at " + path);
        }
        boolean installed;
        try {
            Process process = new ProcessBuilder("pm", "install", "-r", path).redirectErrorStream(true).start();
            String output = StreamUtil.readStream(process.getInputStream(), "UTF-8", true);
            installed = process.waitFor() == 0 && output != null && output.contains("Success");
        } catch (Exception e) {
            installed = false;
        }
        final boolean success = installed;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInstallResult(success);
                }
            });
        }
    }
}
