package app.layout;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;

/**
 * A menu whose popup holds a component of its own (such as a colour chooser) rather than plain
 * items; the holder refreshes the menu's look after a choice and fires the menu's action.
 */
public class DropDownMenu extends JMenu {
	private static final long serialVersionUID = 1L;

	public DropDownMenu() {
		super();
		getPopupMenu().addPopupMenuListener(new MenuPopupListener(this));
	}

	/** Shows a changed icon or text: the menu is laid out and painted again. */
	public void refresh() {
		revalidate();
		repaint();
	}

	/** Tells the menu's action listeners of a choice made in its popup. */
	@Override
	public void fireActionPerformed(ActionEvent event) {
		super.fireActionPerformed(event);
	}
}
