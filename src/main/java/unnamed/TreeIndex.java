/*
 * Builds an id-to-node index over a map of FolderNodes and links each node under its parent, with
 * a synthetic root stored under the key "root".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 
 * 表示一种树索引
 * <P>
 * 它以HashMap的形式维持的节点集合作为原数据集
 * 
 * 并根据各节点的父ID构建父子节点关系, 
 * <br>
 * 最终在索引中会创建一个统一的最顶层根节点, 以维护通过ID便能找到任意节点的功能
 * 
 *
 */
public class TreeIndex {
	
	//索引  id -> 节点的映射
	private Map<String, FolderNode> nodesById;
	private Map<String, ? extends FolderNode> sourceNodes;
	
	/**
	 * Leaves the index empty, so getRoot and getNode return null.
	 */
	public TreeIndex() {
		nodesById = new HashMap<String, FolderNode>();
	}
	
	public TreeIndex(Map<String, ? extends FolderNode> nodes) {
		nodesById = new HashMap<String, FolderNode>();
		
		sourceNodes = nodes;
		buildIndex();
	}
	
	private void buildIndex() {
		
		//1.创建根节点, 并把它放到索引中
		FolderNode rootNode = new FolderNode();
		nodesById.put("root", rootNode);
		
		//2.遍历sourceNodes, 建立父子关系, 并填充索引
		FolderNode node = null;
		Set<? extends Entry<String, ? extends FolderNode>> entries = sourceNodes.entrySet();
		for (Entry<String, ? extends FolderNode> entry : entries) {
			node = entry.getValue();
			String parentId = node.getParentId();
			
			// Parent id "0" attaches the node to the synthetic root, and a parent found in
			// sourceNodes by map key gets it as a child too. A node matching neither is indexed
			// but left unattached, and child order follows the map's iteration order.
			if ("0".equals(parentId)) {
				rootNode.addChild(node);
			}
			
			FolderNode parent = sourceNodes.get(parentId);
			if (null != parent) {
				parent.addChild(node);
			}
			
			nodesById.put(node.getId(), node);
		}
	}


	public FolderNode getRoot() {
		return nodesById.get("root");
	}
	
	public FolderNode getNode(String id) {
		return nodesById.get(id);
	}


}
