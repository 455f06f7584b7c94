/*
 * Tracks which table columns are shown, as an ordered list of ColumnVisibility entries. There is
 * normally one entry per column index, because updateIncluded reuses an existing entry and creates
 * one only when findItem finds none. updateSelection is the main entry point: it forwards to the
 * listener when one is set, and otherwise adds, toggles, removes or clears entries through
 * updateIncluded, resetItem, remove and clearIfUnused. insertItem decides where a new entry lands,
 * from sortPriority and selectedIndex. A separate int array, indexes, is kept alongside and is
 * searched only by indexOfValue.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;

public class ColumnVisibilityList {

    /**
     * Order matters here: indexOfItem reports positions in this list, and getItems hands out a
     * copy so callers cannot reorder it.
     */
    protected List<ColumnVisibility> items = new ArrayList<ColumnVisibility>();

    /**
     * -1 means no selection, in which case insertItem appends or prepends by sortPriority.
     */
    private int selectedIndex = -1;

    // 0 appends new items, 1 inserts them at the front
    private int sortPriority = 0;

    /**
     * Read only by updateSelection, where together with a true selected flag it picks the
     * non-clearing branch.
     */
    private boolean active = true;

    private boolean inverted = true;

    public int[] getIndexes() {
        return indexes;
    }

    public void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }

    /**
     * Linear scan of the indexes array that returns the first position holding the value, or -1
     * when the array is null or lacks it; for example, indexes {4,7,4} and value 4 give 0.
     */
    public int indexOfValue(int value) {
        int[] keys = getIndexes();
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                int element = keys[i];
                if (element == value) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * @param aColumn
     * @return
     */
    ColumnVisibility findItem(int aColumn) {
        // Returns the first entry whose column index matches, or null; callers rely on null to
        // mean the column has no entry.
        for (ColumnVisibility item : items) {
            if (item.getIndex() == aColumn)
                return item;
        }
        return null;
    }
    
    public boolean contains(int column) {
    	return findItem(column) != null; 
    }

    
    /**
     * Insert an item, accordingly the current selection, and
     * <code> sortPriority</code> property.
     *
     * @param item
     */
    protected void insertItem(ColumnVisibility item) {
        // With no selection, or a selection beyond the list size, the item goes to the front for
        // priority 1 or to the end for priority 0.
        if (getSelectedIndex() == -1 || items.size() < getSelectedIndex()) {
            if (getSortPriority() == 1) {
                items.add(0, item);
            } else if (getSortPriority() == 0) {
                items.add(item);
            }
        } else {
            if (getSortPriority() == 1) {
                items.add(0, item);
                items.remove(getSelectedIndex());
            }
        }
    }

    
    /**
     * Show the specified column, keep the order of existing items
     *
     * @param column
     */
    public boolean include(int column) {
        return updateIncluded(column, false, true);
    }

    
    /**
     * Update the visibility state of a column
     *
     * @param column
     * @param clear
     *            remove all existing items first
     * @param included
     */
    public boolean updateIncluded(int column, boolean clear, boolean included) {
        // Clearing first means the column is always re-created as a new entry, even if it was
        // listed before.
        if (clear) {
            items.clear();
        }
        ColumnVisibility item = findItem(column);
        if (item != null) {// exists in list
            // An existing entry is updated in place and keeps its position; true signals that the
            // visibility actually changed.
            if (item.visible != included) {
                item.visible = included;
                return true;
            } else
                return false;
        } else {
            item = new ColumnVisibility(column);
        }
        item.visible = included;
        insertItem(item);
        return true;
    }

    public boolean include(int column, boolean clear) {
    	return updateIncluded(column, clear, true);
    }
    
    public boolean isIncluded(int column) {
        ColumnVisibility found = findItem(column);
        return found != null ? found.isVisible() : false;
    }

    /**
     * Toggle the visibility of an existing item
     *
     * @param column
     */
    public boolean resetItem(int column) {
        ColumnVisibility item = findItem(column);
        if (item != null) {
            item.toggleVisible();
            return true;
        } else
            return false;
    }

    /**
     * @param column
     * @return
     */
    public boolean remove(int column) {
        ColumnVisibility item = findItem(column);
        if (item != null) {
            items.remove(item);
            return true;
        }
        return false;
    }

    /**
     * Empties the list whenever it holds any entries and returns true; an empty list is left alone
     * and false is returned.
     */
    public boolean clearIfUnused() {
        if (!hasNoItems()) {
            items.clear();
            return true;
        }else
        	return false;	
    }

    protected boolean hasNoItems() {
        // Treats a null list, possible after setItems(null), the same as an empty one.
        return items == null || items.size() == 0;
    }

    public List<ColumnVisibility> getItems() {
        return new ArrayList<ColumnVisibility>(items);
    }

    public void setItems(List<ColumnVisibility> items) {
        this.items = items;
    }

    /**
     * @param value
     * @return the position of the item for the column, or -1 if there is none
     */
    public int indexOfItem(int value) {
        for (int i = 0; i < this.items.size(); i++) {
            ColumnVisibility element = items.get(i);
            if (element.getIndex() == value) {
                return i;
            }
        }
        return -1;
    }

    // -- Property -- //

    /**
     * @return the active
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @param active
     *            the active to set
     */
    public void setActive(boolean active) {
        if (this.active == active)
            return;
        this.active = active;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setInverted(boolean value) {
        this.inverted = value;
    }

    /**
     * @return the sort priority
     */
    public int getSortPriority() {
        return sortPriority;
    }

    /**
     * @param sortPriority
     *            0 or 1
     */
    public void setSortPriority(int sortPriority) {
        // Only 0 and 1 are accepted; any other value throws IllegalArgumentException and leaves
        // the current priority unchanged.
        if (sortPriority == 1)
            this.sortPriority = sortPriority;
        else if (sortPriority == 0)
            this.sortPriority = sortPriority;
        else
            throw new IllegalArgumentException(
                    "sortPriority must be one the following value: SORT_PRIORITY_FILO (the default), or SORT_PRIORITY_FIFO");
    }

    /**
     * @return the selected
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * @param selectedItem
     *            the selected to set
     */
    public void setSelectedIndex(int selectedItem) {
        this.selectedIndex = selectedItem;
    }

    public IndexStateHandler getListener() {
        return listener;
    }

    public void setListener(IndexStateHandler selectionListener) {
        this.listener = selectionListener;
    }

    public void updateSelection(int column, boolean selected) {
        // A listener takes over entirely, and the list itself is not touched in that case.
        if (getListener() != null) {
            getListener().setState(column, selected);
        } else if (this.isActive() && selected) {
        	if (!contains(column)) {
        		updateIncluded(column, false, true);
        	} else if (isIncluded(column)) {
           		resetItem(column);
        	} else {
        		remove(column);
        	}
        }else {
        	if (!contains(column)) {
           		updateIncluded(column,true, true);
        	} else if(isIncluded(column)) {
           		resetItem(column);    		
           	} else
           		clearIfUnused();
        }
    }

    private int[] indexes;

    private IndexStateHandler listener;

}
