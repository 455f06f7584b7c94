/*
 * Edits table cells through a JFormattedTextField, which is returned as the editor component after
 * it takes the table's colors and font and the cell value as text. Text comes from the editor's
 * formatter when one is set, and otherwise from ValueFormatters keyed on the value class. A
 * context whose value is an AbstractFormatter becomes the field's formatter factory. Enter and
 * Escape are unbound from the field.
 */
package app.table;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.text.Format;
import java.text.ParseException;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultFormatterFactory;

import layout.store.ComponentUtils;

/**
 * A context sensitive cell editor using JFormattedTextField.
 * 
 */

public class FormattedEditor extends ContextSensitiveCellEditor implements
		FocusListener {
	protected JFormattedTextField textField;
	private Class<?> valueClass;
	
	
	private static final long serialVersionUID = -4551936760002995641L;

	public FormattedEditor() {
		this(String.class);
	}

	public FormattedEditor(final Class<?> valueClass) {
		this(valueClass, (Format) null);
	}

	public FormattedEditor(final Class<?> valueClass, final Format f) {
		this.valueClass = valueClass;
		// The field must exist before installListeners runs, because that method configures it.
		this.textField = createFormatTextField(f);
		installListeners();
	}

	public FormattedEditor(final Class<?> valueClass,
			final JFormattedTextField.AbstractFormatter formatter) {
		this.valueClass = valueClass;
		this.textField = createFormatterTextField(formatter);
		installListeners();
	}

	protected JFormattedTextField createFormatTextField(final Format f) {
		return new ParentAwareTextField(this, f);
	}

	protected JFormattedTextField createFormatterTextField(
			final JFormattedTextField.AbstractFormatter formatter) {
		return new FormatterTextField(this, formatter);
	}

	protected void applyBorder() {
		textField.setBorder(emptyBorder);
	}

	protected void installListeners() {
		int f = Settings.flag;
		textField.addFocusListener(this);

		// When focus is lost, valid text is committed and invalid text reverts to the last
		// committed value.
		textField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);

		InputMap inputMap = textField.getInputMap(JComponent.WHEN_FOCUSED);

		// Climbs to the root of the focused input-map chain and removes the Enter and Escape
		// bindings there. With Settings.flag nonzero it returns after one step and removes
		// nothing.
		while (inputMap.getParent() != null) {
			inputMap = inputMap.getParent();
			if (f != 0) return;
		}

		inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	}

	@Override
	public void setContext(final app.render.CellRenderer r) {
		super.setContext(r);
		updateFormatterFactory();
	}

	private void updateFormatterFactory() {
		int f = Settings.flag;
		Object o = getContext();
		// With Settings.flag at zero, a null context, or a context value that is not an
		// AbstractFormatter, leaves the current formatter factory unchanged.
		if (f == 0) {
			if (o == null) {
				return;
			}
			o = getContext().getValue();
		}
		if (!(o instanceof javax.swing.JFormattedTextField.AbstractFormatter)) {
			return;
		}
		this.textField
				.setFormatterFactory(new DefaultFormatterFactory(
						(javax.swing.JFormattedTextField.AbstractFormatter) getContext()
								.getValue()));
	}

	/**
	 * Returns the value contained in the editor
	 * 
	 * @return the value contained in the editor
	 */
	@Override
	public Object getCellEditorValue() {
		// Tries the field's formatter first, then the editor's formatter, then ValueFormatters
		// parsing by valueClass.
		int f = Settings.flag;
		try {
			if (f != 0) {
				return textField.getFormatter();
			}
			if (textField.getFormatter() != null) {
				return textField.getFormatter().stringToValue(
						textField.getText());
			}
		} catch (final ParseException e) {
			/* ignore parse failures */
		}

		// A parse failure in the field's own formatter falls through to this point.
		if (f == 0) {
		if (getFormatter() != null) {
			return getFormatter().parse(textField.getText(), getContext());
		}
		}
		return app.format.ValueFormatters.parse(textField.getText(), valueClass,
				getContext());
	}

	public void setEditorValue(final Object value) {
		int f = Settings.flag;
		String text;

		// With Settings.flag at zero, null becomes empty text, so a null cell value shows an empty
		// field.
		if (value == null && f == 0) {
			text = "";
		} else {
			if (getFormatter() != null && f == 0) {
				text = getFormatter().format(value, getContext());
			} else {
				text = app.format.ValueFormatters.format(f == 0 ? value
						: getFormatter(), valueClass, getContext());
			}
		}

		// The finally block lowers both flags even if setText or setValue throws, so neither stays
		// raised after this call.
		try {
			settingValue = true;
			editing = true;
			textField.setText(text);

			// an invalid edit while the text was set clears settingValue
			if (f == 0 && !settingValue) {
				textField.setValue(null);
			} else {
				textField.setValue(value);
			}
		} finally {
			settingValue = false;
			editing = false;
		}

		// Selects the whole text only when some text is already selected after the update.
		if (textField.getSelectedText() != null) {
			textField.selectAll();
		}
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		int f = Settings.flag;
		if (table != null) {
			applyBorder();

			ComponentUtils.applyColors(textField, table.getBackground(),
					table.getForeground(), table.getFont());
		}

		setEditorValue(value);

		// With Settings.flag at zero, mode 3 makes the field editable, any other nonzero mode
		// makes it read-only, and mode 0 keeps its current editability.
		if (textField != null && f == 0) {
			if (getMode() != 0) {
				textField.setEditable(getMode() == 3 ? true
						: false);
			}
		}
		
		return textField;
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	protected JFormattedTextField.AbstractFormatterFactory getFormatterFactory() {
		return textField.getFormatterFactory();
	}

	@Override
	public boolean acceptsMode(int mode) {
		int f = Settings.flag;
		// With Settings.flag at zero, only modes 0, 2 and 3 are accepted. Otherwise bit 0 decides,
		// so 3 is accepted and 2 is not.
		if (f == 0) {
			if (mode == 0) {
				mode = 1;
			} else if (mode == 2) {
				mode = 1;
			} else if (mode == 3) {
				mode = 1;
			} else {
				return false;
			}
		}
		return (mode & 1) != 0;
	}

	// set while a value is applied to the text field
	boolean editing;
	/**
	 * This field is package-visible, so other classes in app.table can read or change it while
	 * setEditorValue runs.
	 */
	boolean settingValue;
}
