package unnamed;

import com.qihoo.browser.activity.InfoFromPCImageActivity;

public class InfoImageActionListener implements PcMenuItemClickListener {
    final InfoFromPCImageActivity activity;

    public InfoImageActionListener(InfoFromPCImageActivity ifp) {
    	this.activity = ifp;
    }

    /**
     * Each id maps to one image action, as the menu lists them: share, save or delete. Ids without
     * a case are ignored.
     */
    public void onItemClick(int id, Object data) {
        switch(id) {
            case 136183819:
                InfoFromPCImageActivity.share(activity);
                break;
            case 136183820:
                InfoFromPCImageActivity.save(activity);
                break;
            case 136183821:
                InfoFromPCImageActivity.requestDelete(activity);
                break;
        }
    }
}
