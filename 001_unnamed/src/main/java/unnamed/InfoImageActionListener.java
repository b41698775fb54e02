package unnamed;

import com.qihoo.browser.activity.InfoFromPCImageActivity;

public class InfoImageActionListener implements MenuItemClickListener2 {
    final InfoFromPCImageActivity activity;

    public InfoImageActionListener(InfoFromPCImageActivity ifp) {
    	this.activity = ifp;
    }

    /**
     * Each id maps to one image action: save, copy or share. Ids without a case are ignored.
     */
    public void onItemClick(int id, Object data) {
        switch(id) {
            case 136183819:
                InfoFromPCImageActivity.saveImage(activity);
                break;
            case 136183820:
                InfoFromPCImageActivity.copyImage(activity);
                break;
            case 136183821:
                InfoFromPCImageActivity.shareImage(activity);
                break;
        }
    }
}
