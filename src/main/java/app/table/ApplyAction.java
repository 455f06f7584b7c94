/*
 * Swing action that forwards an action event to its toggle group, applying the group's values only
 * after the group reports valid input.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * applies the current toggle value
 */
class ApplyAction extends AbstractAction
{
	private static final long serialVersionUID = -3427833375790606717L;
	
	final ToggleGroup owner;

	/**
	 * constructor
	 */
	ApplyAction(ToggleGroup owner)
	{
		super();
		this.owner = owner;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Invalid input ends here, so nothing is applied.
		if (!owner.isInputValid())
		{
			return;
		}
		owner.apply();
	}
}
