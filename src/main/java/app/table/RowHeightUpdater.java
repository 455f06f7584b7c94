/*
 * Writes row heights to a table, then refreshes it. A Settings table without variable row heights
 * gets the single height; any other table gets heights on rows startRow to endRow.
 */
package app.table;

import javax.swing.JTable;

/**
 * RowHeightUpdater applies a range of row heights, or a single
 * uniform height, to a JTable.
 */
final class RowHeightUpdater implements Runnable {
	
	final JTable table;
	final int startRow;
	final int endRow;
	final int[] heights;
	final int height;
	
	RowHeightUpdater(JTable table, int startRow, int endRow, int[] heights, int height){
		this.table = table;
		this.startRow = startRow;
		this.endRow = endRow;
		this.heights = heights;
		this.height = height;
	}

    public void run() {
    	if(table instanceof Settings && !((Settings)table).hasVariableRowHeights()){
	    	table.setRowHeight(height);
    	}else{
	    	// heights is indexed from startRow, so rows 4 to 6 need at least 3 entries; the
	    	// Settings row height model changes only where needsRowHeightUpdate says so.
	    	for (int i=startRow; i<=endRow; i++) {
	    		table.setRowHeight(i, heights[i - startRow]);
	    		if(table instanceof Settings){
	    			if(((Settings)table).needsRowHeightUpdate(i, heights[i - startRow])){
	    				((Settings)table).getRowHeightModel().setSize(i, heights[i - startRow]);
	    			}
	    		}
	    	}
    	}
    	
    	// A ManagedLayoutTable gets only doLayout; other tables are revalidated and repainted.
    	if(table instanceof ManagedLayoutTable){
    		table.doLayout();
    		return;
    	}
    	
    	table.revalidate();
    	table.repaint();
    }
}
