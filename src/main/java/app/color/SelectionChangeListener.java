package app.color;

class SelectionChangeListener implements RangeChangeListener {
    final DateChooserGroup owner;

	SelectionChangeListener(DateChooserGroup owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * A source that is not a DateRangeSelectionModel is passed on as null, which the owner treats as no
	 * range.
	 */
	public void valueChanged(RangeChangeEvent evt) {
		// Pass on the new range, or none
		if(evt.getSource() instanceof DateRangeSelectionModel)
			(owner).applyRange((DateRangeSelectionModel)evt.getSource());
		else 
			(owner).applyRange(null);
	} 
}
