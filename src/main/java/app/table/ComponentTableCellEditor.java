package app.table;

import java.awt.Component;

import javax.swing.JTable;

import app.color.ComboHost;
import app.color.ColorComboBox;
import layout.store.ComponentUtils;

/**
 * an editor for cells in a table..
 *
 */
public class ComponentTableCellEditor extends ComboBase
{
	private static final long serialVersionUID = 3712705172082218795L;

	/**
	 * @see app.table.ComboBase#createComboBox()
	 */
	@Override
	public ComboHost createComboBox()
	{
		ColorComboBox result = createEditorComponent();
		result.setEditable(true);
		return result;
	}
	
	/**
	 * returns a new colour combo box. overwrite to provide your own implementations
	 * @return a new component combo box
	 */
	protected ColorComboBox createEditorComponent()
	{
	  return new ColorComboBox();
	}

	/**
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		if (table != null)
		{
			// Table colors and font are applied only when a table is given. With a null table the
			// combo box keeps its previous look.
			configureComboBox();
			ComponentUtils.applyColorsAndFont(comboBox, table.getBackground(), table.getForeground(), table.getFont());
		}
		// The formatter and context are set before the value, so the value is shown with the
		// current cell's formatting.
		comboBox.setFormatter(getFormatter());
		comboBox.setContext(getContext());
		setValue(value);
		comboBox.setValue(value, false);
		// The listener is added only after the value is set, so setting the initial value does not
		// reach this editor as an action.
		comboBox.addActionListener(this);
		updateEditState();
		return comboBox;
	}
}
