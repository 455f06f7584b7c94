/*
 * Read-only view of a tree entry: its key, labels and leaf and expansion flags.
 */
package app.table;

interface TreeItem {

	public String getKey();
	public String getDisplayName();
	public String getTitle();
	public boolean isLeaf();
	public boolean isExpandable();
	
}
