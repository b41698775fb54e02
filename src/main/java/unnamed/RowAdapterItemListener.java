package unnamed;

import android.view.View;

/**
 * Click listener for list view.<br>
 */
public interface RowAdapterItemListener {
    /**
     * Callback of List/Grid item click.<br>
     * @param itemView The item click view.<br>
     * @param position Position of item.<br>
     * @param id Id of item.<br>
     */
    void onItemClick(View itemView, int position, long id);
}
