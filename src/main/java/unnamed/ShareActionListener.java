/*
 * Maps menu choices on the PC text screen to the activity's share, copy and open actions; any
 * other id does nothing. The share action also gets share_home_img.jpg in the app's private files
 * directory. getFileStreamPath only builds that path once at construction and does not create the
 * file.
 */
package unnamed;

import com.qihoo.browser.activity.InfoFromPCTextActivity;

import java.io.File;

public class ShareActionListener implements PcMenuItemClickListener {
    final InfoFromPCTextActivity activity;
    private File shareImageFile;

    public ShareActionListener(InfoFromPCTextActivity ifpt) {
        this.activity = ifpt;
        this.shareImageFile = this.activity.getFileStreamPath("share_home_img.jpg");
    }

    public void onItemClick(int id, Object data) {
        switch (id) {
            case 136183816:
                InfoFromPCTextActivity.shareText(this.activity, this.shareImageFile);
                return;
            case 136183817:
                InfoFromPCTextActivity.copyText(this.activity);
                return;
            case 136183818:
                InfoFromPCTextActivity.openText(this.activity);
                return;
            default:
                return;
        }
    }
}
