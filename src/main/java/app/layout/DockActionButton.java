/*
 * Caption label tied to a docking container, which may supply the listener that tracks its
 * action's property changes.
 */
package app.layout;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;

import layout.store.CaptionLabel;

class DockActionButton extends CaptionLabel {

	final DockingContainer owner;

	DockActionButton(DockingContainer owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}

	@Override
	protected PropertyChangeListener createActionPropertyChangeListener(Action action) {

		PropertyChangeListener pcl = owner.createButtonListener(this);
		// A null from the owner selects the inherited Swing listener instead.
		if (pcl == null) {
			pcl = super.createActionPropertyChangeListener(action);
		}
		return pcl;
	}
}
