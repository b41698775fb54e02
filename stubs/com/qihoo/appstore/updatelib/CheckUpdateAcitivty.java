/*
 * Stand-in for the 360 app-store update library's update dialog (com.qihoo.appstore.updatelib),
 * written from its callers: opened with the AppInfo under "UpdateInfo", it shows the new version,
 * its notes and size, and starts the update through the app store (patch or fast download) or
 * directly, using the library's own UpdateManager; cancel just closes it.
 */
package com.qihoo.appstore.updatelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.format.Formatter;

import unnamed.StringTable;

public class CheckUpdateAcitivty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppInfo info = getIntent().getParcelableExtra("UpdateInfo");
        if (info == null || !info.hasUpdate) {
            finish();
            return;
        }
        String size = Formatter.formatFileSize(this, info.apkSize);
        String notes = info.description == null ? "" : info.description;
        String message = info.isPatchUpdate
                ? StringTable.getFormattedString(this, StringTable.APPSTORE_DIALOG_MESSAGE_UPDATE, notes, size,
                        Formatter.formatFileSize(this, info.patchSize))
                : StringTable.getFormattedString(this, StringTable.APPSTORE_DIALOG_MESSAGE_UPDATE_PATCH, notes, size);
        new AlertDialog.Builder(this)
                .setTitle(StringTable.getFormattedString(this, StringTable.APPSTORE_DIALOG_TITLE_FOUND_NEW_VERSION,
                        info.versionName == null ? "" : info.versionName))
                .setMessage(message)
                .setPositiveButton(StringTable.getString(this, info.isPatchUpdate
                                ? StringTable.APPSTORE_UPDATE_PATCH : StringTable.APPSTORE_UPDATE_SPEED),
                        (d, w) -> UpdateManager.startPatchDownload(this, info))
                .setNeutralButton(StringTable.getString(this, StringTable.APPSTORE_UPDATE),
                        (d, w) -> UpdateManager.startDirectDownload(this, info))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(d -> finish())
                .show();
    }
}
