package app.table;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import app.ui.BaseHeaderUI;
import app.header.FilterHeaderUI;
import app.header.GroupHeaderRenderer;
import app.menubar.TableHeaderDecorator;

/**
 * A table column that groups child columns and nested groups under a
 * common header.
 */
public class ColumnGroup extends TableColumn implements PropertyChangeListener
{
    
    /** The children. */
    protected Vector children;
    
    /**
     * Cached widths of the table's columns, keyed by column identifier.
     * Created lazily once a table is available.
     */
    private Map<Object, Integer> cachedWidths;
    
    /** The margin. */
    protected int margin = 0;
    
    /** The parent. */
    protected ColumnGroup parent = null;

    /** The table header. */
    JTableHeader tableHeader;
    
    /** The column model listener only interested in added and removed columns */
    TableColumnModelListener columnModelListener;

    /** The listener registered for the table property of the table header. */
    private transient PropertyChangeListener tableChangeListener;

    
    /** The group name. */
    private String groupName;
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 6692294013634571000L;
    
    /**
     * @param groupName the group name
     */
    public ColumnGroup(String groupName)
    {
        this((TableCellRenderer) null, groupName);
    }

    /**
     * Instantiates a new column group.
     *
     * @param renderer the renderer
     * @param groupName the group name
     */
    public ColumnGroup(TableCellRenderer renderer, String groupName)
    {
        this.groupName = groupName;
        setHeaderValue(groupName);
        setHeaderRenderer(renderer);
        children = new Vector();
        columnModelListener = new ColumnModelHandler(this);
    }
    
    /**
     * Instantiates a new column group.
     *
     * @param tableHeader the table header
     * @param groupName the group name
     */
    public ColumnGroup(JTableHeader tableHeader, String groupName)
    {
        // This constructor registers no column model listener, so columnModelListener stays null
        // for groups built this way.
        this.tableHeader = tableHeader;
        this.groupName = groupName;
        setHeaderValue(groupName);
        children = new Vector();
    }

    /**
     * Return the table header this column belongs to. If the local attribute
     * is not set it asks its parents for an answer.
     * 
     * @return the table header or null if not available.
     */
    public JTableHeader getTableHeader()
    {
        // A group without its own header inherits the one of its nearest ancestor that has one; a
        // root group without a header yields null.
        if (tableHeader == null)
        {
            if (getParent() == null)
            {
                return null;
            }
            return getParent().getTableHeader();
        }
        return tableHeader;
    }

    /**
     * Updates the table header and registers the column model listener
     * with the header's table.
     * 
     * @param someHeader the new table header
     */
    public void setTableHeader(JTableHeader someHeader)
    {
        // The listener is removed from the table the old header has at this moment, which may
        // differ from the one it was added to if the header's table changed since.
        if (tableHeader != null)
        {
            if (tableChangeListener != null)
            {
                tableHeader.removePropertyChangeListener("table", tableChangeListener);
                tableChangeListener = null;
            }
            if (tableHeader.getTable() != null)
            {
                tableHeader.getTable().getColumnModel().removeColumnModelListener(columnModelListener);
            }
        }
        tableHeader = someHeader;
        if (tableHeader == null)
        {
            return;
        }
        // catch changes of the table property on the header
        tableChangeListener = new TableChangeHandler(this);
        tableHeader.addPropertyChangeListener("table", tableChangeListener);
        
        // the table may not be set on the header yet
        if (tableHeader.getTable() == null)
        {
            return;
        }
        // Without this listener, added or removed columns would leave the width cache stale and
        // isColumnShown would answer from old data.
        tableHeader.getTable().getColumnModel().addColumnModelListener(columnModelListener);
    }


    /**
     * Sets the header value.
     * Updates the table header view in order to render the column group
     * value properly.
     * @param value the value to set.
     */
    @Override
    public void setHeaderValue(Object value)
    {
        super.setHeaderValue(value);
        // refresh the header view, including width adjustments
        if (tableHeader == null)
            return;
        if (tableHeader.getUI() instanceof FilterHeaderUI)
        {
            BaseHeaderUI decorator = ((FilterHeaderUI)tableHeader.getUI()).getDelegate();
            if (decorator instanceof TableHeaderDecorator)
            {
                ((TableHeaderDecorator) decorator).resetAndRefresh(true);
            }
        }
    }

    /**
     * Returns the default renderer of the table header, or of a new
     * header if none is available.
     */
    @Override
    protected TableCellRenderer createDefaultHeaderRenderer()
    {
        JTableHeader header = getTableHeader();
        if (header == null)
        {
            // A throwaway header is created only to borrow its default renderer when no header is
            // reachable through the parent chain.
            header = new JTableHeader();
        }
        return header.getDefaultRenderer();
    }

    /**
     * Tries to return the path from this ColumnGroup to the the given column.
     * 
     * Column path is considered similar to a file path.
     * Take a column hierarchy like the following:
     * CG1
     *   -> CG2
     *      -> col1
     *   -> col2
     * The path to identify col1 is CG1/CG2/col1, the path to 
     * identify col2 is CG1/col2
     * <p>
     * A column only ends the search here if it is a direct child and
     * shown in the table; otherwise nested groups are searched with a
     * copy of the path.
     * 
     * @param column the column.
     * @param path the path to this group.
     * @return the path to the column, or null if not found.
     */
    Vector findColumnPath(TableColumn column, Vector path)
    {
        // The caller's vector is extended in place; each nested group gets a clone so a failed
        // branch leaves no entries in the path of the next one.
        path.addElement(this);
        // A direct child that is hidden is not treated as found here, so the search continues into
        // nested groups.
        if (children.contains(column) && isColumnShown(column))
            return path;
        Enumeration enumeration = children.elements();
        for (;enumeration.hasMoreElements();)
        {
            Object object = enumeration.nextElement();
            if (object instanceof ColumnGroup)
            {
                Vector returnValue = 
                    ((ColumnGroup) object).findColumnPath(column, (Vector) path.clone());
                if (returnValue != null)
                    return returnValue;
            }
        }
        // Null means the column is neither a shown direct child nor reachable through any nested
        // group.
        return null;
    }



    /**
     * Returns the header renderer of this group, or that of the parent if
     * none is set here, or <code>null</code>.
     *
     */
    @Override
    public TableCellRenderer getHeaderRenderer()
    {
        if (super.getHeaderRenderer() != null)
            return super.getHeaderRenderer();
        if (getParent() != null)
            return getParent().getHeaderRenderer();
        // The renderer lookup climbs the parent chain, so a renderer set on a root group applies
        // to all nested groups that set none.
        return null;
    }

    /**
     * Return the effective renderer for this header, that is either the
     * header render or, if none set, the default render of the enclosing
     * JTableHeader.
     * 
     * @return the renderer to use.
     */
    public TableCellRenderer getEffectiveHeaderRenderer()
    {
        TableCellRenderer renderer = getHeaderRenderer();
        // fall back to the header's default renderer
        if (renderer == null)
        {
            // This throws a NullPointerException if neither a renderer nor a table header is
            // available.
            renderer = getTableHeader().getDefaultRenderer();
        }
        return renderer;
    }

    /**
     * Calculates the size most appropriate, using the header renderers
     * of parent (if any).
     * <p>
     * Only visible columns are counted.
     * @param table the table
     * @return the calculated dimension.
     */
    public Dimension getPreferredSize(JTable table)
    {
        int width = 0;
        if (getTableHeader() instanceof ColumnGroupHeader)
        {
            if (getTableHeader().getUI() instanceof FilterHeaderUI)
            {
                // When the header UI wraps a group header renderer, that renderer decides the size
                // and the children are not summed.
                if (((FilterHeaderUI) getTableHeader().getUI()).getDelegate() instanceof GroupHeaderRenderer)
                    return ((GroupHeaderRenderer)((FilterHeaderUI) getTableHeader().getUI()).getDelegate()).getGroupSize(this);
            }
        }
        Enumeration enumeration = children.elements();
        // The cache must exist before isColumnShown is asked, otherwise each child would be looked
        // up in the column model.
        updateWidthCache(table);
        while (enumeration.hasMoreElements())
        {
            Object object = enumeration.nextElement();
            if (object instanceof ColumnGroup)
            {
                width += ((ColumnGroup) object).getPreferredSize(table).width;
            }
            else if (object instanceof TableColumn)
            {
                if (isColumnShown((TableColumn) object))
                    width += ((TableColumn) object).getWidth() + margin;
            }
        }
        // Row 0 and column -1 are passed so the renderer draws a header cell rather than a data
        // cell.
        int height = getEffectiveHeaderRenderer().getTableCellRendererComponent(table, getHeaderValue(), false, false, 0, -1).getPreferredSize().height;
        return new Dimension(width, height);
    }

    /**
     * Calculates the width to use for this ColumnGroup, either from the
     * group header renderer of the header's UI or from the preferred width
     * of the effective header renderer's component.
     * 
     * @return full width of column group.
     */
    int getPreferredWidth(JTable table)
    {
        JTableHeader header = getTableHeader();
        // A null header fails at the getEffectiveHeaderRenderer fallback below, since the header
        // is needed there.
        Component hc = header; 
        if (hc instanceof ColumnGroupHeader)
        {
            if (header.getUI() instanceof FilterHeaderUI)
            {
                if (((FilterHeaderUI) header.getUI()).getDelegate() instanceof GroupHeaderRenderer)
                    return ((GroupHeaderRenderer)((FilterHeaderUI) header.getUI()).getDelegate()).getGroupPreferredWidth(this);
                hc = getEffectiveHeaderRenderer().getTableCellRendererComponent(table, getHeaderValue(), false, false, 0, -1);
            }
            else
            {
                hc = getEffectiveHeaderRenderer().getTableCellRendererComponent(table, getHeaderValue(), false, false, 0, -1);
            }
        }
        else
        {
            hc = getEffectiveHeaderRenderer().getTableCellRendererComponent(table, getHeaderValue(), false, false, 0, -1);
        }
        return (int) hc.getPreferredSize().getWidth();
    }

    /**
     * updates cached width information if not yet done.
     * 
     * @param table the table to read the column widths from
     */
    private void updateWidthCache(JTable table)
    {
        // The cache is only built once; it is dropped by clearWidthCache when the column model
        // reports an added or removed column.
        if (cachedWidths == null)
        {
            if (table == null) return;
            cachedWidths = new HashMap<Object, Integer>();
            // Only presence of an identifier is used by isColumnShown; the stored widths are read
            // nowhere else here.
            for (int i = table.getColumnModel().getColumnCount() - 1; i >= 0; i--)
            {
                TableColumn column = table.getColumnModel().getColumn(i);
                Integer modelWidth = column.getWidth();
                cachedWidths.put(column.getIdentifier(), modelWidth);
            }

        }
    }
    

    /**
     * Clears the width cache of this group and its nested groups.
     */
    void clearWidthCache()
    {
        cachedWidths = null;
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements())
        {
            Object object = enumeration.nextElement();
            if (object instanceof ColumnGroup)
            {
                ((ColumnGroup) object).clearWidthCache();
            }
        }
    }

    /**
     * Returns the parent of this <code>ColumnGroup</code>,
     * or <code>null</code> if no parent is set.
     *
     * @return the parent
     */
    public ColumnGroup getParent()
    {
    	return parent;
    }

    /**
     * @return the minColumnIndex for this ColumnGroup
     */
    public int getMinColumnIndex() {
        return findMinIndex(this);
    }
    /**
     * @return the maxColumnIndex for this ColumnGroup
     */
    public int getMaxColumnIndex() {
        return findMaxIndex(this);
    }

    /**
     * @param  group the ColumnGroup to start the search.
     * @return the minColumnIndex for the given group
     */
    protected int findMinIndex(ColumnGroup group) {
        List 
            flattened = group.getLeafColumns();
        int minIndex = Integer.MAX_VALUE;
        JTable table = null;
        if (getTableHeader() != null)
        {
            table = getTableHeader().getTable();
        }
        if (table != null)
        {
            for (int i = flattened.size() - 1; i >= 0; i--) {
                Object object = flattened.get(i);
                // Nested groups are searched recursively, and a column is mapped from its model
                // index to its current view position.
                int index = object instanceof ColumnGroup
                            ? findMinIndex((ColumnGroup) object)
                                    : // object is a TableColumn
                                        (object instanceof TableColumn)
                                        ? 
                                     // model -> view index
                                        table.convertColumnIndexToView((
                                                (TableColumn) object)
                                                .getModelIndex())
                                        : Integer.MAX_VALUE;
                // -1 marks a column that is not in the view
                minIndex = (index < minIndex && index != -1) ? index : minIndex;
            }
        }
        // A group with no column in the view, or no table, reports -1, the same value findMaxIndex
        // uses.
        minIndex = (minIndex == Integer.MAX_VALUE) ? -1 : minIndex;
        return minIndex;
    }

    /**     
     * @param  group the ColumnGroup to start the search.
     * @return the maxColumnIndex for the given group
     */
    protected int findMaxIndex(ColumnGroup group) {
        List flattened = group.getLeafColumns();
        int maxIndex = -1;
        JTable table = null;
        if (getTableHeader() != null)
        {
            table = getTableHeader().getTable();
        }
        if (table != null)
        {
            for (int i = flattened.size() - 1; i >= 0; i--) {
                Object object = flattened.get(i);
                int index = object instanceof ColumnGroup
                        ? findMaxIndex((ColumnGroup) object)
                             : (object instanceof TableColumn) 
                             // model to view index
                             ? table.convertColumnIndexToView(
                                 ((TableColumn) object).getModelIndex())
                                        : -1;
                // Hidden columns give -1 and never raise the maximum, which starts at -1 and is
                // returned unchanged when nothing is shown.
                maxIndex = (index > maxIndex) ? index : maxIndex;
            }
        } 
        return maxIndex;
    }

    /**
     * Sets the parent.
     * @param parent the parent to set.
     */
    protected void setParent(ColumnGroup parent)
    {
        this.parent = parent;
    }

    /**
     * Collect and return a list of the children of this ColumnGroup,
     * leaving out plain columns that are not shown.
     * <p>
     * Fills the width cache if it is not yet available.
     * 
     * @return a list of leaves.
     */
    public List getLeafColumns()
    {
        List list = new ArrayList();
        if (getTableHeader() != null)
        {
            updateWidthCache(getTableHeader().getTable());
        }
        for (Iterator i = children.iterator(); i.hasNext();)
        {
            Object object = i.next();
            // Groups are always kept, even when all their columns are hidden; only plain columns
            // are filtered.
            if (object instanceof TableColumn && !(object instanceof ColumnGroup))
            {
                if (isColumnShown((TableColumn) object))
                    list.add(object);
            }
            else
            {
                list.add(object);
            }
        }
        return list;
    }

    /**
     * Return the number of children, not counting plain columns that are
     * not shown.
     */
    public int getVisibleLeafCount()
    {
        // Starting from all children and subtracting hidden plain columns counts groups and
        // non-column children as visible.
        int count = children.size();
        if (getTableHeader() != null)
        {
            updateWidthCache(getTableHeader().getTable());
        }
        for (int i = 0; i < children.size(); i++)
        {
            Object object = children.get(i);
            if (object instanceof TableColumn)
            {
                if (object instanceof ColumnGroup)
                    continue;
                if (!isColumnShown((TableColumn) object))
                    count--;
            }
        }
        return count;
    }

    /**
     * Returns a <code>boolean</code> indicating whether the associated
     * column is present/visible in the table.
     *
     * @return <code>true</code> if the column is present or no table header
     *         is available, <code>false</code> otherwise.
     */
    protected boolean isColumnShown(TableColumn column)
    {
        // Once the cache exists it alone decides visibility, so columns added to the model later
        // count as hidden until the cache is cleared.
        if (cachedWidths != null)
            return cachedWidths.get(column.getIdentifier()) != null;
        // Without a header nothing can be checked, so every column counts as shown.
        if (getTableHeader() == null)
            return true;
        return ColumnUtils.isInModel(getTableHeader().getColumnModel(), column);
    }
    
    /**
     * Adds an object to this <code>ColumnGroup</code>, if the given object isn't null.
     *
     * @param child the object to be added.
     */
    public void addChild(Object child)
    {
        if (child == null)
            return;
        if (child instanceof ColumnGroup) 
        {
            ((ColumnGroup) child).setParent(this);
            // Adding the same child twice stores it twice; the Vector allows duplicates.
            children.add(child);
        }
        else
        {
            if (child instanceof TableColumn)
            {
                ((TableColumn) child).addPropertyChangeListener(this);
            }
            children.add(child);
        }
        JTableHeader tableHeader = getTableHeader();
        if (tableHeader instanceof ColumnGroupHeader)
        {
            ((ColumnGroupHeader) tableHeader).refresh();
        }
    }

    /**
     * Removes an object from this <code>ColumnGroup</code>, if the given object isn't null.
     *
     * @param child the object to be removed.
     */
    public void removeChild(Object child)
    {
        if (child == null)
            return;
        if (child instanceof ColumnGroup) 
        {
            ((ColumnGroup) child).setParent((ColumnGroup) null);
            children.remove(child);
        }
        else
        {
            if (child instanceof TableColumn)
            {
                ((TableColumn) child).removePropertyChangeListener(this);
            }
            // Vector.remove drops only the first occurrence of a child added more than once.
            children.remove(child);
        }
        JTableHeader tableHeader = getTableHeader();
        if (tableHeader instanceof ColumnGroupHeader)
        {
            ((ColumnGroupHeader) tableHeader).refresh();
        }
    }
    
    /**
     * Detaches and removes all children.
     */
    void removeAllChildren()
    {
        if (children == null) return;
        for (Iterator i = children.iterator(); i.hasNext();)
        {
            Object element = i.next();
            if (element instanceof ColumnGroup)
            {
                ((ColumnGroup) element).setParent((ColumnGroup) null);
            }
            else if (element instanceof TableColumn)
            {
                ((TableColumn) element).removePropertyChangeListener(this);
            }
        }
        // Parents and listeners are detached before clearing so no removed child keeps a link to
        // this group.
        children.clear();
        JTableHeader tableHeader = getTableHeader();
        if (tableHeader instanceof ColumnGroupHeader)
        {
            ((ColumnGroupHeader) tableHeader).refresh();
        }
    }

    /**
     * Keeps the cached widths in sync when a child column's identifier
     * changes.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        if ("identifier".equals(event.getPropertyName()))
        {
            if (cachedWidths == null)
                return;
            // The cached entry is moved to the new identifier; if the old one was absent, null is
            // stored and the column counts as hidden.
            Integer width = cachedWidths.get(event.getOldValue());
            cachedWidths.remove(event.getOldValue());
            cachedWidths.put(event.getNewValue(), width);
        }
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
