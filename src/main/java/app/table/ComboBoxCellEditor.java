package app.table;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import app.color.ComboHost;
import app.color.BaseComboBox;
import app.render.CellRenderer;

/**
 * an editor for cells in a table using a combo box
 *
 */
public class ComboBoxCellEditor extends ComboBase
{
	private static final long serialVersionUID = 8029152700419361342L;

	/** 
	 * constructor with no initial items. clients can call the setItems method to set
	 * them.
	 */
	public ComboBoxCellEditor()
	{
		// Starts with an empty item array and Object[] as the value type. Items can be supplied
		// later through setItems.
		this(new Object[0]);
	}

	/** 
	 * constructor
	 * @param items the items for the combo box
	 */
	public ComboBoxCellEditor(Object[] items)
	{
		// Object[].class is the default value type for every constructor that takes no explicit
		// type.
		this(items, Object[].class);
	}

	/**
	 * constructor
	 * @param items
	 */
	public ComboBoxCellEditor(Vector<?> items)
	{
		this(items, Object[].class);
	}
	
	
	/**
	 * constructor
	 * @param model the model
	 */
	public ComboBoxCellEditor(ComboBoxModel model)
	{
		this(model, Object[].class);
	}
	
	/** 
	 * constructor
	 * @param items the items for the combo box
	 * @param valueType the type which is used for value storage
	 */
	public ComboBoxCellEditor(Object[] items, Class<?> valueType)
	{
		// comboBox already exists at this point. Its model and the null value type from
		// createComboBox are replaced here.
		comboBox.setModel(new DefaultComboBoxModel<Object>(items));
		comboBox.setValueType(valueType);
	}

	/**
	 * constructor
	 * @param items the items
	 * @param valueType the type which is used for value storage
	 */
	public ComboBoxCellEditor(Vector<?> items, Class<?> valueType)
	{
		comboBox.setModel(new DefaultComboBoxModel<Object>((Vector<Object>) items));
		comboBox.setValueType(valueType);
	}

	/**
	 * constructor
	 * @param model the model
	 * @param valueType the type which is used for value storage
	 */
	public ComboBoxCellEditor(ComboBoxModel model, Class<?> valueType)
	{
		comboBox.setModel(model);
		comboBox.setValueType(valueType);
	}

	/**
	 * returns a new core combo box. overwrite to provide your own implementations
	 * @return a combo box with an empty combo box model and null as value type
	 */
	@Override
	public ComboHost createComboBox()
	{
		// The model and value type are placeholders that the constructors overwrite.
		return newComboBox(new DefaultComboBoxModel<Object>(), null);
	}
	
	/**
	 * sets the model for the underlying combo box
	 * @param model
	 */
	public void setModel(ComboBoxModel model)
	{
		comboBox.setModel(model);
	}
	
	/**
	 * returns a new editable combo box. overwrite to provide your own implementations
	 * @param model the combo box model to use (can be null)
	 * @param valueType the value type of the editor or null
	 * @return an editable combo box with the given model and value type
	 */
	protected BaseComboBox newComboBox(ComboBoxModel model, Class<?> valueType)
	{
		BaseComboBox result = new BaseComboBox(model, valueType);
		// Editable, so the user can type values that are not in the item list.
		result.setEditable(true);
		return result;
	}
	
	/**
	 * sets the items in this combo box
	 */
	public void setItems(Object[] items)
	{
		ComboHost combo = getComboBox();
		if (combo == null)
		{
			// Silently ignored if no combo box exists yet.
			return;
		}
		combo.setModel(new DefaultComboBoxModel<Object>(items));
		// The formatter is set again after the new model is installed, so the new items are
		// displayed with the current formatter.
		combo.setFormatter(getFormatter());
	}

	/** {@inheritDoc} */
	@Override
	public void setContext(CellRenderer renderer)
	{
		super.setContext(renderer);
		// sets the items from the renderer
		if (renderer == null)
		{
			return;
		}
		Object value = renderer.getValue();
		// Only an Object[] value from the renderer is taken as the item list. Any other value
		// leaves the current items as they are.
		if (value instanceof Object[])
		{
			setItems((Object[]) renderer.getValue());
		}
	}
}
