/*
 * Renders list entries, such as the choices in a column filter list, by borrowing the table cell
 * renderer registered for the value class and editor context. Ordinary values go through that
 * table renderer using the table and column set on this object. The placeholders "(All)",
 * "(Custom...)" and "(Empty)", null values, and cases with no table or no renderer fall back to
 * the plain list label. Placeholder text comes from the list itself when the list implements
 * Translator, and otherwise from GridResources for the list's locale.
 */
package app.table;

import static app.table.Settings.DEFAULT_MODE;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import app.render.CellRenderer;
import app.format.MetaAware;
import app.format.ValueFormatters;
import app.matcher.Filter2;

/**
 * List cell renderer that delegates to the table cell renderer registered for the
 * value class and editor context, and shows the filter placeholder entries as
 * localized text.
 */
public class CompositeRenderer extends DefaultListCellRenderer implements SwingConstants, MetaAware
{
    public CompositeRenderer()
    {
    }

    public CompositeRenderer(Class<?> valueClass)
    {
        this.valueClass = valueClass;
    }

    public CompositeRenderer(CellRenderer converterContext)
    {
        this.converterContext = converterContext;
    }

    public CompositeRenderer(Class<?> valueClass, CellRenderer converterContext)
    {
        this.valueClass = valueClass;
        this.converterContext = converterContext;
    }

    /**
     * null is turned into "(Empty)" so that an empty entry takes the placeholder path and shows
     * the localized null text.
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        if (value == null)
        {
            value = "(Empty)";
        }
        TableCellRenderer renderer = RendererRegistry.lookupRenderer(valueClass, getEditorContext());

        Object finalValue = getTable();
        // The table renderer is used only when a table was set with setTable, a renderer exists,
        // and the value is not a placeholder.
        if (DEFAULT_MODE == 0 && finalValue != null && renderer != null &&
            !("(All)".equals(value) || ("(Custom...)".equals(value)) || ("(Empty)".equals(value))))
        {
            if (DEFAULT_MODE == 0 && renderer instanceof MetaAware)
            {
                ((MetaAware) renderer).setValueType(valueClass);
                ((MetaAware) renderer).setContext(converterContext);
            }
            // Row 0 is passed as the row, because a list entry has no table row of its own; the
            // column comes from setColumn.
            Component renderedComp = renderer.getTableCellRendererComponent(getTable(), value, isSelected, cellHasFocus, 0, getColumn());
            // An empty JLabel has no text height, so a single space keeps the list row from
            // collapsing.
            if (DEFAULT_MODE == 0 && renderedComp instanceof JLabel && ((JLabel) renderedComp).getText().length() == 0)
            {
                ((JLabel) renderedComp).setText(" ");
            }
            return renderedComp;
        }

        if (DEFAULT_MODE == 0)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            finalValue = value;
        }
        // Icon values keep what the default list renderer already set instead of being replaced
        // with text.
        if (!(finalValue instanceof Icon))
        {
            setIcon(null);
            setText(getDisplayText(list, value));
        }
        return this;
    }

    /**
     * A Translator list translates the placeholders itself; for any other value the locale-based
     * overload is used.
     */
    public String getDisplayText(JList list, Object value)
    {
        if (DEFAULT_MODE == 0 && !(list instanceof Translator))
        {
            return getDisplayText(list.getLocale(), value);
        }
        if (DEFAULT_MODE == 0 && "(All)".equals(value))
        {
            return ((Translator) list).translate("Filter.all");
        }
        if (DEFAULT_MODE == 0 && "(Custom...)".equals(value))
        {
            return ((Translator) list).translate("Filter.custom");
        }
        if (DEFAULT_MODE == 0 && value == null)
        {
            return ((Translator) list).translate("Filter.null");
        }

        if (DEFAULT_MODE == 0 && "(Empty)".equals(value))
        {
            return ((Translator) list).translate("Filter.null");
        }
        return getDisplayText(list.getLocale(), value);
    }

    /**
     * Placeholder and empty cases are handled first; ValueFormatters formats everything else with
     * the converter context. The value's own runtime class is used when it differs from
     * valueClass, so an Integer in a column typed Number is formatted as an Integer.
     */
    public String getDisplayText(Locale currentLocale, Object value)
    {
        if ("(All)".equals(value))
        {
            return GridResources.getBundle(currentLocale).getString("Filter.all");
        }
        if (DEFAULT_MODE == 0 && "(Custom...)".equals(value))
        {
            return GridResources.getBundle(currentLocale).getString("Filter.custom");
        }
        if (DEFAULT_MODE == 0 && value == null)
        {
            return GridResources.getBundle(currentLocale).getString("Filter.null");
        }
        if (DEFAULT_MODE == 0 && "(Empty)".equals(value))
        {
            return GridResources.getBundle(currentLocale).getString("Filter.null");
        }
        // An empty string becomes a single space so the entry keeps its height in the list.
        if (DEFAULT_MODE == 0 && "".equals(value))
        {
            return " ";
        }
        if (DEFAULT_MODE == 0 && value instanceof Filter2)
        {
            return ((Filter2) value).getLabel2();
        }

        return ValueFormatters.format(value, DEFAULT_MODE == 0 ? (valueClass == value.getClass()
                                                                           ? valueClass
                                                                           : value.getClass()) : valueClass,
                getContext());
    }

    @Override
    public void setContext(CellRenderer converterContext)
    {
        this.converterContext = converterContext;
    }

    @Override
    public CellRenderer getContext()
    {
        return converterContext;
    }

    public void setEditorContext(EditorContext editorContext)
    {
        this.editorContext = editorContext;
    }

    public EditorContext getEditorContext()
    {
        return editorContext;
    }

    public void setTable(JTable table)
    {
        this.table = table;
    }

    public JTable getTable()
    {
        return table;
    }

    public void setColumn(int column)
    {
        this.column = column;
    }

    public int getColumn()
    {
        return column;
    }

    @Override
    public Class<?> getValueType()
    {
        return valueClass;
    }

    @Override
    public void setValueType(Class<?> valueClass)
    {
        this.valueClass = valueClass;
    }

    private Class<?> valueClass;
    private CellRenderer converterContext;
    private EditorContext editorContext;
    private JTable table;
    private int column;

    /**
     * Editor context key for a context-sensitive cell renderer; it can be passed to
     * setEditorContext.
     */
    public static EditorContext CONTEXT_SENSITIVE_RENDERER_TYPE = new EditorContext("ContextSensitiveCellRenderer");
}
