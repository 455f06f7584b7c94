package app.table;

import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.TableModel;

import app.matcher.Filter2;

/**
 * An extension of the table model interface that
 * defines additional column properties and behavior.
 */
public interface ColumnAwareTableModel extends TableModel, ColumnMetaProvider {
    /**
     * Means no index is set, unlike INVALID_INDEX.
     */
    public static final int NONE = -1;

    /**
     * Default index of an IndexedValue built without an explicit index.
     */
    public static final int INVALID_INDEX = -2;

    /**
     * Marker strings that stand for every column or any column, not for a real column name.
     */
    public static final String ALL_COLUMNS = "All$$$$$Columns";

    public static final String ANY_COLUMNS = "Any$$$$$Columns";

    /** 
     * Remove all columns.
     */
	void clearColumns();

	/** 
	 * Returns true if the column at the given index is sortable.
	 */
	boolean isColumnSortable(int columnIndex);
	
	/** 
	 * Returns true if the column at the given index is hidden.
	 */
	boolean isColumnHidden(int columnIndex);

    /** 
     * Add the given <code>column</code> at the specified index.
     */
    void insertColumn(int insertIndex, Filter2 column);

    /** 
     * Add the given <code>column</code>.
     */
    void addColumn(Filter2 column);

    /** 
     * Add the given column entry.
     */
    void addColumnEntry(IndexedValue column);

    /**
     * Sets the given <code>column</code> at the specified index.
     */
    void setColumn(int columnIndex, Filter2 column);

    void removeColumn(Filter2 colId);

    void removeColumnEntry(IndexedValue column);

    void moveColumn(int index);

    void showAllColumns();

    void hideAllColumns();

    /**
     * The meaning of the flag is left to each implementation.
     */
    Filter2[] getColumnValues(int flag);

    List<IndexedValue> getColumnEntries();

    void setSortable(boolean b);

	boolean isMultiSelect();

	boolean isResizable();

	boolean isColumnFixed(int column);

	boolean isReorderable();

	void setResizable(boolean b);

	boolean isSelectable();

	void setReorderable(boolean b);

	Object[] sortByColumn(int column, Comparator comparator);

	/**
	 * Takes a Comparator just like sortByColumn, and returns the resulting rows.
	 */
	Object[] filterByColumn(int column, Comparator downloadHandler);

	Icon getColumnIcon(int column);

	void setSelectable(boolean isColumnSortable);

	boolean isEditable();

	void addColumnGroup(FilterListener group);

	void removeColumnGroup(FilterListener group);

	FilterListener[] getColumnGroups();

	boolean isColumnEditable(int columnIndex);

	boolean isHeaderVisible();

	void setHeaderVisible(boolean headerVisible);

}
