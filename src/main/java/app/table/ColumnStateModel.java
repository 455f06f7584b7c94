/*
 * Declares a TableModel that also holds per-column state: widths, display order, visibility, locks
 * and on/off flags, with bulk setters for several of them. FLAG_OFF and FLAG_ON name the flag
 * values 0 and 1.
 */
package app.table;

import java.util.List;

import javax.swing.table.TableModel;

public interface ColumnStateModel extends TableModel {
    public static final int FLAG_OFF = 0;

    public static final int FLAG_ON = 1;
    
    public int getColumnWidth(int modelIndex);

    public int getColumnOrder(int i);

    public void resetColumnWidth(int columnIndex);

    public void setColumnFlag(int columnIndex, boolean enabled);

    public void moveColumnToFront(int column);

    public void moveColumnToBack(int column);

    public void setColumnFlags(int toFlag, boolean selectedOnly, boolean flaggedOnly);

    public boolean isColumnFlagged(int column);

    public boolean isColumnLocked(int column);

    public void lockAllColumns();

    public void setColumnLocked(int columnIndex, boolean locked);

    /**
     * Visibility state is read and written as a list of ColumnVisibility records, each pairing a
     * column index with a visible flag.
     */
    public List<ColumnVisibility> getColumnStates();

    public void setColumnStates(final List<ColumnVisibility> columnStates);

    public int getColumnIndex(int columnIndex);

    /**
     * Column order is set and read as an int array of indexes.
     */
    public void setColumnOrder(int[] indexes);

    public int[] getColumnOrders();
    
    public boolean isSortable();
    
    public void setColumnsVisible(boolean flagOn);

	public boolean isColumnVisible(int i);
	
	public void setColumnVisible(int i, boolean visible);
	
	public boolean isAnyColumnHidden();
	
	/**
	 * Sets all column visibility states to the given <code>visible</code> value.
	 * @param visible
	 */
	public void setAllColumnsVisible(boolean visible);

	public void resetColumns();

	/**
	 * Column specs are FilterEventListener objects that are added and removed one at a time and
	 * read back as an array.
	 */
	public void addColumnSpec(FilterEventListener spec);

	public void removeColumnSpec(FilterEventListener spec);

	public FilterEventListener[] getColumnSpecs();

	public int getColumnStateCount();

	public void setColumnStateCount(int columns);

	public int getVisibleCount();

	public void selectColumn(int i);

}
