package app.table;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.header.FilterHeaderUI;
import app.header.GroupHeaderRenderer;

/**
 * A table header whose columns sit under nested column groups: row 0 holds the outermost
 * groups, each further row the groups inside them, and a column's own cell starts in the row
 * below its innermost group and reaches down to the bottom. Its header UI
 * (app.menubar.GroupTableHeaderUI2) measures the rows; the header answers which group or row is
 * where.
 */
public class ColumnGroupHeader extends JTableHeader {

    private static final long serialVersionUID = 1L;

    /** The outermost groups. */
    private final List<ColumnGroup> groups = new ArrayList<ColumnGroup>();

    public ColumnGroupHeader() {
        super();
    }

    public ColumnGroupHeader(JTable table) {
        super(table.getColumnModel());
        setTable(table);
    }

    public ColumnGroupHeader(TableColumnModel columnModel) {
        super(columnModel);
    }

    /** Adds an outermost group; its columns are shown under it. */
    public void addColumnGroup(ColumnGroup group) {
        group.setTableHeader(this);
        groups.add(group);
        refresh();
    }

    public void removeColumnGroup(ColumnGroup group) {
        if (groups.remove(group)) {
            group.setTableHeader(null);
            refresh();
        }
    }

    /** Lays the header out again after its groups changed. */
    public void refresh() {
        resizeAndRepaint();
    }

    /** Whether no column sits under a group (a plain one-row header). */
    public boolean isFlat() {
        return groups.isEmpty();
    }

    /** Rows of the header: the deepest group nesting plus the row of the columns. */
    public int getRowCount() {
        int depth = 0;
        for (ColumnGroup group : groups) {
            depth = Math.max(depth, depthOf(group));
        }
        return depth + 1;
    }

    private static int depthOf(ColumnGroup group) {
        int depth = 0;
        for (Object child : group.children) {
            if (child instanceof ColumnGroup) {
                depth = Math.max(depth, depthOf((ColumnGroup) child));
            }
        }
        return depth + 1;
    }

    /** The groups holding the column, outermost first; null when it is under none. */
    public Enumeration<ColumnGroup> getGroupsOf(TableColumn column) {
        for (ColumnGroup group : groups) {
            Vector<ColumnGroup> path = new Vector<ColumnGroup>();
            if (findPath(group, column, path)) {
                return path.elements();
            }
        }
        return null;
    }

    private static boolean findPath(ColumnGroup group, Object target, Vector<ColumnGroup> path) {
        path.add(group);
        if (group == target) {
            return true;
        }
        for (Object child : group.children) {
            if (child == target) {
                return true;
            }
            if (child instanceof ColumnGroup && findPath((ColumnGroup) child, target, path)) {
                return true;
            }
        }
        path.remove(path.size() - 1);
        return false;
    }

    /** The innermost group holding the column, null for none. */
    public ColumnGroup getGroupOf(TableColumn column) {
        Enumeration<ColumnGroup> path = getGroupsOf(column);
        ColumnGroup last = null;
        while (path != null && path.hasMoreElements()) {
            last = path.nextElement();
        }
        return last;
    }

    /** The header row the column's own cell starts in: the number of groups over it. */
    public int getColumnRow(TableColumn column) {
        Enumeration<ColumnGroup> path = getGroupsOf(column);
        int row = 0;
        while (path != null && path.hasMoreElements()) {
            path.nextElement();
            row++;
        }
        return row;
    }

    /** The first header row of the column's cell (see {@link #getColumnRow}). */
    public int getFirstRowOf(TableColumn column) {
        return getColumnRow(column);
    }

    /** The header row of the group: 0 for an outermost one. */
    public int getGroupRow(ColumnGroup group) {
        int row = 0;
        for (ColumnGroup parent = group.getParent(); parent != null; parent = parent.getParent()) {
            row++;
        }
        return row;
    }

    /** The group shown in the header row over the view column, null for none. */
    public ColumnGroup getGroupAt(int row, int column) {
        if (row < 0 || column < 0 || column >= getColumnModel().getColumnCount()) {
            return null;
        }
        Enumeration<ColumnGroup> path = getGroupsOf(getColumnModel().getColumn(column));
        for (int i = 0; path != null && path.hasMoreElements(); i++) {
            ColumnGroup group = path.nextElement();
            if (i == row) {
                return group;
            }
        }
        return null;
    }

    /** Space between two column cells. */
    public int getColumnSpacing() {
        return getColumnModel().getColumnMargin();
    }

    /** The header row at the point's height: -1 above the header, the last row below it. */
    public int getRowAt(Point point) {
        if (point.y < 0) {
            return -1;
        }
        int rows = getRowCount();
        int y = 0;
        for (int row = 0; row < rows; row++) {
            y += rowHeight(row);
            if (point.y < y) {
                return row;
            }
        }
        return rows - 1;
    }

    /** Bounds of the cell of the view column in the header row. */
    public Rectangle getCellBounds(int row, int column) {
        Rectangle r = getHeaderRect(column);
        int y = 0;
        for (int i = 0; i < row; i++) {
            y += rowHeight(i);
        }
        r.y = y;
        r.height = row == getRowCount() - 1 ? Math.max(0, getHeight() - y) : rowHeight(row);
        return r;
    }

    /** Height of a header row as its UI measures it; rows share the height without that UI. */
    private int rowHeight(int row) {
        if (getUI() instanceof FilterHeaderUI && ((FilterHeaderUI) getUI()).getDelegate() instanceof GroupHeaderRenderer) {
            return ((GroupHeaderRenderer) ((FilterHeaderUI) getUI()).getDelegate()).getRowHeight(row);
        }
        return getHeight() / getRowCount();
    }
}
