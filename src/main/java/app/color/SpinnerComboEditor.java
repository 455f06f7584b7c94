/*
 * Editor that hosts the combo box's JSpinner and exposes the spinner's formatted text field as the
 * editable text. The constructor hooks the spinner and text field to the host: enabled changes,
 * text edits (which mark the text changed), document replacement, spinner value changes and the
 * inherited key bindings. Focus, action listeners, selection, editability and horizontal alignment
 * are delegated to the spinner's text field. Look-and-feel colors are copied from the spinner.
 */
package app.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

import layout.store.ComponentUtils;
import app.ui.BorderLookup;

public class SpinnerComboEditor extends ColorEditor implements DocumentListener {
	protected JSpinner spinner;
	final ComboBoxBase comboBox2;

	public SpinnerComboEditor(ComboBoxBase comboBox, Class itemClass) {
		super(comboBox, itemClass);
		this.comboBox2 = comboBox;
		if (this.comboBox2.isCompact()) {
			// Compact hosts use no gap between layout regions; others use 2 pixels.
			this.setLayout(new BorderLayout(0, 0));
		} else {
			this.setLayout(new BorderLayout(2, 2));
		}
		this.spinner = this.comboBox2.getSpinner();

		this.comboBox2.addPropertyChangeListener("enabled", new SpinnerEnabledListener(this, comboBox));
		this.getTextField2().getDocument().addDocumentListener(this);
		// The document listener is attached to the current document here. SpinnerDocumentListener
		// moves it when the spinner's text field replaces its document.
		this.getTextField2().addPropertyChangeListener("document", new SpinnerDocumentListener(this, comboBox));
		this.spinner.addChangeListener(new ValueSyncListener(this, comboBox));
		this.installKeyBindings(this.getTextField2());

		boolean adjustBorder;
		if (comboBox.isCompact()) {
			Object o = comboBox.getClientProperty("AbstractComboBox.isTableCellEditor");
			boolean isTableCellEditor = (o instanceof CellEditor);
			if (!isTableCellEditor) {
				boolean isTableCellRenderer = (comboBox instanceof TableCellRenderer);
				if (!isTableCellRenderer) {
					this.add(this.spinner, BorderLayout.CENTER);
					this.spinner.setOpaque(false);
					// When compact and neither a table cell editor nor a renderer, the spinner
					// keeps its own border.
					return;
				} else {
					adjustBorder = BorderLookup.getBoolean("AbstractComboBox.adjustBorder", true);
				}
			} else {
				adjustBorder = BorderLookup.getBoolean("AbstractComboBox.adjustBorder", true);
			}
		} else {
			adjustBorder = BorderLookup.getBoolean("AbstractComboBox.adjustBorder", true);
		}

		// The lookup defaults to true, so outside that case the spinner's border is stripped
		// unless the property turns this off.
		if (adjustBorder) {
			spinner.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}

		this.add(this.spinner, BorderLayout.CENTER);
		this.spinner.setOpaque(false);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// JPanel's constructor installs UI defaults, including font and colors, before the spinner
		// field is assigned, so these overrides must tolerate a null spinner.
		if (this.spinner == null) {
			return;
		}
		this.spinner.setFont(font);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		this.markTextChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		this.markTextChanged();
	}

	/**
	 * Attribute changes leave the text alone, so they do not mark it changed.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public boolean isOpaque() {
		// Reported opaque even though the spinner is not, so the panel paints the background
		// behind it.
		return true;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// Same guard as in setFont.
		if (this.spinner == null) {
			return;
		}
		this.spinner.setOpaque(false);

		Color c = this.getBackground();
		// Only look-and-feel default colors are replaced by the spinner's, so colors set by the
		// application survive a UI change.
		if (c != null && this.getBackground() instanceof UIResource) {
			this.setBackground(this.spinner.getBackground());
		}

		c = this.getForeground();
		if (c == null) {
			return;
		} else if (!(this.getForeground() instanceof UIResource)) {
			return;
		}
		this.setForeground(this.spinner.getForeground());
	}

	@Override
	public Component getEditorComponent() {
		return this.spinner;
	}

	@Override
	public void selectAll() {
		this.getTextField2().selectAll();
	}

	@Override
	public void addActionListener(ActionListener l) {
		this.getTextField2().addActionListener(l);
	}

	@Override
	public void removeActionListener(ActionListener l) {
		this.getTextField2().removeActionListener(l);
	}

	@Override
	public String getText2() {
		return this.getTextField2().getText();
	}

	@Override
	public void setText2(String s) {
		// Skipping unchanged text avoids document events that would mark the text as edited.
		if (!ComponentUtils.isEqual(this.getText2(), s)) {
			this.getTextField2().setText(s);
		}
	}

	@Override
	public void setEditable3(boolean view) {
		this.getTextField2().setEditable(view);
	}

	@Override
	public boolean isEditable2() {
		return this.getTextField2().isEditable();
	}

	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);

		if (this.spinner == null) {
			return;
		}
		// In compact mode the spinner keeps its own foreground.
		if (!this.comboBox2.isCompact()) {
			this.spinner.setForeground(fg);
		}
	}

	@Override
	public void requestFocus() {
		if (this.spinner.isVisible()) {
			this.spinner.requestFocus();
		} else {
			super.requestFocus();
		}
	}

	@Override
	public boolean requestFocusInWindow() {
		if (this.spinner.isVisible()) {
			return this.spinner.requestFocusInWindow();
		} else {
			return super.requestFocusInWindow();
		}
	}

	@Override
	public int getHorizontalAlignment() {
		return this.getTextField2().getHorizontalAlignment();
	}

	@Override
	public void setHorizontalAlignment(int alignment) {
		this.getTextField2().setHorizontalAlignment(alignment);
	}

	protected JFormattedTextField getTextField2() {
		// Requires the spinner's editor to be a JSpinner.DefaultEditor; any other editor makes
		// this cast throw.
		return ((JSpinner.DefaultEditor) this.spinner.getEditor()).getTextField();
	}
}
