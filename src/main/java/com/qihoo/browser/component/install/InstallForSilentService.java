/*
 * Handles background install requests for a downloaded file, one intent at a time on the
 * IntentService worker thread. An intent with action "install_for_silent" supplies the file name,
 * MIME type and task id. The name becomes a Uri, and InstallManager installs the file with a
 * callback object built from it. If install throws, that object takes over and opens the file or
 * starts an install intent, and for a nonzero task id the task's install state is updated around
 * the attempt.
 */
package com.qihoo.browser.component.install;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;


import unnamed.CrashLogger;
import unnamed.OpenedTaskFragment;
import unnamed.InstallManager;
import unnamed.InstallResultPopup;
import unnamed.ApkOpenTask;
import unnamed.ThemeManager;
import unnamed.DownloadDialogController;

public class InstallForSilentService extends IntentService {
    public InstallForSilentService() {
        super("InstallForSilentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals("install_for_silent")) {
            // Expects extras to be present, because getExtras() returns null for an intent that
            // has none.
            final String mFilename = intent.getExtras().getString("filename");
            final String mMimetype = intent.getExtras().getString("mimetype");
            // getInt yields 0 when taskId is absent, which selects the popup branch below.
            final int mTaskId = intent.getExtras().getInt("taskId");
            Uri uri = Uri.parse(mFilename);
            // A plain file path with no "scheme:" prefix parses with a null scheme, so it is
            // mapped to a content Uri instead.
            if (uri.getScheme() == null) {
                uri = DownloadDialogController.contentUriOf(this, mFilename);
            }
            final Uri contentUri = uri;
            if (mTaskId == 0) {
                final InstallResultPopup installResultPopup = new InstallResultPopup(this, contentUri, mFilename, mMimetype, ThemeManager.getInstance().isNightMode());
                try {
                    InstallManager.getInstance().install(mFilename, installResultPopup);
                } catch (Exception e) {
                    CrashLogger.error("InstallForSilentService", e.getMessage());
                    if (installResultPopup != null) {
                        installResultPopup.startInstallIntent(this, contentUri, mFilename, mMimetype);
                    }
                }

            } else {
                final ApkOpenTask pop = new ApkOpenTask(this, contentUri, mFilename, mMimetype, mTaskId);
                try {
                    // State 2 is recorded before installing, and it is replaced by 4 if install
                    // throws.
                    OpenedTaskFragment.updateInstallState(mTaskId, 2);
                    InstallManager.getInstance().install(mFilename, pop);
                } catch (Exception e) {
                    OpenedTaskFragment.updateInstallState(mTaskId, 4);
                    CrashLogger.error("InstallForSilentService", e.getMessage());
                    if (pop != null) {
                        pop.openFile(this, contentUri, mFilename, mMimetype);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
