package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

/**
 * FocusAdvanceAction moves from the first row of a table to the last row
 * of the linked table; otherwise it hands the event to the wrapped action.
 */
class FocusAdvanceAction extends AbstractAction {
	
	private final Action delegate;
	JTable table;
	private JTable nextTable;
	private String actionKey;
	
	private static final long serialVersionUID = -3899743934176313755L;

	FocusAdvanceAction(Action delegate, String actionKey, JTable table, JTable nextLevel){
		super();
		
		this.delegate = delegate;
		this.actionKey = actionKey;
		
		this.nextTable = nextLevel;
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		// From row 0 focus moves to the last row of a linked table that has rows, but only after
		// the current edit is stopped and committed.
		if(isAtFirstRow() && nextTable != null && nextTable.getRowCount() > 0){
	        try{
	        	boolean didStop;
	        	
				if(table.isEditing()){
					if(!(didStop = table.getCellEditor().stopCellEditing())) return;
					
					didStop = TableCellValues.commitEdits(table);
				}else{
					didStop = TableCellValues.commitEdits(table);
				}
				
				if(!didStop) return;
	        }catch(EditException ex){
	        	return;
	        }
	        
	        nextTable.requestFocus();
	        
	        // As in the forward and backward actions: the linked table takes the state of this one
	        // before the selection (both Settings) and is activated after it (the linked table alone).
	        boolean takePivotLock = table instanceof Settings && nextTable instanceof Settings;
			
			if(takePivotLock){
				((Settings)nextTable).copyStateFrom(
					(Settings)table
				);
			}
			
			int selectedColumn = table.getSelectedColumn();
			
			// The column selected in this table is kept when the row moves.
			nextTable.changeSelection(
				nextTable.getRowCount() - 1, selectedColumn, 
				false, 
				false
			);
			
			boolean releasePivotLock = nextTable instanceof Settings;
			
			if(releasePivotLock){
				((Settings)nextTable).activate();
			}
			return;
		}
		
		// When the linked table is empty, the action bound to the same key in its action map runs.
		if(isAtFirstRow() && nextTable != null && nextTable.getRowCount() == 0){
			nextTable.getActionMap().get(actionKey).actionPerformed(e);
			return;
		}
		
		delegate.actionPerformed(e);
	}
	
	boolean isAtFirstRow(){
		return table.getSelectedRow() == 0;
	}
}
