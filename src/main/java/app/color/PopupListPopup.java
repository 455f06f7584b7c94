package app.color;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.UIManager;

import app.render.CellRenderer;
import app.format.ValueFormatter;

/**
 * Popup list of an {@link EditableComboBox}.
 */
class PopupListPopup extends ObjectComboBox {
	
	/** The list model. */
	final ComboBoxModel listModel;
	
	/** The combo. */
	final EditableComboBox combo;

	/**
	 * Instantiates a new popup list popup.
	 *
	 * @param combo the combo
	 * @param model the model
	 * @param type the type
	 * @param formatter the formatter
	 * @param renderer the renderer
	 * @param listModel the list model
	 */
    PopupListPopup(EditableComboBox combo, ComboBoxModel model,Class<?> type, ValueFormatter formatter, CellRenderer renderer, ComboBoxModel listModel) {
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
    	JList list=this.combo.createList(model);
    	if(list != null) {
    		// The combo keeps the created list so getPopupList can return it.
    		this.combo.popupList=list;
    		return list;
    	}
    	list=super.createList(model);
    	this.combo.popupList=list;
        return list;
    }

    /**
     * Configure list.
     *
     * @param list the list
     */
	@Override
	protected void configureList(JList list) {
    	super.configureList(list);
        // Colors and font are copied from the combo after the superclass setup so they win over
        // its defaults.
        list.setFont(combo.getFont());
        list.setForeground(combo.getForeground());
        list.setBackground(combo.getBackground());
        list.setSelectionForeground(UIManager.getColor("ComboBox.selectionForeground"));
        list.setSelectionBackground(UIManager.getColor("ComboBox.selectionBackground"));
        // Border removed so the list sits flush inside the popup.
        list.setBorder(null);
        list.getSelectionModel().addListSelectionListener(new PopupItemSelectionListener(this,list));
        // Called last so the combo's configureList gets the final word on the font.
        combo.configureList(list);
    }
}
