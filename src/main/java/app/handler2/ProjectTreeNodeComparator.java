/*
 * Orders TreeNode2 objects by name with String.compareTo, which is case-sensitive, so "Zeta" sorts
 * before "alpha"; ProjectTreeLoader sorts its top-level nodes with it.
 */
package app.handler2;

import java.util.Comparator;

import shared.dto.TreeNode2;

class ProjectTreeNodeComparator implements Comparator {
	
	final ProjectTreeLoader owner;
	
	ProjectTreeNodeComparator(ProjectTreeLoader owner) {
		this.owner = owner;
	}
	
	public int compareByName(TreeNode2 node1, TreeNode2 node2) {
		String c1 = node1.getName();
		String c2 = node2.getName();
		return c1.compareTo(c2);
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareByName((TreeNode2) o1, (TreeNode2) o2);
	}
}
