/*
 * Swing action that closes its dialog through the dialog's docking manager and is labelled with
 * that manager's localized close text.
 */
package app.docking;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.AbstractAction;

public class CloseAction extends AbstractAction {
	final DockableDialog dialog;

	public CloseAction(DockableDialog dialog) {
		// Without a docking manager, the label comes from the resource bundle for the default
		// locale.
		super(dialog.getDockingManager() != null ?
				dialog.getDockingManager().getString("DockableFrameTitlePane.closeText") :
				ResourceHolder.getBundle(Locale.getDefault()).getString("DockableFrameTitlePane.closeText"));
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DockingUtil.closeDockable(dialog.getDockingManager(), dialog);
	}
}
