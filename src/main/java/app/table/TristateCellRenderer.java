package app.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import layout.store.TristateCheckBox;

/**
 * Table cell renderer showing a tristate check box.
 */

public class TristateCellRenderer extends TristateCheckBox implements TableCellRenderer
 {   
    public static final EditorContext tristateKey = TristateCellEditor.tristateKey; 
    
    public TristateCellRenderer()
    {
       super();

	   setHorizontalAlignment(SwingConstants.CENTER);
       setFocusable(false);
       setBorder(ContextSensitiveCellRenderer.getCellBorder());
    }

    /**
     * Implements TableCellRenderer interface
     */
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
    {
       // The shared configuration is applied first; the border and opacity set afterwards take
       // precedence over it.
       ContextSensitiveCellRenderer.configure(table, this, isSelected, hasFocus, row, column);
       
       setValue(value);
       setBorderPainted(true);
       setOpaque(true);
       
       return this;
    }
 
    /**
     * Update the component with the specified value
     */
    
    public void setValue(Object value)
    {
   	 // A value that is not an Integer shows state 0, so the state of the last cell rendered
   	 // by this one shared component does not carry over.
   	 if (! (value instanceof Integer))
   	 {
   	    setState(0);
   	    return;
   	 }

   	 int state = (Integer) value;
   	 // Only 1 and 2 are kept; any other integer shows state 0.
   	 if (state == 1 || state == 2)
   		setState(state);
   	 else
   	    setState(0);
    }
    
}
