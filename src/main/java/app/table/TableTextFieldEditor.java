/*
 * A text-field cell editor that converts between cell values and text. It uses the formatter when
 * one is set and otherwise ValueFormatters with the value type and context. One field is built in
 * the constructor and returned for every cell. Pressing Enter fires an action event that stops
 * editing, and the editor mode decides whether the text can be changed.
 */
package app.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.DefaultCaret;

import app.format.ValueFormatters;
import layout.store.ComponentUtils;
import app.platform.PlatformLookCheck;

public class TableTextFieldEditor extends ContextSensitiveCellEditor implements ActionListener, TableCellEditor {

	private static final long serialVersionUID = -4061167864488262595L;

	protected JTextField textField;

	public TableTextFieldEditor(Class<?> valueType) {
		super();
		// The value type is set before createTextField runs, which subclasses can override.
		this.setValueType(valueType);
		this.textField = this.createTextField();
		// Registering this editor as listener makes the field's action event end editing through
		// actionPerformed.
		this.textField.addActionListener((ActionListener) this);
	}

	protected void applyBorder() {
		this.textField.setBorder(emptyBorder);
	}

	protected JTextField createTextField() {
		JTextField textField = new EditorTextField(this);
		// Under the Aqua look and feel the field gets a plain DefaultCaret in place of the
		// installed one.
		if ((PlatformLookCheck.isLookAndFeel("apple.laf.AquaLookAndFeel")
						|| PlatformLookCheck.isLookAndFeel("com.apple.laf.AquaLookAndFeel")))
			textField.setCaret(new DefaultCaret());
		return textField;
	}

	@Override
	public Object getCellEditorValue() {
		return ((this.getFormatter() != null) ? this.getFormatter().parse(this.textField.getText(), this.getContext())
				: ValueFormatters.parse(this.textField.getText(), this.getValueType(), this.getContext()));
	}

	public void setEditorValue(Object value) {
		// A missing formatter, or one returning null, falls back to ValueFormatters; a null result
		// there shows as an empty field.
		String sValue = ((this.getFormatter() != null) ? this.getFormatter().format(value, this.getContext()) : null);
		if (sValue == null)
			sValue = ValueFormatters.format(value, this.getValueType(), this.getContext());
		if (sValue == null)
			sValue = "";
		this.textField.setText(sValue);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Styling is copied from the table only when one is given, while the value is set either
		// way.
		if (table != null) {
			this.applyBorder();
			ComponentUtils.applyStyle(this.textField, table.getBackground(), table.getForeground(), table.getFont());
		}
		this.setEditorValue(value);
		if (this.textField != null) {
			// Mode 0 leaves editability unchanged; mode 3 makes the field editable, and any other
			// mode, such as 2, makes it read-only.
			if (this.getMode() != 0) {
				this.textField.setEditable((this.getMode() == 3));
			}
		}
		return this.textField;
	}

	public JTextField getTextField() {
		return this.textField;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.stopCellEditing();
	}

	@Override
	public boolean acceptsMode(int newMode) {
		// Only modes 0, 2 and 3 are accepted.
		switch (newMode) {
			case 0:
			case 2:
			case 3:
				return true;
			default:
				return false;
		}
	}

}
