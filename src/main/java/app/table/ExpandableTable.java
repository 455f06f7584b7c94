/*
 * Declares tree operations on table rows: expanding, collapsing and toggling one row or all rows,
 * selecting, moving and scrolling to rows, and looking up depth, parent row and node count.
 * getTreeColumn names the column that gets tree rendering.
 */
package app.table;

public interface ExpandableTable
{
    public abstract boolean isExpanded(int row);

    public abstract boolean isCollapsible(int row);

    public abstract void expandRow(int row);

    public abstract void collapseRow(int row);

    public abstract void toggleRow(int row);

    public abstract void selectRow(int row);

    public abstract void expandAllRows();

    public abstract void collapseAllRows();

    public int getRowDepth(int i);

    public void moveRow(int row1, int row2);

    public int getTreeColumn();

	/**
     * Scrolls the view such that the given row index is visible.
     */
    public void scrollToRow(int row);

	public int getNodeCount();

	public int getParentRow(int row);

}
