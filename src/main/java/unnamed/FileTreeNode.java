package unnamed;

/**
 * 
  * 对 Bookmark 的树节点封装
  *
 */
public class FileTreeNode extends FolderNode {

	private Bookmark info;
	public FileTreeNode (Bookmark node) {
		this.info = node;
		loadFromInfo();
	}
	
	/**
	 * Copies fields and children from another node, but info stays null, so getInfo returns null
	 * for nodes built this way.
	 */
	public FileTreeNode(FolderNode folderNode) {
		this.id = folderNode.getId();
		this.title = folderNode.getTitle();
		this.parentId = folderNode.getParentId();
		this.extra = folderNode.getExtra();
		this.tag = folderNode.getTag();
		this.children = folderNode.getChildren();
	}

	private void loadFromInfo() {
		// Ids are stored as strings so they match TreeIndex keys and its "0" parent check.
		this.id = String.valueOf(info.getId());
		this.title = info.getTitle();
		this.parentId = String.valueOf(info.getParentId());
	}
	
	public Bookmark getInfo() {
		return info;
	}

}
