package app.color;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Editor of an editable combo: a text field showing the formatted value. Typing marks the text
 * as changed, so getItem parses it; text that does not parse is kept as the raw entry.
 */
public class SwatchEditorBase extends ColorEditor {
	protected JTextField textField;
	protected JComponent editorComponent;
	private String rawItem;
	private boolean installed;

	public SwatchEditorBase(ComboHost comboBox, Class itemClass) {
		super(comboBox, itemClass);
		setLayout(new BorderLayout());
		setOpaque(false);
		this.textField = comboBox.createTextField();
		this.textField.setBorder(BorderFactory.createEmptyBorder());
		this.textField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				markTextChanged();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				markTextChanged();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				markTextChanged();
			}
		});
		this.editorComponent = this.textField;
		add(this.textField, BorderLayout.CENTER);
	}

	/** Installs the key bindings on the text field once the editor is shown in its combo. */
	@Override
	public void addNotify() {
		super.addNotify();
		if (!this.installed) {
			this.installed = true;
			installComponent(this.editorComponent);
		}
	}

	protected void installComponent(JComponent component) {
		installKeyBindings(component);
	}

	protected String formatValue(Object value) {
		return formatItem(value);
	}

	@Override
	protected Object parseItem(String text) {
		Object value = super.parseItem(text);
		this.rawItem = value == null && text != null && text.length() > 0 ? text : null;
		return value;
	}

	/** Whether the last text typed did not parse as a value of the combo's type. */
	public boolean hasRawItem() {
		return this.rawItem != null;
	}

	public Object getRawItem() {
		return this.rawItem;
	}

	@Override
	public String getText2() {
		return this.textField.getText();
	}

	@Override
	public void setText2(String text) {
		this.textField.setText(text);
	}

	@Override
	public void setEditable3(boolean editable) {
		this.textField.setEditable(editable);
	}

	@Override
	public boolean isEditable2() {
		return this.textField.isEditable();
	}

	@Override
	public JComponent getEditorComponent() {
		return this;
	}

	@Override
	public void selectAll() {
		this.textField.selectAll();
	}

	@Override
	public void addActionListener(java.awt.event.ActionListener l) {
		this.textField.addActionListener(l);
	}

	@Override
	public void removeActionListener(java.awt.event.ActionListener l) {
		this.textField.removeActionListener(l);
	}
}
