/*
 * Cell editor that edits a value by choosing from a fixed list shown in an EditableComboBox with
 * editing turned off. It follows the same pattern as ComboBox but extends ComboBase and works with
 * ComboHost. Each constructor turns its array, Vector or model into a ComboBoxModel with a value
 * type (Object.class by default). Both createComboBox overloads share one factory. setItems and
 * setContext later replace the items on the existing component.
 */
package app.table;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import app.color.ComboHost;
import app.color.EditableComboBox;
import app.render.CellRenderer;

public class ExComboBox extends ComboBase {

    private static final long serialVersionUID = 8782644932807074796L;


    /** Creates a default ExComboBox.
     *
     */
    public ExComboBox() {
        this(new Object[0]);
    }

    public ExComboBox(Object[] items) {
        this(items, Object.class);
    }

    public ExComboBox(Vector<?> items) {
        this(items, Object.class);
    }

    public ExComboBox(ComboBoxModel aModel) {
        this(aModel, Object.class);
    }

    public ExComboBox(Object[] items, Class<?> valueType) {
        super(new DefaultComboBoxModel(items), valueType);
    }

    public ExComboBox(Vector<?> items, Class<?> valueType) {
        super(new DefaultComboBoxModel(items), valueType);
    }

    public ExComboBox(ComboBoxModel aModel, Class<?> valueType) 
    {
        super(aModel, valueType);
    }

	@Override
	public ComboHost createComboBox(ComboBoxModel aModel, Class<?> valueType) {
        return createNonEditableComboBox(aModel, valueType);
    }

    @Override
    public ComboHost createComboBox() {
        return createNonEditableComboBox(null, null);
    }

	/**
	 * The no-argument createComboBox passes null for both model and value type.
	 */
	protected EditableComboBox createNonEditableComboBox(ComboBoxModel aModel, Class<?> valueType) {
		EditableComboBox comboBox = new EditableComboBox(aModel, valueType);
        comboBox.setEditable(false);
        return comboBox;
    }

    public void setItems(Object[] items) {
        ComboHost comboBox = getComboBox();
        // Without a component the items are discarded.
        if(comboBox == null) return;
        comboBox.setModel(new DefaultComboBoxModel<Object> (items));
        // The formatter is applied again after the model swap so the new items are shown with the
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
