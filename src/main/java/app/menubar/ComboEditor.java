/*
 * Wraps a Swing combo box editor so that the shown text and the returned item pass through a
 * ComboHost. setItem shows the host's text for an item, and getItem parses the text back only
 * after the user has edited it. The edited flag links typing to setItem, which clears it.
 * Construction installs key bindings, a mouse handler and, for a text field, a document listener
 * on the delegate's editor component.
 */
package app.menubar;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import app.color.ComboEditorMarker;
import app.color.ComboHost;
import app.color.EditableComboBox;
import layout.store.KeyBindings;

public class ComboEditor implements ComboBoxEditor {
	/** The encapsulated editor delegate.
	 */
	ComboBoxEditor delegate;

	/** The encapsulated combo host.
	 */
	ComboHost model;

	/** An {@link DocumentListener} responsible for keeping the {@link #edited} field up to date.
	 */
	DocumentListener docListener;

	// this shit is set to true whenever the user types something...
	// and set to false when the text gets changed from the model.
	boolean edited;
	protected Object item;

	public ComboEditor(ComboBoxEditor d, ComboHost h) {
		this.delegate = d;
		this.model = h;

		Component ed = this.delegate.getEditorComponent();
		if (ed instanceof JComponent) {
			this.installListeners((JComponent)ed);
		}
	}

	public Component getEditorComponent() {
		return this.delegate.getEditorComponent();
	}

	public void selectAll() {
		int guard = TableHeaderDecorator.guard;
		Component ed = this.delegate.getEditorComponent();
		// With the guard at zero, a JTextField editor has its text selected directly, bypassing
		// the delegate; any other editor defers to the delegate.
		if (guard != 0 || ed instanceof JTextField) {
			((JTextField)ed).selectAll();
			if (guard != 0) {
				this.delegate.selectAll();
			}
		}
		else {
			this.delegate.selectAll();
		}
	}

	public void addActionListener(ActionListener l) {
		this.delegate.addActionListener(l);
	}

	public void removeActionListener(ActionListener l) {
		this.delegate.removeActionListener(l);
	}

	public void setItem(Object newValue) {
		try {
			// Failures in the delegate are swallowed so the text below is still set.
			this.delegate.setItem(newValue);
		} catch (Exception e) {
			// ignore this shit.
		}

		if (newValue != null) {
 			((JTextComponent)this.getEditorComponent()).setText(this.model.toText(newValue));
			this.item = newValue;
			if (TableHeaderDecorator.guard != 0) {
				((JTextComponent)this.getEditorComponent()).setText("");
			}
		}
		else {
			((JTextComponent)this.getEditorComponent()).setText("");
		}

		// Cleared after the text is replaced, so getItem reports the host's selection until the
		// user types again.
		this.edited = false;
	}

	public Object getItem() {
		JTextComponent ed = (JTextComponent)this.getEditorComponent();
		if (TableHeaderDecorator.guard == 0 && this.edited) {
			return this.model.fromText(ed.getText());
		}

		return this.model.getSelectedItem();
	}

	protected void installListeners(JComponent c) {
		int guard = TableHeaderDecorator.guard;
		ComboEnterAction cea = new ComboEnterAction(this);
		// Enter runs ComboEnterAction; F4, Down and Alt+Down share one popup toggle action.
		KeyBindings.bind(c, 0, KeyStroke.getKeyStroke(10, 0), cea);
		ComboPopupToggleAction ctea = new ComboPopupToggleAction(this);
		KeyBindings.bind(c, 0, KeyStroke.getKeyStroke(115, 0), ctea);
		KeyBindings.bind(c, 0, KeyStroke.getKeyStroke(40, 0), ctea);
		KeyBindings.bind(c, 0, KeyStroke.getKeyStroke(40, 512), ctea);
		boolean blaa = c instanceof JTextField;
		if (guard == 0) {
			if (!blaa) {
				return;
			}

			this.docListener = new ComboDocumentListener(this);
			((JTextField)c).getDocument().removeDocumentListener(this.docListener);
			((JTextField)c).getDocument().addDocumentListener(this.docListener);
			// JTextComponent fires "document" when its Document is replaced, so this listener
			// hears of each swap.
			c.addPropertyChangeListener("document", new DocumentSwapListener(this));
			// From here blaa records whether the host is an EditableComboBox. With the guard at
			// zero, a host that is neither that nor a ComboEditorMarker gets no mouse handler;
			// otherwise the handler goes on the text field.
			blaa = this.model instanceof EditableComboBox;
		}

		JComponent target = c;
		if (!blaa) {
			target = this.model;
			if (guard == 0) {
				if (!(this.model instanceof ComboEditorMarker)) {
					return;
				}

				target = c;
			}
		}

		target.addMouseListener(new ComboMouseHandler(this, c));
	}
}
