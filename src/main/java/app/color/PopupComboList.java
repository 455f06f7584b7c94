package app.color;

import javax.swing.ComboBoxModel;
import javax.swing.JList;

import app.render.CellRenderer;
import app.format.ValueFormatter;

/**
 * Popup list of a {@link BaseComboBox}.
 */
class PopupComboList<E> extends ObjectComboBox<E> {
	
	/** The list model. */
	final ComboBoxModel listModel;
	
	/** The combo. */
	final BaseComboBox combo;

	/**
	 * Instantiates a new popup combo list.
	 *
	 * @param combo the combo
	 * @param model the model
	 * @param type the type
	 * @param formatter the formatter
	 * @param renderer the renderer
	 * @param listModel the list model
	 */
    PopupComboList(BaseComboBox combo, ComboBoxModel model,Class<?> type, ValueFormatter formatter, CellRenderer renderer, ComboBoxModel listModel) {
        super(model,type,formatter,renderer);
        this.combo=combo;
        this.listModel=listModel;
    }
    
    /**
     * Creates the list, preferring the one the combo provides.
     *
     * @param model the model
     * @return the list
     */
    @Override
    protected JList createList(ComboBoxModel model) {
    	// A non-null list from the combo replaces the default one, so the combo decides the list
    	// class and model wiring.
    	JList list=combo.createPopupList(model);
    	if(list != null) {
    		return list;
    	}
        return super.createList(model);
    }

	/**
	 * Configure list.
	 *
	 * @param list the list
	 */
	@Override
	protected void configureList(JList list) {
    	// Alignment is copied before super.configureList so the list is set up with the combo's
    	// alignment.
    	this.setHorizontalAlignment(combo.getHorizontalAlignment());
    	this.setVerticalAlignment(combo.getVerticalAlignment());
    	super.configureList(list);
    	// Added after the superclass setup, so this listener is registered after any listener the
    	// superclass adds.
    	list.getSelectionModel().addListSelectionListener(new PopupSelectionListener(this,list));
        // Runs last so the combo's own settings override the defaults set above.
        combo.configurePopupList(list);
    }
}
