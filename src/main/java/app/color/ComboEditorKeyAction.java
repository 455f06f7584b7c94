/*
 * Key action that, while the host's popup is showing, replays its keystroke first on the editor
 * component and then on the input component, so the key reaches those components' own bindings.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import layout.store.KeyAction;

public class ComboEditorKeyAction extends KeyAction {
	private static final long serialVersionUID = 5999374439334066208L;
	final ComboBoxBase comboBox;
	protected KeyStroke stroke;

	public ComboEditorKeyAction(ComboBoxBase comboBox, KeyStroke stroke2) {
		super();
		this.comboBox = comboBox;
		this.stroke = stroke2;
	}

	@Override
	public boolean dispatchKeyBinding(ActionEvent e) {
		if (this.comboBox.isPopupVisible()) {
			JComponent c = this.comboBox.getInputComponent();
			if (c != null) {
				// try the editor component's binding first, then the input component's
				Object o = this.comboBox.editorComponent.getInputMap().get(this.stroke);
				if (o == null) {
					o = this.comboBox.editorComponent.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(this.stroke);
				}
				Action a;
				// The binding key's string form becomes the action command; the first Action found
				// runs and the key counts as handled.
				if (o != null) {
					a = this.comboBox.editorComponent.getActionMap().get(o);
					if (a instanceof Action) {
						a.actionPerformed(new ActionEvent(this.comboBox.editorComponent, 0, o + ""));
						return true;
					}
				}

				o = this.comboBox.getInputComponent().getInputMap().get(this.stroke);
				if (o == null) {
					o = this.comboBox.getInputComponent().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(this.stroke);
				}

				if (o != null) {
					a = this.comboBox.getInputComponent().getActionMap().get(o);
					if (a instanceof Action) {
						a.actionPerformed(new ActionEvent(this.comboBox.getInputComponent(), 0, o + ""));
						return true;
					}
				}
			}
		}
		// Reached when the popup is hidden, there is no input component, or neither component has
		// an action for the stroke: the key is reported as not handled.
		return false;
	}
}
