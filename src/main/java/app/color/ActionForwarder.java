package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener forwarding actions to the owner chooser. */
class ActionForwarder implements ActionListener
{
	ActionForwarder(DateChooser owner)
	{
		super();
		
		// Get local reference
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Every action refreshes the owner. The event itself is ignored.
		owner.refresh();
	}

	final DateChooser owner;
}
