/*
 * Holds one tree node with its id, name, item type and child nodes; nesting the children builds
 * the whole tree.
 */
package shared.dto;

import java.io.Serializable;

/**
 * A node of the project tree (folder, project or branch).
 */
public class TreeNode2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private int itemType;
	/**
	 * Null until it is set; each child is itself a TreeNode2.
	 */
	private TreeNode2[] children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public TreeNode2[] getChildren() {
		return children;
	}

	public void setChildren(TreeNode2[] children) {
		this.children = children;
	}
}
