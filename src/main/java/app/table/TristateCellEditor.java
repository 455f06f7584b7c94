/*
 * Edits an Integer table cell through a tristate check box, showing values 1 and 2 as those states
 * and any other value as 0. Each editor request styles the box from the table, loads the cell
 * value and registers this editor as the box's action listener. A click then removes the listener
 * and stops editing, so the table reads the result from getCellEditorValue.
 */
package app.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import app.ui.BorderLookup;
import layout.store.ComponentUtils;
import layout.store.TristateCheckBox;

public class TristateCellEditor extends ContextSensitiveCellEditor implements ActionListener, TableCellEditor
{
     public static EditorContext tristateKey = new EditorContext("TristateCheckBox");    
	 
     /**
      * Field initializers run before the constructor body, so the box already exists when
      * initComponent runs.
      */
     protected TristateCheckBox checkBox = createCheckBox();

     private static final long serialVersionUID = -4447001569059923173L;

     public TristateCellEditor()
	 {
	   initComponent();
     }
  
     protected TristateCheckBox createCheckBox()
     {
    	 return new TristateCheckBox();
     }
     
     protected void initComponent() 
	 {
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
     }
     
     @Override
     public Object getCellEditorValue() 
     {
        // A state outside 0 to 2 reads back as 0; for example, a state of 3 yields Integer 0.
        return (checkBox.getState() == 0) ? Integer.valueOf(0) : (checkBox.getState() == 1) ? Integer.valueOf(1) : (checkBox.getState() == 2) ? Integer.valueOf(2) : Integer.valueOf(0);
     }

     public void setValue(Object value)
     {
    	 // A value that is not an Integer, including null, is shown as state 0.
    	 if (! (value instanceof Integer))
    	    value = Integer.valueOf(0);

    	 int state = (Integer) value;
    	 // For example, a value of 5 or -1 shows state 0.
    	 if (state == 1 || state == 2)
    		checkBox.setState(state);
    	 else
    	    checkBox.setState(0);
     }

     @Override
     public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
     {
        // With a null table, only the value is loaded; no styling is applied and no listener is
        // added.
        if (table != null)
        { 
        	applyStyle();

            if (isSelected)
               ComponentUtils.applyColors(checkBox, table.getSelectionBackground(), table.getSelectionForeground(), table.getFont());
            else
               ComponentUtils.applyColors(checkBox, table.getBackground(), table.getForeground(), table.getFont());
         }
    	  
        setValue(value);        
	    // The listener is added each time an editor is requested with a table. Any earlier
	    // registration is removed first, so it is registered at most once.
	    if (table != null) 
	    {
	       checkBox.removeActionListener(this);
	       checkBox.addActionListener(this);
	    }
	    
	    return checkBox;
     }

    protected void applyStyle()
    {
    	checkBox.setOpaque(true);
        checkBox.setBorder(BorderLookup.getBorder("Table.focusCellHighlightBorder"));
    }
  
     @Override
     public void actionPerformed(ActionEvent ev)
     {
    	 // While the editor is disabled, a click leaves the listener in place and editing
    	 // continues.
    	 if (isEnabled())
         {
            // The listener is removed before stopping, so one editor request stops editing at most
            // once until the next request adds it again.
            checkBox.removeActionListener(this);
            this.stopCellEditing();
         }
     }
}
