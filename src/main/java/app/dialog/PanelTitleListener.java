package app.dialog;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

	/**
	 * Property change event on panel for single title change.
	 */
	class PanelTitleListener implements PropertyChangeListener {
		final JPanel panel;
		final OptionsDialog owner;

		/**
		 * Constructor.
		 * 
		 * @param panel JPanel
		 */
		PanelTitleListener(OptionsDialog form, JPanel panel) {
			this.owner = form;
			this.panel = panel;
		}

		/**
		 * Title property changed.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Cards are keyed by the item's path. After a title change the card must be re-added
			// under the new path, or show finds nothing.
			if (ActionItem.TITLE_PROPERTY.equals(evt.getPropertyName())) {
				// remap tab key string to new title
				for (int i = 0; i < panel.getComponentCount(); i++) {
					Component comp = panel.getComponent(i);
					// Visibility is read before removal so the card can be shown again under its
					// new name.
					boolean visible = comp.isVisible();
					Object src = evt.getSource();

					if (src instanceof ActionItem && comp == src) {
						// remove old item
						panel.remove(i);
						// add new item (with new name)
						ActionItem item = (ActionItem) src;
						String name = item.getPath();
						panel.add(item, name, i);
						item.setName(name);

						// refresh display
						owner.getContentPanel().repaint();
						if (visible) {
							owner.cardLayout.show(panel, name);
						}

						// Only the first component matching the source is remapped.
						return;
					}
				}
			}
		}
	}
