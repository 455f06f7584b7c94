/*
 * CellList keeps an ordered list of entries, each pairing a model column with a value and an
 * optional render spec, and uses that one list in three roles. As a tree node it answers
 * getValueAt, getRendererAt and getCellClassAt by mapping a displayed column to an entry according
 * to the owning RowModel's tree, expandable, sorted and grouped flags. As a row filter it includes
 * a row only when every entry matches that row's cell. Apart from the entries it holds a single
 * value, with a private sentinel meaning unset, which clear and applyDefault reset and pass down
 * to Resettable children.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import app.sort.ComparatorFactory;
import app.render.CellRenderer;
import app.format.ValueFormatters;
import app.format.CellFormats;
import app.column.ColumnRenderSpec;

/**
 * a holder for cells. allows a collection of cells to be used in a filter and as a node.
 * when used as a row filter, it tests all held columns for equality.
 */
public class CellList extends AbstractEditableNode implements Comparable, Resettable, RowFilter, ModelHolder {

    /**
     * Entries stay in insertion order, and an entry's index is its position in the list, not its
     * column; putValue keeps at most one entry per column.
     */
    private List<CellEntry> entries;
    /**
     * Starts as the UNSET sentinel rather than null, so null can be a real value that isValid
     * reports as set.
     */
    private Object value = UNSET;
    /**
     * A private object compared only by identity, so no outside value can equal it.
     */
    private static final Object UNSET = new Object();

    public CellList() {
        entries = new ArrayList<CellEntry>();
    }

    /**
     * Stores the value with no renderer, so display and filtering use the raw value.
     */
    public void addValue(int column, Object value) {
        putValue(column, value, null);
    }

    /**
     * puts a value. if the column already exists within the collection its value and renderer will be replaced.
     * @param column the column to add
     * @param value the value to add
     * @param renderer the renderer (may be null)
     */
    public void putValue(int column, Object value, ColumnRenderSpec renderer) {
        // Replacing in place keeps the entry's position, which matters because getValue, isSameAs
        // and compareTo all work by position.
        for (CellEntry ce : entries) {
            if (ce.column == column) {
                ce.renderer = renderer;
                ce.value = value;
                return;
            }
        }
        entries.add(new CellEntry(column, value, renderer));
    }

    public void removeColumn(int column) {
        for (int i = 0; i < entries.size(); i++) {
            CellEntry ce = entries.get(i);
            if (ce.column == column) {
                entries.remove(ce);
            }
        }
    }

    public void clearEntries() {
        entries.clear();
    }

    /**
     * The index is a position. With a renderer the value is formatted using the renderer's cell
     * class; without one, null shows as "" and any other value is formatted by its runtime class.
     * Any exception, including an index out of range, yields null.
     */
    public Object getDisplayValue(int index) {
        try {
            CellEntry ce = entries.get(index);

            if (ce.renderer != null) {
                return ValueFormatters.format(ce.value, ce.renderer.getCellClass(), ce.renderer.getRenderer());
            } else {
                return ce.value == null ? "" : ValueFormatters.format(ce.value, ce.value.getClass());
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public CellRenderer getRendererAt(int column) {
        NodeTableModel model = getModel();
        if (!(model instanceof RowModel)) {
            return super.getRendererAt(column);
        }
        boolean tree = ((RowModel) model).isTreeMode();
        boolean expandableTree = ((RowModel) model).isExpandable();
        boolean showIdx = ((RowModel) model).isSorted();
        boolean showRows = ((RowModel) model).isGrouped();

        // Outside tree mode, and for column 0 of an expandable tree, the base renderer is used.
        if (!tree || (expandableTree && column == 0)) {
            return super.getRendererAt(column);
        }

        // The expandable tree's first column is skipped, so displayed column 3 becomes 2.
        int entryIndex = column - (expandableTree ? 1 : 0);
        // When sorted, the shifted number is a model column and is looked up among the entries'
        // columns; with entries for columns [4, 1], displayed column 2 of an expandable tree gives
        // 1 and then entry index 1, or -1 if no entry holds it.
        if (showIdx) {
            int idx = entryIndex;
            entryIndex = -1;
            for (int j = 0; j < size(); j++) {
                int i = getEntryColumn(j);
                if (i == idx) {
                    entryIndex = j;
                    break;
                }
            }

        } else if (showRows) {
            // When grouped, the RowModel maps the displayed column to a model column, which is
            // looked up the same way.
            int row = ((RowModel) model).getRowIndex(column);
            entryIndex = -1;
            for (int j = 0; j < size(); j++) {
                int i = getEntryColumn(j);
                if (i == row) {
                    entryIndex = j;
                    break;
                }
            }
        }

        // In plain tree mode the shifted number is used directly as a position; an entry without a
        // renderer, or any failure, falls back to the base renderer.
        if (entryIndex >= 0 && entryIndex < size()) {
            try {
                ColumnRenderSpec renderer = entries.get(entryIndex).renderer;
                if (renderer != null) {
                    return renderer.getRenderer();
                }
            } catch (Exception e) {
                // fall back to the default renderer
            }
        }
        return super.getRendererAt(column);
    }

    @Override
    public Class<?> getCellClassAt(int column) {
        NodeTableModel model = getModel();
        if (!(model instanceof RowModel)) {
            return super.getCellClassAt(column);
        }
        boolean tree = ((RowModel) model).isTreeMode();
        boolean expandableTree = ((RowModel) model).isExpandable();
        boolean showIdx = ((RowModel) model).isSorted();
        boolean showRows = ((RowModel) model).isGrouped();

        if (!tree || (expandableTree && column == 0)) {
            return super.getCellClassAt(column);
        }

        // The displayed column is mapped to an entry exactly as in getRendererAt.
        int entryIndex = column - (expandableTree ? 1 : 0);
        if (showIdx) {
            int idx = entryIndex;
            entryIndex = -1;
            for (int j = 0; j < size(); j++) {
                int i = getEntryColumn(j);
                if (i == idx) {
                    entryIndex = j;
                    break;
                }
            }
        } else if (showRows) {
            int row = ((RowModel) model).getRowIndex(column);
            entryIndex = -1;
            for (int j = 0; j < size(); j++) {
                int i = getEntryColumn(j);
                if (i == row) {
                    entryIndex = j;
                    break;
                }
            }
        }

        if (entryIndex >= 0 && entryIndex < size()) {
            try {
                ColumnRenderSpec format = entries.get(entryIndex).renderer;
                if (format != null) {
                    return format.getCellClass();
                }
                // Without a format, the class comes from the underlying table's declared class for
                // the entry's model column.
                TableModel tableModel = ((RowModel) model).getTableModel();
                if (tableModel != null) {
                    return tableModel.getColumnClass(entries.get(entryIndex).column);
                }
            } catch (Exception e) {
                // fall back to the default class
            }
        }

        return super.getCellClassAt(column);
    }

    @Override
    public Object getValue(int index) {
        try {
            return entries.get(index).value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An index out of range gives -1 instead of throwing.
     */
    public int getEntryColumn(int index) {
        try {
            return entries.get(index).column;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * return the size of this holder
     */
    @Override
    public int size() {
        return entries == null ? 0 : entries.size();
    }

    /**
     * used in filtering, will return <code>true</code> if all values are matched
     */
    @Override
    public boolean isIncluded(TableModel model, int row) {
        if (entries == null) {
            return true;
        }

        // Each entry must equal the row's cell in its column; with a renderer the cell is
        // formatted first, so the held value is compared with the formatted text. For example, an
        // entry for column 2 holding "A" includes row 5 only if that cell equals "A". An empty
        // list includes every row.
        for (CellEntry ce : entries) {
            if (ce.renderer != null) {
                if (!valuesEqual(ce.value, ce.renderer.format(model.getValueAt(row, ce.column)))) {
                    return false;
                }
            } else {
                if (!valuesEqual(ce.value, model.getValueAt(row, ce.column))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public RowFilter and(RowFilter filter2) {
        // A list with fewer than two entries yields null rather than a combined filter.
        int minSize = size();
        if (minSize <= 1) {
            return null;
        }

        // Copies every entry except the last into filter2, which must be a CellList; putValue
        // replaces any column filter2 already holds. filter2 itself is returned.
        for (int i = 0; i < entries.size() - 1; i++) {
            CellEntry ce = entries.get(i);
            ((CellList) filter2).putValue(ce.column, ce.value, ce.renderer);
        }

        return filter2;
    }

    @Override
    public boolean isSameAs(RowFilter r) {
        // Only values are compared, by position; columns and renderers are ignored. The result is
        // true when r has at least as many values and agrees on the first size() of them, so [a]
        // is the same as [a, b] but not the reverse, and an empty list is the same as anything.
        boolean match = true;
        for (int i = 0; i < entries.size(); i++) {
            CellEntry ce = entries.get(i);
            if (i >= r.size()) {
                match = false;
                break;
            }

            Object a = r.getValue(i);
            if (!valuesEqual(a, ce.value)) {
                match = false;
                break;
            }
        }

        return match;
    }

    /**
     * allows a null check
     */
    private static synchronized boolean valuesEqual(Object v1, Object v2) {

        // Null equals only null; otherwise equals decides.
        if (v1 == null) {
            return v2 == null;
        }
        return v2 == null ? false : v1 == null ? false : v1.equals(v2);
    }

    @Override
    public Object getValueAt(int col) {
        // Without a RowModel there is no cell value.
        NodeTableModel model = getModel();
        if (!(model instanceof RowModel)) {
            return null;
        }
        boolean tree = ((RowModel) model).isTreeMode();
        ((RowModel) model).refresh();
        boolean expandableTree = ((RowModel) model).isExpandable();
        boolean showIdx = ((RowModel) model).isSorted();
        boolean showRows = ((RowModel) model).isGrouped();
        int entryIndex = -1;

        // In an expandable tree, column 0 shows the count of this node's visible children.
        if (expandableTree && col == 0) {
            return TreeTableRows.countVisibleChildren(model, this, true, true);
        }

        // Outside tree mode the node itself is the cell value.
        if (!tree) {
            return this;
        }

        if (showIdx) {
            col -= expandableTree ? 1 : 0;

            for (int j = 0; j < size(); j++) {
                int i = getEntryColumn(j);
                if (i == col) {
                    entryIndex = j;
                    return getValue(entryIndex);
                }
            }
            return null;
        }

        // Plain tree mode is positional: in an expandable tree, column 1 gives entry 0, and an
        // out-of-range column gives null.
        if (!showRows) {
            col -= expandableTree ? 1 : 0;
            if (col < 0 || col >= size()) {
                return null;
            }
            return getValue(col);
        } else {
            int row = ((RowModel) model).getRowIndex(col);
            for (int j = 0; j < size(); j++) {
                int i = getEntryColumn(j);
                if (i == row) {
                    entryIndex = j;
                    return getValue(entryIndex);
                }
            }
            return null;
        }
    }

    /**
     * handles any changes to this node
     */
    public boolean notifyChanged(Object source) {

        // the parent is read first.
        ParentNode parent = getParentNode();
        // the change is taken when it is this node's own or one of its children's
        if (source == this || containsChild(source)) {
            // while the node is adjusting, the change does not propagate to the parent.
            if (isAdjusting()) {

                return true;
            }

            if (parent != null) {
                // the parent is told only when the change was taken and the node is not adjusting.
                parent.selectChild(this);
            }
            return true;
        }
        return false;
    }

    /**
     * gets the model that owns this node
     */
    @Override
    public HierarchicalTableModel getRootModel() {
        // An ItemTableModel parent supplies its root model, another ModelHolder parent supplies
        // its model, and any other parent gives null.
        ParentNode parent = getParentNode();
        if ((parent instanceof ItemTableModel)) {
            return ((ItemTableModel) parent).getRootModel();
        } else if (parent instanceof ModelHolder) {
            return ((ModelHolder) parent).getModel();
        }
        return null;
    }

    @Override
    public int compareTo(Object o) {
        // Mutual sameness gives 0; when the other's values are a prefix of this one's, this sorts
        // first, so [a, b] against [a] gives -1, and [a] against [a, b] gives 1. Otherwise the
        // values are compared in turn through ComparatorFactory, missing ones treated as null. A
        // non-CellList argument compares as equal.
        if (o instanceof CellList) {
            CellList clx = (CellList) o;
            if (clx.isSameAs(this)) {
                return isSameAs(clx) ? 0 : -1;
            }
            if (isSameAs(clx)) {
                return 1;
            }

            int j = Math.max(size(), clx.size());

            for (int i = 0; i < j; i++) {
                int diff = ComparatorFactory.compare(i >= size() ? null : getValue(i), i > clx.size() ? null : clx.getValue(i));
                if (diff != 0) {
                    return diff;
                }
            }
            return 0;
        }

        return 0;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public boolean isValid() {
        // True after any setValue, including setValue(null), until clear or applyDefault resets
        // it.
        return value != UNSET;
    }

    @Override
    public void clear() {
        value = UNSET;
        // Only selectable nodes pass the reset on to Resettable children.
        if (!isSelectable()) {
            return;
        }

        List children = getChildren();
        if (children == null) {
            return;
        }

        for (Object node : children) {
            if (node instanceof Resettable) {
                ((Resettable) node).clear();
            }
        }
    }

    @Override
    public void applyDefault(Object value) {
        // The value is reset only when it is the very object given (==, not equals); otherwise
        // nothing happens, not even in the children.
        if (this.value == value) {
            this.value = UNSET;
        } else {
            return;
        }

        if (!isSelectable()) {
            return;
        }

        List children = getChildren();
        if (children == null) {
            return;
        }

        for (Object node : children) {
            // Each Resettable child gets the same object and resets only if it holds that exact
            // object too.
            if (node instanceof Resettable) {
                ((Resettable) node).applyDefault(value);
            }
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // getModel must return a RowModel here, since it is cast without a check.
        RowModel m = ((RowModel) getModel());

        for (int i = 0; i < size(); i++) {
            // A space is added for every entry, skipped or not, so three unlabelled entries give
            // three leading spaces followed by only the last entry's text.
            sb.append(" ");
            // unlabelled rows only describe their last entry
            if (!m.isLabelled() && i != size() - 1) {
                continue;
            }
            int col = getEntryColumn(i);
            TableModel model = m.getTableModel();
            sb.append(model.getColumnName(col));
            sb.append(": ");
            ColumnRenderSpec spec;
            // A format spec is built only when the table model supplies column formats.
            spec = model instanceof ColumnFormatProvider ? CellFormats.of(model.getColumnClass(col), ((ColumnFormatProvider) model).getColumnFormat(col)) : null;

            // For a MetaTableModel, the class and renderer come from row 0 of that column unless a
            // spec exists; on any exception the value is formatted with the declared column class
            // and no renderer.
            if (model instanceof MetaTableModel) {
                try {
                    Object value = getValue(i);
                    Class cc = spec == null ? ((MetaTableModel) model).getCellClass(0, col) : spec.getCellClass();
                    CellRenderer renderer = spec == null ? ((MetaTableModel) model).getCellMeta(0, col) : spec.getRenderer();
                    sb.append(ValueFormatters.format(value, cc, renderer));
                    continue;
                } catch (Exception e) {
                    sb.append(ValueFormatters.format(getValue(i), model.getColumnClass(col), null));
                    continue;
                }
            }
            // Other models use the declared column class, and a renderer only when there is a
            // spec.
            Object value = getValue(i);
            Class cc = spec == null ? model.getColumnClass(col) : spec.getCellClass();
            CellRenderer renderer = spec == null ? null : spec.getRenderer();
            sb.append(ValueFormatters.format(value, cc, renderer));
        }
        return sb.toString();

    }
}
