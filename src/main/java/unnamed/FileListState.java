/*
 * Holds the state shown by FileListAdapter: the items, the selected positions, the current path
 * and a multi-select flag.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public class FileListState
{
    /**
     * 当前目录下的文件信息表
     */
	public ArrayList<FileItem> items;
    /**
     * 选中的文件位置信息表
     */
	public ArrayList<Integer> selectedPositions;
    /**
     * 当前路径
     */
	public String path;
    /**
     * 是否开启多选
     */
	public boolean multiSelect = false;
	
	/**
	 * Null arguments become empty lists and the path "/sdcard", so all three fields start
	 * non-null.
	 */
	public FileListState(ArrayList<FileItem> itemList, ArrayList<Integer> selectList, String path) {
		if (null == itemList) {
			this.items = new ArrayList<FileItem>();
		}else {
			this.items = itemList;
		}
		
		if (null == selectList) {
			this.selectedPositions = new ArrayList<Integer>();
		}else {
			this.selectedPositions = selectList;
		}
		
		if (null == path) {
			this.path = "/sdcard";
		}else {
			this.path = path;
		}
	}
	
	/**
	 * 清除本对象中占用的所有资源
	 */
	public void clearAll() {
		// Detaches each item's row view, then empties and nulls both lists; afterwards items is
		// null, so a second call throws NullPointerException.
		int itemSize = items.size();
		for (int i = 0; i < itemSize; i++) {
			items.get(i).setItemView((View) null);
		}
		items.clear();
		items = null;
		
		selectedPositions.clear();
		selectedPositions = null;
		
	}
}
