package app.color;

import java.awt.Font;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.plaf.UIResource;

import app.render.CellRenderer;
import layout.store.ComponentUtils;
import layout.store.ExtendedList;
import app.util.InstanceCounter;
import app.util.Verifier;

//////////////////////////////////////////////////////////////////////////////// FilterComboBox
// Implementation class for the combination combo box and filter list for other
// JComponent class implementations.
//
public class FilterComboBox extends PopupListHost {
    // Check the counter class and register this class with it
    static {
        try {
            // Class setup checks InstanceCounter's method count and exits the JVM if it differs or
            // the check throws.
            if (InstanceCounter.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        } catch (Exception e) {
            System.exit(-1);
        }
        // Registers this class with InstanceCounter only when Verifier does not report level 4.
        if (!Verifier.isVerified(4)) {
            InstanceCounter.register(FilterComboBox.class.getName(), 4);
        }
    }

    public FilterComboBox() {}
    public FilterComboBox(Object[] items) {
        super(items);
    }
    public FilterComboBox(Vector<?> items) {
        super(items);
    }
    public FilterComboBox(ComboBoxModel dataModel) {
        super(dataModel);
    }
	public FilterComboBox(Object[] items, Class<?> selectionClass) {
		super(items, selectionClass);
	}
	public FilterComboBox(Vector<?> items, Class<?> selectionClass) {
		super(items, selectionClass);
	}
	public FilterComboBox(ComboBoxModel dataModel, Class<?> selectionClass) {
		super(dataModel, selectionClass);
	}

	/**
	 * Builds the list combo that carries this box's primary and secondary actions.
	 */
	protected SelectableComboBox createModel(ComboBoxModel model, Class<?> selectionClass, CellRenderer renderer) {
		return new ComboListBridge(this, model, selectionClass, 
			renderer, getPrimaryAction(), getSecondaryAction());
	}
	
    // Overriden to take care of editors that represent more than a single value 
    // in the collection editor model.
    protected boolean valuesEqual(Object newVal, Object oldVal) {
        // Compare based on collection
        if(oldVal == null || newVal == null || !oldVal.getClass().isArray() ||
        		!newVal.getClass().isArray())
            return super.valuesEqual(newVal, oldVal);
        else
            return ComponentUtils.arraysEqual(newVal, oldVal, true);
    }
    
    // Carry a custom font over to the list and tie its selection model to this box
    protected void configureList(JList list) {
    	// A UIResource font comes from the look and feel, so only a font the caller set explicitly
    	// is copied to the list.
    	Font font = getFont();
    	if(font != null && !(font instanceof UIResource)) 
    		list.setFont(font);
    	// Selection mode and the filter listener apply only to an ExtendedList; other lists keep
    	// their defaults.
    	if(list instanceof ExtendedList) {
    		// Set the selection mode of the combo box to the list
    		((ExtendedList)list).getItemSelectionModel().setSelectionMode(getSelectionMode());
    		((ExtendedList)list).getItemSelectionModel().addListSelectionListener(new FilterSelectionListener(this, list));
    	}
    }
}
