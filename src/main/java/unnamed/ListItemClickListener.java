package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Custom list item click listener
 * 
 */
class ListItemClickListener implements View.OnClickListener{
	
    private int position;
    private AdapterView parent;
    private View itemView;
    private int itemId;
    
    final FavoritesFolderAdapter host;
    /**
     * Initialize the list item click info
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    public ListItemClickListener(FavoritesFolderAdapter host,AdapterView parent,View view,int position,int id){
        this.host = host;
    	this.position = position;
        this.parent = parent;
        this.itemView = view;
        this.itemId = id;
    }
    @Override
    public void onClick(View v) {
    	// The listener is read from the parent at click time, not at construction, so one set on
    	// the parent later still receives the click; with none set the click is ignored.
    	AdapterView.OnItemClickListener listener = parent.getOnItemClickListener();
        if(listener != null){
            listener.onItemClick(parent, itemView, position, itemId);
        }
    }
}
