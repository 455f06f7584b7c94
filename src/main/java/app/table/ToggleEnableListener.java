package app.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *
 * toggles the enable state of the fields in the toggle group when the check boxes change
 *
 */
class ToggleEnableListener implements ItemListener
{
	final ToggleGroup owner;

	/**
	 * constructor
	 */
	ToggleEnableListener(ToggleGroup owner)
	{
		this.owner = owner;
	}

	/**
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Both check boxes are read on every event, whichever box fired. The first check box
		// controls two fields and the second check box controls the third field.
		boolean enable = owner.enableCheckBox.isSelected();
		owner.firstField.setEnabled(enable);
		owner.secondField.setEnabled(enable);
		enable = owner.secondCheckBox.isSelected();
		owner.thirdField.setEnabled(enable);
	}
}
