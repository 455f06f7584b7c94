/*
 * Cell editor that edits a value by choosing from a fixed list shown in a non-editable
 * BaseComboBox. Each constructor turns its array, Vector or model into a ComboBoxModel with a
 * value type (Object.class by default) and hands both to ComboCellEditor. The editor builds its
 * component through newComboBox or createComboBox. setItems and setContext can later replace the
 * list on the existing component.
 */
package app.table;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import app.color.BaseComboBox;
import app.color.ComboBoxBase;
import app.render.CellRenderer;

public class ComboBox extends ComboCellEditor {

    private static final long serialVersionUID = 8782644932807074796L;

    /** Creates a default ComboBox.
     *
     */
    public ComboBox() {
        // An empty array gives an editor with no choices until setItems or setContext supplies
        // some.
        this(new Object[0]);
    }

    public ComboBox(Object[] items) {
        this(items, Object.class);
    }

    public ComboBox(Vector<?> items) {
        this(items, Object.class);
    }

    public ComboBox(ComboBoxModel aModel) {
        this(aModel, Object.class);
    }

    public ComboBox(Object[] items, Class<?> valueType) {
        super(new DefaultComboBoxModel(items), valueType);
    }

    public ComboBox(Vector<?> items, Class<?> valueType) {
        super(new DefaultComboBoxModel(items), valueType);
    }

    public ComboBox(ComboBoxModel aModel, Class<?> valueType) {
        super(aModel, valueType);
    }

    /**
     * @see app.table.ComboCellEditor#newComboBox(javax.swing.ComboBoxModel, java.lang.Class)
     */
    @Override
    public app.color.ComboBoxBase newComboBox(ComboBoxModel aModel, Class<?> valueType) {
        return createComboBox(aModel, valueType);
    }

    @Override
    public ComboBoxBase createComboBox() {
        return createComboBox(null, null);
    }

    /**
     * Single factory behind both creation paths. The no-argument createComboBox passes null for
     * both model and value type.
     */
    protected BaseComboBox createComboBox(ComboBoxModel aModel, Class<?> valueType) {
        BaseComboBox comboBox = new BaseComboBox(aModel, valueType);
        comboBox.setEditable(false);
        return comboBox;
    }

    public void setItems(Object[] items) {
        ComboBoxBase comboBox = getComboBox();
        // If no component exists yet, the new items are dropped rather than stored for later.
        if(comboBox == null) return;
        comboBox.setModel(new DefaultComboBoxModel(items));
        // The formatter is set again after the model swap so the new items are shown with the
        // editor's current formatter.
        comboBox.setFormatter(getFormatter());
    }

    @Override
    public void setContext(final CellRenderer cellRenderer) {
        super.setContext(cellRenderer);
        if(cellRenderer == null) {
            return;
        }
        Object value = cellRenderer.getValue();
        // Only an Object[] value replaces the list. Any other value, including null, leaves the
        // current items in place.
        if (value instanceof Object[])
            setItems((Object[])cellRenderer.getValue());
    }

}
