package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Scripts the browser injects into pages. The video hook script arrives from the online config
 * (VideoPlayPageRegularLoader decodes it and also keeps it in video_tag_monitor.js); the
 * flash-finding script is read from find_flash.js in the app's files when there is one.
 */
public class InjectionScripts {
    private static InjectionScripts instance;

    private String hookScript;
    private String findFlashScript;

    public static synchronized InjectionScripts getInstance() {
        if (instance == null) {
            instance = new InjectionScripts();
        }
        return instance;
    }

    public synchronized void setHookScript(String script) {
        hookScript = script;
    }

    public synchronized String getHookScript() {
        return hookScript;
    }

    public synchronized String getFindFlashScript(Context context) {
        if (findFlashScript == null) {
            File file = new File(context.getFilesDir(), "find_flash.js");
            if (file.exists()) {
                findFlashScript = FileUtils2.readFileToString(file.getAbsolutePath());
            }
        }
        return findFlashScript;
    }

    /** Drops the scripts held in memory; they are read or set again when next needed. */
    public synchronized void release() {
        hookScript = null;
        findFlashScript = null;
    }
}
