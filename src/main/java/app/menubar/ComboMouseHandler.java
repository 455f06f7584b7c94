/*
 * Reacts to a double click on an enabled, clickable combo by opening or showing its editor over
 * the given component. A selectable EditableComboBox gets openEditor; any other model that is a
 * ComboEditorMarker gets showEditor, but only while its editor is already open. Single or triple
 * clicks and disabled or non-clickable models do nothing.
 */
package app.menubar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import app.color.ComboEditorMarker;
import app.color.EditableComboBox;

class ComboMouseHandler extends MouseAdapter {
	final ComboEditor owner;
	final JComponent component;

	ComboMouseHandler(ComboEditor o, JComponent component) {
		owner = o;
		this.component = component;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		int mode = Flags2.mode;
		int state = owner.model.isEnabled() ? 1 : 0;
		if (mode == 0) {
			if (state == 0) {
				return;
			}
			state = owner.model.isClickable() ? 1 : 0;
		}
		if (mode == 0) {
			if (state == 0) {
				return;
			}
			state = e.getClickCount();
		}
		if (mode == 0) {
			if (state != 2) {
				return;
			}
			state = owner.model instanceof EditableComboBox ? 1 : 0;
		}
		// An EditableComboBox that is not selectable falls through to the ComboEditorMarker check
		// instead of stopping.
		if (mode == 0) {
			if (state != 0) {
				state = ((EditableComboBox) owner.model).isSelectable() ? 1 : 0;
				if (mode == 0) {
					if (state != 0) {
						((EditableComboBox) owner.model).openEditor(component, 40);
						if (mode == 0) {
							return;
						}
					}
					state = owner.model instanceof ComboEditorMarker ? 1 : 0;
				}
			} else {
				state = owner.model instanceof ComboEditorMarker ? 1 : 0;
			}
		}
		ComboEditorMarker c;
		if (mode == 0) {
			if (state == 0) {
				return;
			}
			c = (ComboEditorMarker) owner.model;
			if (mode != 0) {
				c.showEditor(component, 40);
				return;
			}
			state = c.isEditorOpen() ? 1 : 0;
		}
		if (state == 0) {
			return;
		}
		c = (ComboEditorMarker) owner.model;
		c.showEditor(component, 40);
	}
}
