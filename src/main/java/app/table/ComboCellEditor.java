/*
 * Abstract table cell editor built on a ComboBoxBase that subclasses supply through
 * createComboBox. getTableCellEditorComponent styles the box from the table, passes on the
 * formatter and context, selects the cell value, registers this editor as action, item and popup
 * listener, and sets editability from the current mode. Editing ends through stopCellEditing,
 * which commits the box, asks the superclass, then detaches the listeners and hides the popup. A
 * combo action or a popup cancel can trigger that while the editor is enabled, and the value is
 * read back from the combo editor's item.
 */
package app.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import app.color.ComboBoxBase;
import app.format.ValueFormatter;
import layout.store.ComponentUtils;

public abstract class ComboCellEditor extends ContextSensitiveCellEditor
                           implements ActionListener, ItemListener, PopupMenuListener, TableCellEditor {
	
	private static final long serialVersionUID = 6651517069720671794L;
	
	/**
	 * Created once in a constructor and reused for each edited cell.
	 */
	protected ComboBoxBase comboBox;
	
	
	public ComboCellEditor(){
		super();
		
		comboBox = createComboBox();
	}
	
	/**
	 * The model and type reach only newComboBox, whose default here ignores them and calls
	 * createComboBox.
	 */
	public ComboCellEditor(ComboBoxModel model, Class<?> type){
		super();
		
		comboBox = newComboBox(model, type);
	}
	
	/**
	 * Sets a client property pointing at this editor and strips the borders of both the box and
	 * its inner editor component.
	 */
	protected void configureEditor(){
		comboBox.putClientProperty("AbstractComboBox.isTableCellEditor", this);
		comboBox.setBorder(ContextSensitiveCellEditor.emptyBorder);
		
		((JComponent)comboBox.getComboEditor().getEditorComponent()).setBorder(BorderFactory.createEmptyBorder());
	}
	
	abstract public ComboBoxBase createComboBox();
	
	/**
	 * Hook for subclasses that need the model or type; the default ignores both.
	 */
	public ComboBoxBase newComboBox(ComboBoxModel model, Class<?> type){
		return createComboBox();
	}
	
	// Implements the javax.swing.table.TableCellEditor interface
	public Component getTableCellEditorComponent(JTable table, Object value,
										    boolean isSelected, int row, int column) {
		// A null table skips configureEditor and the table colors, but the formatter, context,
		// value and listeners are still set.
		if(table != null) {
			configureEditor();
			ComponentUtils.applyTableColors(comboBox, table.getBackground(), table.getForeground(), table.getFont());
		}
		
		comboBox.setFormatter(this.getFormatter());
		comboBox.setContext(this.getContext());
		
		setSelectedValue(value);
		
		// Listener arrays are checked by identity before adding, so opening several cells does not
		// register this editor more than once.
		boolean found = false;
		ActionListener listeners[] = comboBox.getActionListenerArray();
		for(ActionListener l : listeners) {
			if(l == this) {
				found = true;
				break;
			}
		}
		
		if(!found) {
			comboBox.addActionHandler((ActionListener)this);
		}

		// found carries over from the action listener check
		ItemListener itemListeners[] = comboBox.getItemListenerArray();
		for(ItemListener l : itemListeners) {
			if(l == this) {
				found = true;
				break;
			}
		}
		
		if(!found) {
			comboBox.addItemListener(this);
		}
		
		PopupMenuListener popupListeners[] = comboBox.getPopupListenerArray();
		found = false;
		for(PopupMenuListener l : popupListeners) {
			if(l == this) {
				found = true;
				break;
			}
		}
		
		if(!found) {
			comboBox.addPopupHandler((PopupMenuListener)this);
		}
		
		comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		
		// Edit style and editability are decided from getMode each time a cell editor is
		// requested.
		updateEditState();

		return comboBox;
	}

	/* Ensures that the edit state of the combo box matches the editing
	 * mode of the table cell.
	 */
	void updateEditState(){
		if(comboBox == null) return;
		
		Component editor;
        // Mode 1 keeps the non-editable style but allows editing; mode 2 uses the editable style
        // with a read-only text component and disallows editing; mode 3 makes the text component
        // editable too; any other value leaves the box unchanged.
        switch(getMode()){
	        case 1:
	        	comboBox.setEditStyle(false);
	        	comboBox.setEditingAllowed(true);
	        	break;
	        case 2:
	        	comboBox.setEditStyle(true);
	        	
	        	// When there is no combo editor, only the style and the editing flag change.
	        	if(comboBox.getComboEditor() != null){
	        		editor = comboBox.getComboEditor().getEditorComponent();
	        		if(editor instanceof JTextComponent){
	        			((JTextComponent)editor).setEditable(false);
	        		}
	        	}
	        	
	        	comboBox.setEditingAllowed(false);
	        	break;
	        case 3:
	        	comboBox.setEditStyle(true);
	        	
	        	if(comboBox.getComboEditor() != null){
	        		editor = comboBox.getComboEditor().getEditorComponent();
	        		if(editor instanceof JTextComponent){
	        			((JTextComponent)editor).setEditable(true);
	        		}
	        	}
	        	
	        	comboBox.setEditingAllowed(true);
	        	break;
	        default:
	        	break;
        }
	}
	
	public void setSelectedValue(Object value){
		this.comboBox.setSelectedItem(value);
	}
	
	// Implements the javax.swing.table.TableCellEditor interface
	public Object getCellEditorValue() {
		// Reads the combo editor's item rather than the model's selected item.
		return comboBox.getComboEditor().getItem();
	}
	
	/**
	 * Commits the box first; if the commit throws EditException or the superclass refuses to stop,
	 * false is returned and the listeners stay attached. Only after a successful stop are the
	 * three listeners removed and the popup closed, so the next getTableCellEditorComponent call
	 * adds them again.
	 */
	public boolean stopCellEditing(){
		try{
			if(comboBox != null){
				comboBox.commitEdit();
			}
			
			if(!super.stopCellEditing()) return false;
			
			comboBox.removeActionHandler((ActionListener)this);
			comboBox.removeItemListener(this);
			comboBox.removePopupHandler((PopupMenuListener)this);
			comboBox.setPopupVisible(false);
		}catch(EditException e){
			return false;
		}
		
		return true;
	}

	public void itemStateChanged(ItemEvent e) {
	}

    /**
     * Any combo box action ends editing, but only while this editor is enabled.
     */
    public void actionPerformed(ActionEvent e) {
    	if(isEnabled()){
	    	stopCellEditing();
    	}	
    }
    
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
    
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
    
    /**
     * A cancelled popup stops editing, keeping the value, when the box reports state 3, and
     * cancels editing in any other state; a disabled editor ignores it.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
    	if(!isEnabled()) return;
    	
    	if(getComboBox().getState() == 3){
    		stopCellEditing();
    	}else{
    		cancelCellEditing();
    	}
    }
    
    public ComboBoxBase getComboBox() {
		return comboBox;
	}
    
    @Override
    public void setFormatter(ValueFormatter formatter){
    	super.setFormatter(formatter);
    	// Also passed to the box at once, not only on the next getTableCellEditorComponent call.
    	comboBox.setFormatter(formatter);
    }
    
    @Override
    public boolean acceptsMode(int mode){
    	return true;
    }
    
}
