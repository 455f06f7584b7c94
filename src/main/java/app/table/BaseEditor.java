package app.table;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import app.color.BaseComboBox;
import app.color.ComboBoxBase;

/**
 * Combo cell editor over a list combo box: the items come from a combo box model, the edited
 * values are of the given type. Subclasses shape the combo box in
 * {@link #createComboBox(ComboBoxModel, Class)}.
 */
public class BaseEditor extends ComboCellEditor
{
    private static final long serialVersionUID = 1L;

    public BaseEditor(ComboBoxModel model)
    {
        this(model, null);
    }

    public BaseEditor(ComboBoxModel model, Class<?> type)
    {
        super(model, type);
    }

    public BaseEditor(Object[] items, Class<?> type)
    {
        this(new DefaultComboBoxModel<Object>(items), type);
    }

    @Override
    public ComboBoxBase createComboBox()
    {
        return createComboBox(new DefaultComboBoxModel<Object>(), null);
    }

    @Override
    public ComboBoxBase newComboBox(ComboBoxModel model, Class<?> type)
    {
        return createComboBox(model, type);
    }

    /**
     * Runs from the constructor, before subclass fields are set.
     * @return a list combo box over the model, of the value type (null: any)
     */
    @SuppressWarnings("unchecked")
    protected BaseComboBox createComboBox(ComboBoxModel comboboxmodel, Class<?> type)
    {
        return new BaseComboBox(comboboxmodel, type);
    }
}
