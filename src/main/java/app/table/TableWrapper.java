/*
 * Cell editor whose component is a non-editable ComboPopup that shows rows from a TableModel. Both
 * factory methods return a blank ComboPopup and ignore any model or value type passed to
 * newComboBox. The constructor then gives the table model to that component, sets the value type
 * and keeps the model for getTableModel.
 */
package app.table;

import javax.swing.ComboBoxModel;
import javax.swing.table.TableModel;

import app.color.ComboBoxBase;
import app.color.ComboPopup;

public class TableWrapper extends ComboCellEditor
{
    private TableModel tableModel;

    private static final long serialVersionUID = -4623683654572285984L;

    public TableWrapper(TableModel tm)
    {
        this(tm, Object.class);
    }

    public TableWrapper(TableModel tm, Class<?> valueType)
    {
        ((ComboPopup)comboBox).setTableModel( tm );
        setValueType(valueType);
        tableModel = tm;
    }

    public TableModel getTableModel()
    {
        return tableModel;
    }

    /**
     * @see app.table.ComboCellEditor#newComboBox(javax.swing.ComboBoxModel, java.lang.Class)
     */
    @Override
    public app.color.ComboBoxBase newComboBox(ComboBoxModel aModel, Class<?> valueType)
    {
        // The ComboBoxModel and value type passed here are ignored. The table model reaches the
        // component later, through setTableModel in the constructor.
        return createBlankComponent();
    }

    /*
     * Creates a blank, non-editable ComboPopup in place of the default combo box.
     */
    @Override
    public ComboBoxBase createComboBox()
    {
        return createBlankComponent();
    }

    protected ComboPopup createBlankComponent()
    {
        ComboPopup c = new ComboPopup();
        c.setEditable(false);
        return c;
    }

    @Deprecated
    protected ComboPopup createComponent(TableModel tm, Class<?> valueType)
    {
        ComboPopup c = new ComboPopup(tm, valueType);
        c.setEditable(false);
        return c;
    }

}
