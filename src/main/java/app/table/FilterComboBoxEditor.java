/*
 * Cell editor around a FilterComboBox whose items come from an array, a vector or a ready model,
 * with Object[].class as the default value class. Each constructor sets the model and value class
 * on the combo box. setContext can later swap the item list when the context's value is an Object
 * array, and setItems tries to keep the current value selected.
 */
package app.table;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import app.color.ComboBoxBase;
import app.color.FilterComboBox;
import app.render.CellRenderer;

public class FilterComboBoxEditor extends ComboCellEditor
{

	private static final long serialVersionUID = 7770729499063029583L;

	public FilterComboBoxEditor()
    {
        // The no-argument form starts with an empty item list.
        this(new Object[0]);
    }

    public FilterComboBoxEditor(Object aobj[])
    {
        this(aobj, Object[].class);
    }

    public FilterComboBoxEditor(Vector<?> vector)
    {
        this(vector, Object[].class);
    }

    public FilterComboBoxEditor(ComboBoxModel comboboxmodel)
    {
        this(comboboxmodel, Object[].class);
    }

    public FilterComboBoxEditor(Object aobj[], Class<?> class1)
    {
        comboBox.setModel(new DefaultComboBoxModel(aobj));
        comboBox.setValueType(class1);
    }

    public FilterComboBoxEditor(Vector<?> vector, Class<?> class1)
    {
        comboBox.setModel(new DefaultComboBoxModel(vector));
        comboBox.setValueType(class1);
    }

    public FilterComboBoxEditor(ComboBoxModel comboboxmodel, Class<?> class1)
    {
        comboBox.setModel(comboboxmodel);
        comboBox.setValueType(class1);
    }

    @Override
    public ComboBoxBase createComboBox()
    {
        // Built with a null model and a null class, which the constructors then fill in.
        return createComboBox(null, null);
    }

    public void setModel(ComboBoxModel comboboxmodel)
    {
        comboBox.setModel(comboboxmodel);
    }

    public void setValueClass(Class<?> class1)
    {
        comboBox.setValueType(class1);
    }

    protected FilterComboBox createComboBox(ComboBoxModel comboboxmodel, Class<?> class1)
    {
        return new FilterComboBox(comboboxmodel, class1);
    }

    public void setItems(Object aobj[])
    {
        ComboBoxBase comboboxbase = getComboBox();
        // With no combo box there is nothing to update, so the items are dropped.
        if(comboboxbase == null)
        {
            return;
        } else
        {
            // The current value is captured before the model is replaced so that it can be
            // selected again in the new list.
            Object obj = getCellEditorValue();
            comboboxbase.setModel(new DefaultComboBoxModel(aobj));
            comboboxbase.setSelectedItem(obj);
            return;
        }
    }

    @Override
    public void setContext(CellRenderer editcontext)
    {
        // The superclass is always updated first, even for a null context.
        super.setContext(editcontext);
        if(editcontext == null)
        {
            return;
        } else
        {
            Object obj = editcontext.getValue();
            // Only an Object[] value replaces the items; any other value leaves the current list
            // in place.
            if(obj instanceof Object[])
                setItems((Object[])editcontext.getValue());
            return;
        }
    }
}
