/*
 * Shows the Port Success message over the porter's card panel; PortTask runs it only after
 * copyProject returns true.
 */
package app.porter;

import javax.swing.JOptionPane;

class SuccessNotifier implements Runnable
{
	final PorterFrame owner;
	
	SuccessNotifier(PorterFrame owner)
	{
		this.owner = owner;
	}
	
	public void run()
	{
		JOptionPane.showMessageDialog(owner.cardPanel,
		"Project is ported.",
		"Port Success",
		JOptionPane.INFORMATION_MESSAGE);
	}
}
