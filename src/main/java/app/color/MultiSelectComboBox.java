package app.color;

import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionListener;

import app.render.CellRenderer;
import layout.store.ExtendedList;

//////////////////////////////////////////////////////////////////////////////// MultiSelectComboBox
// Wrapper class for the ExtendedList that behaves like a drop down
// multiple select list.
//
public class MultiSelectComboBox extends SelectableComboBox {
	public MultiSelectComboBox() { }
	public MultiSelectComboBox(Action primaryAction, Action secondaryAction) {
		super(primaryAction, secondaryAction);
	}
    public MultiSelectComboBox(Object[] items, Class<?> selectionClass) {
    	super(items, selectionClass);
	}
    public MultiSelectComboBox(Object[] items, Class<?> selectionClass, Action primaryAction, Action secondaryAction) {
    	super(items, selectionClass, primaryAction, secondaryAction);
	}
    public MultiSelectComboBox(Vector<?> items, Class<?> selectionClass) {
		super(items, selectionClass);
	}	
    public MultiSelectComboBox(Vector<?> items, Class<?> selectionClass, Action primaryAction, Action secondaryAction) {
		super(items, selectionClass, primaryAction, secondaryAction);
	}	
	public MultiSelectComboBox(ComboBoxModel dataModel, Class<?> selectionClass) {
		super(dataModel, selectionClass);
	}	
	public MultiSelectComboBox(ComboBoxModel dataModel, Class<?> selectionClass, Action primaryAction, Action secondaryAction){
		super(dataModel, selectionClass, primaryAction, secondaryAction);
	}
	public MultiSelectComboBox(ComboBoxModel model, Class<?> selectionClass, CellRenderer renderer) {
		super(model, selectionClass, renderer);
	}	
	public MultiSelectComboBox(ComboBoxModel dataModel, Class<?> repClass, CellRenderer renderer, Action primaryAction, Action secondaryAction){
		super(dataModel, repClass, renderer, primaryAction, secondaryAction);
	}

    // Factory method to create the popup list of the combo.
    protected JList createList(ComboBoxModel dataModel) {
		// Wrap the model 
		listModel = wrapModel(toListModel(dataModel));
		
		// Now create the extended list
		return new ComboPopupList(this, listModel);
    }    
    
    protected void configureList(JList list) {
    	super.configureList(list);
		// Auto-scroll is turned off only for an ExtendedList, so the popup does not scroll when
		// the selection is set programmatically.
		if(list instanceof ExtendedList)
		    ((ExtendedList)list).setAutoScroll(false);
    }

    // Points to the list of values stored in the editor component
    protected Object[] getItems() { return ((ExtendedList)list).getValues(); }
    
	// Prevent other listeners of the list selection model from executing
	// based on changes to the selection made by this object.
	protected void rebindListeners() {
		// Remove the list listeners and the selection model listeners,
		// pump the selection and then restore them
		int i = 0;
		// Both the list listeners and the item selection model listeners are removed, because
		// either set would otherwise react to the pumped selection.
		ListSelectionListener listener = null;
		// Remove the list listeners
		ListSelectionListener[] listeners = list.getListSelectionListeners();
		for(i = 0; i < listeners.length; i++) {listener = listeners[i]; list.removeListSelectionListener(listener); }
		// And the selection model listeners
		ListSelectionListener[] modelListeners = ((ExtendedList)list).getItemSelectionModel().getListSelectionListeners();
		for(i = 0; i < modelListeners.length; i++) { listener = modelListeners[i]; ((ExtendedList)list).getItemSelectionModel().removeListSelectionListener(listener); }
		// The finally block restores every listener even if setting the selection throws. They are
		// re-added in their original order.
		try {
			// Pump the selection
			setSelectedValue(comboModel.getSelectedItem(), false);
		} finally {
			// Restore the list listeners
			for(i = 0; i < listeners.length; i++) { listener = listeners[i]; list.addListSelectionListener(listener); }
			// And the selection model listeners
			for(i = 0; i < modelListeners.length; i++) { listener = modelListeners[i]; ((ExtendedList)list).getItemSelectionModel().addListSelectionListener(listener); }
		}
	}
	
	/**
	 * Does nothing until the list exists. An array item selects each of its elements; any other
	 * item selects only itself.
	 */
	protected void setSelectedValue(Object item, boolean isSelected) {
		if(this.list == null)
			return;
		// We use a bracketing to avoid problems with the selection listeners
		ExtendedList			list = (ExtendedList)this.list;
		// The adjusting flag brackets the clear and the re-select, so listeners can treat them as
		// one change.
		list.getItemSelectionModel().setValueIsAdjusting(true);

		// First, clear any existing selection
		list.clearItemSelection();
		// A null item leaves the selection cleared.
		if(item != null) {
			// Now we toggle based on the supplied value
			if(!item.getClass().isArray())
				list.setItemSelected(item, true);
			else {
				for(int i = 0, length = Array.getLength(item); i < length; i++) {
					Object element = Array.get(item, i);
					// For arrays every element is selected.
					list.setItemSelected(element, true);
				}
			}
		}
		// This is not in a finally block, so an exception above leaves the model in the adjusting
		// state.
		list.getItemSelectionModel().setValueIsAdjusting(false);
	}
	
	// Marks this box as multi-select
    protected boolean isMultiSelect() { return true; }

}
