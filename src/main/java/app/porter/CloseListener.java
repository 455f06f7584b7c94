/*
 * Ends the whole program through PorterFrame.exitApplication, which calls System.exit(0), when
 * Close is pressed.
 */
package app.porter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
{
	final PorterFrame owner;
	
	CloseListener(PorterFrame owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		owner.exitApplication();
	}
}
