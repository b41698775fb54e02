package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a folder tree, keyed by its id and linked to its parent by parent id. A node made
 * with no arguments is the tree's top, keyed and named "root".
 */
public class FolderNode {

	protected String id;
	protected String title;
	protected String parentId;
	protected String extra;
	protected Object tag;
	protected int level;
	protected List<FolderNode> children = new ArrayList<FolderNode>();

	public FolderNode() {
		this.id = "root";
		this.title = "root";
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getParentId() {
		return parentId;
	}

	public String getExtra() {
		return extra;
	}

	public Object getTag() {
		return tag;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public List<FolderNode> getChildren() {
		return children;
	}

	public void addChild(FolderNode child) {
		children.add(child);
	}
}
