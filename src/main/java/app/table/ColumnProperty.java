/*
 * Holds one table column's settings as a serializable bean: name, title, type, renderer and editor
 * contexts, filter selections, sort order and display flags. Most setters store the new value and
 * report it through fireValueChange, fireBooleanChange or fireIntChange. These fire methods do
 * nothing until a listener has been added, because the PropertyChangeSupport is created on first
 * registration. bindToColumn ties the property to a TableModel column, copying the column's name
 * and class, and for a MetaTableModel the contexts of row 0. getValueModel turns the explicit
 * filter, or the selected or deselected value lists, into a Filter2 for filtering. Equality and
 * hashing use only the name.
 */
package app.table;

import static app.table.Settings.DEFAULT_MODE;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.table.TableModel;

import app.render.CellRenderer;
import app.matcher.Filter2;
import app.matcher.NotMatcher;
import app.sort.ColumnFilter;
import layout.store.ComponentUtils;

public class ColumnProperty implements Serializable
{
    private static final long serialVersionUID = 1227671004369027801L;

    /**
     * No-argument constructor, needed for bean-style creation and deserialization; the name and
     * type stay null until set or bound.
     */
    public ColumnProperty()
    {
    }

    public ColumnProperty(String name)
    {
        this(name, null, String.class);
    }

    public ColumnProperty(String name, Class<?> type)
    {
        this(name, null, type);
    }

    /**
     * The title may be null; with DEFAULT_MODE 0, getTitle then falls back to the name.
     */
    public ColumnProperty(String name, String title, Class<?> type)
    {
        this.name = name;
        this.title = title;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    /**
     * When no explicit title is set, the visible title is the name, so a title event carrying the
     * old and new names is fired as well.
     */
    public void setName(String name)
    {
        String oldName = this.name;
        this.name = name;
        fireValueChange(NAME_PROPERTY, oldName, name);
        if (DEFAULT_MODE != 0 || title == null)
        {
            fireValueChange(TITLE_PROPERTY, oldName, name);
        }
    }

    /**
     * With DEFAULT_MODE 0 and no explicit title, the name stands in as the title, so a column
     * named "price" shows the title "price".
     */
    public String getTitle()
    {
        if (DEFAULT_MODE == 0 && title == null)
        {
            return getName();
        }
        return title;
    }

    /**
     * The early return compares the incoming title with the stored one, so setting the same title
     * twice fires nothing. After that, old is replaced with the stored title, so the event reports
     * the real previous value.
     */
    public void setTitle(String title)
    {
        String old = title;
        if (DEFAULT_MODE == 0)
        {
            if (ComponentUtils.areEqual(old, this.title))
            {
                return;
            }
            old = this.title;
        }
        this.title = title;
        fireValueChange(TITLE_PROPERTY, old, title);
    }

    /**
     * The fallbacks chain: an unset description uses getTitle, which in turn may use the name.
     */
    public String getDescription()
    {
        if (DEFAULT_MODE == 0 && description == null)
        {
            return getTitle();
        }
        return description;
    }

    public void setDescription(String description)
    {
        String oldDescription = this.description;
        this.description = description;
        fireValueChange(DESCRIPTION_PROPERTY, oldDescription, description);
    }

    public Icon getIcon()
    {
        return icon;
    }

    public void setIcon(Icon icon)
    {
        Icon localIcon = this.icon;
        this.icon = icon;
        fireValueChange(ICON_PROPERTY, localIcon, icon);
    }

    public Class<?> getType()
    {
        return type;
    }

    /**
     * With DEFAULT_MODE 0, an identical Class reference returns early without firing.
     */
    public void setType(Class<?> type)
    {
        Class<?> oldType = this.type;
        if (DEFAULT_MODE == 0)
        {
            if (oldType == type)
            {
                return;
            }
            this.type = type;
        }
        fireValueChange(TYPE_PROPERTY, oldType, type);
    }

    public CellRenderer getConverterContext()
    {
        return converterContext;
    }

    /**
     * The flag records that a context was chosen explicitly, so bindToColumn will not overwrite it
     * with one taken from a MetaTableModel; passing null clears the flag and lets binding supply
     * one again.
     */
    public void setConverterContext(CellRenderer converterContext)
    {
        hasConverterContext = converterContext != null;
        updateConverterContext(converterContext);
    }

    /**
     * Updates the field without touching hasConverterContext, which lets bindToColumn fill in a
     * derived context while still treating it as not explicitly set.
     */
    private void updateConverterContext(CellRenderer converterContext)
    {
        CellRenderer oldContext = this.converterContext;
        if (DEFAULT_MODE == 0)
        {
            if (oldContext == converterContext)
            {
                return;
            }
            this.converterContext = converterContext;
        }
        fireValueChange(CONVERTER_CONTEXT_PROPERTY, oldContext, converterContext);
    }

    public EditorContext getEditorContext()
    {
        return editorContext;
    }

    /**
     * Same explicit-versus-derived rule as setConverterContext, tracked by hasEditorContext.
     */
    public void setEditorContext(EditorContext editorContext)
    {
        hasEditorContext = editorContext != null;
        updateEditorContext(editorContext);
    }

    /**
     * Used by bindToColumn so that a derived editor context does not mark itself as explicit.
     */
    private void updateEditorContext(EditorContext editorContext)
    {
        EditorContext oldContext = this.editorContext;
        if (DEFAULT_MODE == 0)
        {
            if (oldContext == editorContext)
            {
                return;
            }
            this.editorContext = editorContext;
        }
        fireValueChange(EDITOR_CONTEXT_PROPERTY, oldContext, editorContext);
    }

    public ColumnFilter getValueSource()
    {
        return valueSource;
    }

    /**
     * Stored without firing a property event.
     */
    public void setValueSource(ColumnFilter valueSource)
    {
        this.valueSource = valueSource;
    }

    /**
     * Created lazily by the add methods. It stays null while no listener has ever been registered,
     * which is why every fire method checks it first.
     */
    protected PropertyChangeSupport changeSupport;

    /**
     * Null listeners are ignored. With DEFAULT_MODE 0, the first registration creates the support
     * object that all later fire calls use.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (listener == null)
        {
            return;
        }
        PropertyChangeSupport change = changeSupport;
        if (DEFAULT_MODE == 0 && change == null)
        {
            change = changeSupport = new PropertyChangeSupport(this);
        }
        change.addPropertyChangeListener(listener);
    }

    /**
     * With no support object yet there is nothing to remove, so the call returns quietly.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (listener == null)
        {
            return;
        }
        PropertyChangeSupport change = changeSupport;
        if (DEFAULT_MODE == 0 && change == null)
        {
            return;
        }
        change = changeSupport;
        change.removePropertyChangeListener(listener);
    }

    /**
     * Returns an empty array instead of null when no listener was ever added, so callers can
     * iterate without a check.
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners()
    {
        PropertyChangeSupport change = changeSupport;
        if (DEFAULT_MODE == 0 && change == null)
        {
            return new PropertyChangeListener[0];
        }
        change = changeSupport;
        return change.getPropertyChangeListeners();
    }

    /**
     * Per-property registration shares the same lazily created support object as the general
     * listeners.
     */
    public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        if (listener == null)
        {
            return;
        }
        PropertyChangeSupport change = changeSupport;
        if (DEFAULT_MODE == 0 && change == null)
        {
            change = changeSupport = new PropertyChangeSupport(this);
        };
        change.addPropertyChangeListener(propertyName, listener);
    }

    public synchronized void removePropertyChangeListener(String propertyName,
                                                          PropertyChangeListener listener)
    {
        if (listener == null)
        {
            return;
        }
        PropertyChangeSupport change = changeSupport;
        if (DEFAULT_MODE == 0 && change == null)
        {
            return;
        }
        change = changeSupport;
        change.removePropertyChangeListener(propertyName, listener);
    }

    public synchronized PropertyChangeListener[] getPropertyChangeListeners(String propertyName)
    {
        PropertyChangeSupport change = changeSupport;
        if (DEFAULT_MODE == 0 && change == null)
        {
            return new PropertyChangeListener[0];
        }
        change = changeSupport;
        return change.getPropertyChangeListeners(propertyName);
    }

    /**
     * PropertyChangeSupport itself skips the event when old and new values are equal and non-null,
     * so setters without their own equality check still do not notify on a no-op change.
     */
    protected synchronized void fireValueChange(String pPropertyName, Object pOldValue, Object pNewValue)
    {
        PropertyChangeSupport change = changeSupport;
        if (DEFAULT_MODE == 0 && change == null)
        {
            return;
        }
        change = changeSupport;
        change.firePropertyChange(pPropertyName, pOldValue, pNewValue);
    }

    /**
     * Boolean and int overloads pass primitives to PropertyChangeSupport, which boxes them and
     * skips equal values.
     */
    protected void fireBooleanChange(String propertyName, boolean oldValue, boolean newValue)
    {
        PropertyChangeSupport change = changeSupport;
        if (DEFAULT_MODE == 0 && change == null)
        {
            return;
        }
        change = changeSupport;
        change.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected void fireIntChange(String propertyName, int oldValue, int newValue)
    {
        PropertyChangeSupport change = changeSupport;
        if (DEFAULT_MODE == 0 && change == null)
        {
            return;
        }
        change = changeSupport;
        change.firePropertyChange(propertyName, oldValue, newValue);
    }

    public int getPreferredWidth()
    {
        return preferredWidth;
    }

    /**
     * Non-positive widths are ignored, so setPreferredWidth(0) keeps the previous width; no event
     * is fired.
     */
    public void setPreferredWidth(int preferredWidth)
    {
        if (preferredWidth > 0)
            this.preferredWidth = preferredWidth;
    }

    /**
     * The selected and deselected lists exclude each other: a non-null selected list clears the
     * deselected one. That clearing fires no event of its own.
     */
    public void setSelectedPossibleValues(Object[] possibleValues)
    {
        Object[] oldPossibleValues = selectedPossibleValues;
        // Array contents are compared by ComponentUtils.arraysEqual, so passing a new array with
        // the same elements is treated as no change.
        if (DEFAULT_MODE == 0)
        {
            if (ComponentUtils.arraysEqual(possibleValues, oldPossibleValues, true))
            {
                return;
            }
            this.selectedPossibleValues = possibleValues;
        }

        if (possibleValues != null)
        {
            deselectedPossibleValues = null;
        }
        fireValueChange(SELECTED_POSSIBLE_VALUES_PROPERTY, oldPossibleValues, possibleValues);
    }

    public Object[] getSelectedPossibleValues()
    {
        return selectedPossibleValues;
    }

    /**
     * Mirror of setSelectedPossibleValues: a non-null deselected list clears the selected list.
     */
    public void setDeselectedPossibleValues(Object[] possibleValues)
    {
        Object[] oldPossibleValues = deselectedPossibleValues;
        if (DEFAULT_MODE == 0)
        {
            if (ComponentUtils.arraysEqual(possibleValues, oldPossibleValues, true))
            {
                return;
            }
            this.deselectedPossibleValues = possibleValues;
        }
        if (possibleValues != null)
        {
            selectedPossibleValues = null;
        }
        fireValueChange(DESELECTED_POSSIBLE_VALUES_PROPERTY,
                        oldPossibleValues,
                        deselectedPossibleValues);
    }

    public Object[] getDeselectedPossibleValues()
    {
        return deselectedPossibleValues;
    }

    public boolean isPreferSelectedValues()
    {
        return preferSelectedValues;
    }

    /**
     * Switches getValueModel between building a matcher from the selected values and negating the
     * deselected values.
     */
    public void setPreferSelectedValues(boolean preferSelectedValues)
    {
        boolean oldBool = this.preferSelectedValues;
        if (DEFAULT_MODE == 0)
        {
            if (oldBool == preferSelectedValues)
            {
                return;
            }
            this.preferSelectedValues = preferSelectedValues;
        }
        fireBooleanChange(PREFER_SELECTED_VALUES_PROPERTY, oldBool, this.preferSelectedValues);
    }

    public boolean isRequired()
    {
        return required;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public boolean isResizable()
    {
        return resizable;
    }

    public void setResizable(boolean resizable)
    {
        this.resizable = resizable;
    }

    public boolean isCustomizable()
    {
        return customizable;
    }

    public void setCustomizable(boolean customizable)
    {
        boolean oldVal = this.customizable;
        if (DEFAULT_MODE == 0)
        {
            if (oldVal == customizable)
            {
                return;
            }
            this.customizable = customizable;
        }
        fireBooleanChange(CUSTOMIZABLE_PROPERTY, oldVal, customizable);
    }

    public boolean isFilterable()
    {
        return filterable;
    }

    public void setFilterable(boolean filterable)
    {
        boolean oldVal = this.filterable;
        if (DEFAULT_MODE == 0)
        {
            if (oldVal == filterable)
            {
                return;
            }
            this.filterable = filterable;
        }
        fireBooleanChange(FILTERABLE_PROPERTY, oldVal, filterable);
    }

    public boolean isExpandable()
    {
        return expandable;
    }

    public void setExpandable(boolean expandable)
    {
        boolean oldVal = this.expandable;
        if (DEFAULT_MODE == 0)
        {
            if (oldVal == expandable)
            {
                return;
            }
            this.expandable = expandable;
        }
        fireBooleanChange(EXPANDABLE_PROPERTY, oldVal, expandable);
    }

    public boolean isSortable()
    {
        return sortable;
    }

    public void setSortable(boolean sortable)
    {
        boolean oldVal = this.sortable;
        if (DEFAULT_MODE == 0)
        {
            if (oldVal == sortable)
            {
                return;
            }
            this.sortable = sortable;
        }
        fireBooleanChange(SORTABLE_PROPERTY, oldVal, sortable);
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        boolean oldVal = this.visible;
        if (DEFAULT_MODE == 0)
        {
            if (oldVal == visible)
            {
                return;
            }
            this.visible = visible;
        }
        fireBooleanChange(VISIBLE_PROPERTY, oldVal, visible);
    }

    /**
     * Builds the filter in priority order: an explicit filter from setFilter wins, then the value
     * lists. For example, with no filter, preferSelectedValues false and deselected values {"A"},
     * the result matches every value except "A".
     */
    public Filter2 getValueModel()
    {
        if (DEFAULT_MODE == 0)
        {
            if (getFilter() != null)
            {
                return getFilter();
            }
        }
        // When selected values are preferred but none are set, the result is null and the
        // deselected list is never consulted.
        if (DEFAULT_MODE == 0 && isPreferSelectedValues())
        {
            Object[] selectedValues = getSelectedPossibleValues();
            if (selectedValues != null)
            {
                ColumnValues<Object> matcher = new ColumnValues<Object>();
                matcher.setValues(selectedValues);
                return matcher;
            }
            if (DEFAULT_MODE == 0)
            {
                return null;
            }
        }
        // The deselected values are wrapped in NotMatcher so that rows with those values are the
        // ones rejected.
        Object[] deSelectedValues = getDeselectedPossibleValues();
        if (deSelectedValues != null)
        {
            ColumnValues<Object> matcher = new ColumnValues<Object>();
            matcher.setValues(deSelectedValues);
            return new NotMatcher(matcher);
        }
        return null;
    }

    public Filter2 getFilter()
    {
        return filter;
    }

    /**
     * With DEFAULT_MODE 0, compares by reference, so an equal but distinct filter instance still
     * replaces the old one and fires.
     */
    public void setFilter(Filter2 filter)
    {
        Filter2 oldFilter = this.filter;
        if (DEFAULT_MODE == 0 && oldFilter == filter)
        {
            return;
        }
        oldFilter = this.filter;
        this.filter = filter;
        fireValueChange(FILTER_PROPERTY, oldFilter, this.filter);
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

    /**
     * The value is not limited to the SORT_ constants; isAscending only treats SORT_ASCENDING as
     * ascending.
     */
    public void setSortOrder(int sortOrder)
    {
        int oldVal = this.sortOrder;
        if (DEFAULT_MODE == 0)
        {
            if (oldVal == sortOrder)
            {
                return;
            }
            this.sortOrder = sortOrder;
        }
        fireIntChange(SORT_ORDER_PROPERTY, oldVal, this.sortOrder);
    }

    /**
     * Call this after the model's columns are known, because it reads the column name, class and
     * row-0 metadata at columnIndex. With DEFAULT_MODE 0, rebinding to a column with the same name
     * leaves the type and contexts untouched.
     */
    public void bindToColumn(TableModel tableModel, int columnIndex)
    {
        this.tableModel = tableModel;
        this.columnIndex = columnIndex;

        String oldName = getName();
        // A ColumnNamedModel supplies a stable identifier whose toString becomes the name; other
        // models use the display column name.
        setName(DEFAULT_MODE == 0 && this.tableModel instanceof ColumnNamedModel
            ? ((ColumnNamedModel) this.tableModel).getColumnIdentifier(columnIndex).toString()
            : this.tableModel.getColumnName(columnIndex));
        // Compared after setName so the check uses the name the model actually supplied.
        boolean sameName = ComponentUtils.areEqual(oldName, getName());
        if (DEFAULT_MODE != 0)
        {
            if (sameName)
            {
                updateEditorContext(null);
            }
            return;
        }
        if (sameName)
        {
            return;
        }
        // The column class from the model becomes the type, which later drives rendering and
        // formatting.
        setType(this.tableModel.getColumnClass(columnIndex));

        // Only a MetaTableModel can provide per-cell contexts. Row 0 is used as the sample for the
        // whole column, so a model with no rows may throw here.
        boolean isMeta = this.tableModel instanceof MetaTableModel;
        if (DEFAULT_MODE == 0 && isMeta)
        {
            try
            {
                // A failure in the converter lookup is swallowed, so the editor context lookup
                // below still runs.
                if (DEFAULT_MODE == 0 && !hasConverterContext)
                {
                    updateConverterContext(((MetaTableModel) this.tableModel).getCellMeta(0, columnIndex));
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                // A failure in the editor lookup ends the method, which is harmless because only
                // non-meta handling follows.
                if (DEFAULT_MODE == 0 && !hasEditorContext)
                {
                    updateEditorContext(((MetaTableModel) this.tableModel).getCellType(0, columnIndex));
                }
            }
            catch (Exception e)
            {
                return;
            }
        }

        // For plain models, contexts that were not set explicitly are cleared, so a context
        // derived from an earlier meta model does not linger after rebinding.
        if (DEFAULT_MODE == 0 && !isMeta && !hasConverterContext)
        {
            updateConverterContext(null);
        }
        if (DEFAULT_MODE == 0 && !isMeta && !hasEditorContext)
        {
            updateEditorContext(null);
        }
    }

    public TableModel getTableModel()
    {
        return tableModel;
    }

    public int getColumnIndex()
    {
        return columnIndex;
    }

    /**
     * With DEFAULT_MODE 0, only SORT_ASCENDING (1) counts as ascending. SORT_NONE (0) and
     * SORT_DESCENDING (-1) both report false.
     */
    public boolean isAscending()
    {
        if (DEFAULT_MODE == 0)
        {
            return getSortOrder() == SORT_ASCENDING;
        }
        return (getSortOrder() & SORT_ASCENDING) != 0;
    }

    /**
     * Starting from SORT_NONE, isAscending is false, so the toggle moves to SORT_ASCENDING rather
     * than to descending.
     */
    public void toggleSortOrder()
    {
        boolean ascending = isAscending();
        if (DEFAULT_MODE == 0)
        {
            ascending = !ascending;
        }
        setAscending(ascending);
    }

    /**
     * Two events are fired on a real change: sortOrder from setSortOrder, then the boolean
     * ascending property.
     */
    public void setAscending(boolean ascending)
    {
        boolean oldAscending = isAscending();
        if (oldAscending != ascending)
        {
            setSortOrder(DEFAULT_MODE == 0 ? (ascending ? SORT_ASCENDING : SORT_DESCENDING) : ascending ? 1 : 0);
            fireBooleanChange(PROPERTY_ASCENDING, oldAscending, ascending);
        }
    }

    public boolean isSorted()
    {
        return sorted;
    }

    public void setSorted(boolean sorted)
    {
        this.sorted = sorted;
    }

    /**
     * Identity is the column name only, so two properties for the same name are equal whatever
     * their other settings; two null names are also equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (DEFAULT_MODE == 0 && this == obj)
        {
            return true;
        }

        if (DEFAULT_MODE != 0 || obj != null)
        {
            if (DEFAULT_MODE == 0 && getClass() != obj.getClass())
            {
                return false;
            }

            ColumnProperty other = (ColumnProperty) obj;
            if (DEFAULT_MODE != 0 || name != null)
            {
                return name.equals(other.name);
            }
            else
            {
                return other.name == null;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Consistent with equals: hashing only the name, with null names mapped to 0.
     */
    @Override
    public int hashCode()
    {
        if (DEFAULT_MODE == 0 && name == null)
        {
            return 0;
        }
        return name.hashCode();
    }

    private String name;
    private String title;
    private String description;
    private Icon icon;
    private Class<?> type;
    private ColumnFilter valueSource;
    /**
     * Zero until a positive width is set, since setPreferredWidth rejects values of 0 or less.
     */
    private int preferredWidth = 0;
    private Object[] selectedPossibleValues;
    private Object[] deselectedPossibleValues;
    private boolean preferSelectedValues = false;

    protected TableModel tableModel;
    protected int columnIndex;
    protected CellRenderer converterContext;
    protected EditorContext editorContext;
    /**
     * True only after an explicit non-null setter call; bindToColumn reads these to decide whether
     * it may replace the contexts.
     */
    protected boolean hasConverterContext = false;
    protected boolean hasEditorContext = false;

    private boolean required = false;
    private boolean resizable = true;
    private boolean customizable = true;
    private boolean filterable = true;
    private boolean sortable = true;
    private boolean expandable = true;
    private boolean visible = true;
    private Filter2 filter;
    /**
     * New columns start ascending, so isAscending is true before any sort setting.
     */
    protected int sortOrder = SORT_ASCENDING;
    private boolean sorted;

    /**
     * Sort order constants: ascending 1, descending -1, none 0.
     */
    public static final int SORT_ASCENDING = 1;
    public static final int SORT_DESCENDING = -1;
    public static final int SORT_NONE = 0;
    public static final String PROPERTY_ASCENDING = "ascending";

    public static final String NAME_PROPERTY = "name";
    public static final String TITLE_PROPERTY = "title";
    public static final String DESCRIPTION_PROPERTY = "description";
    public static final String ICON_PROPERTY = "icon";
    public static final String TYPE_PROPERTY = "type";
    public static final String CONVERTER_CONTEXT_PROPERTY = "converterContext";
    public static final String EDITOR_CONTEXT_PROPERTY = "editorContext";
    public static final String FILTERABLE_PROPERTY = "filterable";
    public static final String SORTABLE_PROPERTY = "sortable";
    public static final String EXPANDABLE_PROPERTY = "expandable";
    public static final String VISIBLE_PROPERTY = "visible";
    public static final String CUSTOMIZABLE_PROPERTY = "customizable";
    public static final String SELECTED_POSSIBLE_VALUES_PROPERTY = "selectedPossibleValues";
    public static final String DESELECTED_POSSIBLE_VALUES_PROPERTY = "deselectedPossibleValues";
    public static final String FILTER_PROPERTY = "filter";
    public static final String SORT_ORDER_PROPERTY = "sortOrder";
    public static final String PREFER_SELECTED_VALUES_PROPERTY = "preferSelecetedValues";

}
