/*
 * Edits a boolean cell with a centred JCheckBox that commits as soon as it is toggled. The editor
 * component is styled from the table's selection or normal colours. The value is then set with the
 * item listener removed, and the listener is re-added afterwards. itemStateChanged then stops
 * editing on the first toggle.
 */
package app.table;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import layout.store.ComponentUtils;
import app.ui.BorderLookup;

/**
 *         provides a checkbox celleditor.
 */
public class CheckBoxCellEditor extends ContextSensitiveCellEditor implements
		ItemListener, TableCellEditor {

	public static EditorContext RENDERER_KEY = new EditorContext("CheckBox");
	protected JCheckBox checkBox;

	
	private static final long serialVersionUID = -4447001569059923173L;

	public CheckBoxCellEditor() {
		super();
		// createCheckBox must run before configureCheckBox, because the configure hook works on
		// the field it fills.
		checkBox = createCheckBox();
		configureCheckBox();
	}

	protected JCheckBox createCheckBox() {
		return new JCheckBox();
	}

	protected void configureCheckBox() {
		checkBox.setHorizontalAlignment(JCheckBox.CENTER);
	}

	@Override
	public Object getCellEditorValue() {
		return checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
	}

	public void setValue(Object value) {
		// Only Boolean.TRUE selects the box: null, Boolean.FALSE or a String "true" all leave it
		// unchecked.
		checkBox.setSelected(Boolean.TRUE.equals(value));
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		if (table != null) {
			configureBorder();
			if (isSelected) {
				ComponentUtils.applyStyle(checkBox,
						table.getSelectionBackground(),
						table.getSelectionForeground(), table.getFont());
			} else {
				ComponentUtils.applyStyle(checkBox, table.getBackground(),
						table.getForeground(), table.getFont());
			}
		}
		// The value is set while the listener is off, so setting it does not end editing.
		checkBox.removeItemListener(this);
		setValue(value);
		// With a null table the listener stays off, so toggling the box will not stop editing.
		if (table != null) {
			checkBox.addItemListener(this);
		}
		return checkBox;
	}

	protected void configureBorder() {
		checkBox.setOpaque(true);
		checkBox.setBorder(BorderLookup
				.getBorder("Table.focusCellHighlightBorder"));
	}

	@Override
	public boolean stopCellEditing() {
		// release the armed state of the checkbox model
		checkBox.getModel().setArmed(false);
		return super.stopCellEditing();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// When the editor is disabled, a toggle leaves editing open.
		boolean itmchange = isEnabled();
		if (itmchange) {
			// Removing the listener first keeps later item events from calling stopCellEditing
			// again.
			checkBox.removeItemListener(this);
			this.stopCellEditing();
		}
	}
}
