package app.color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A listener that can update the DateChooser if the model is changed.
 */
class ChangeForwarder implements ChangeListener
{
	ChangeForwarder(DateChooser owner)
	{
		super();
		
		// Get local reference
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		// do not fire events generated while the owner is adjusting
		if ( !owner.adjusting )
            ((DateRangeSelectionModel) owner.getSelectionModel() ).fireChange( new RangeChangeEvent( owner.getSelectionModel() ) );
	}
	
	final DateChooser owner;
}
