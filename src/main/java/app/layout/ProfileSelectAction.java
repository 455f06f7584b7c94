/*
 * Action whose display name is the profile it selects; performing it makes that profile current
 * and refreshes the container.
 */
package app.layout;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.profile.ProfileManager;

final class ProfileSelectAction extends AbstractAction
{

	ProfileSelectAction(String s, Container container)
	{
		super(s);
		this.container = container;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		ProfileManager user = (ProfileManager)ProfileManager.getInstance();
		// "Name" is the Action.NAME key, which holds the label passed to the constructor.
		user.setCurrentProfile((String)getValue("Name"));
		DockUtil.refresh(container);
	}

	private static final long serialVersionUID = -3081613616829830963L;
	final Container container;

}
