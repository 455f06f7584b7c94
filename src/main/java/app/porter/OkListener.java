/*
 * Calls PorterFrame.portProject, which checks both paths and then ports, when OK is pressed.
 */
package app.porter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener
{
	final PorterFrame owner;
	
	OkListener(PorterFrame owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		owner.portProject();
	}
}
