/*
 * Action that resets state through PlatformLookCheck.reset and then refreshes the given container.
 */
package app.layout;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.platform.PlatformLookCheck;

final class ResetLayoutAction extends AbstractAction
{

	ResetLayoutAction(Container container)
	{
		this.container = container;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		PlatformLookCheck.reset();
		DockUtil.refresh(container);
	}

	private static final long serialVersionUID = 7329857403026223556L;
	final Container container;
}
