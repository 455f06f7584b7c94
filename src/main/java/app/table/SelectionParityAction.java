package app.table;

import javax.swing.Action;
import javax.swing.JTable;

/**
 * SelectionParityAction treats the first cell of the table, whether
 * selected or being edited, as the point at which navigation wraps.
 */
class SelectionParityAction extends WrapNavigationAction {
	
	private static final long serialVersionUID = 5506933004482175576L;

	SelectionParityAction(Action action, String key, JTable table, JTable nextLevel, boolean forward){
		super(action, key, table, nextLevel, null, forward);
	}
	
	@Override
	boolean isFirstColumnSelected(){
		// The first cell counts when it is either selected or being edited.
		if(table.getSelectedColumn() == 0 && table.getSelectedRow() == 0){
			return true;
		}
		
		return table.getEditingColumn() == 0 && table.getEditingRow() == 0;
	}
}
