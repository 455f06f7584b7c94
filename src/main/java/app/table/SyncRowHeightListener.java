/*
 * Keeps linked tables at a common row height. For each row in a changed range it finds the largest
 * height among the event's model and the Settings tables, then gives that height to every other
 * table with notification off, while the table that held the maximum keeps its own.
 */
package app.table;

import javax.swing.JTable;

/**
 * SyncRowHeightListener keeps the row heights of the linked tables
 * at the largest height of each changed row.
 */
final class SyncRowHeightListener implements SizeListener {

	final JTable[] tables;
	
	SyncRowHeightListener(JTable[] tables){
		this.tables = tables;
	}

	public void sizeChanged(RowRangeEvent event) {
		/********************************************************
		 * Ensure that all cells in the row height map have the
		 * maximum height from the corresponding cell in every
		 * table.
		 ********************************************************/
		if(event.getType() != 0) return;
		
		int row = event.getFirstRow();
		while(row <= event.getLastRow()){
			// Starts from the changing model's size, so a table wins only if strictly taller; for
			// 20 from the model and tables at 25 and 22, the first table wins with 25.
			int maximumHeight = ((SizeModel)event.getSource()).getSize(row);
			int modelWithMaxHeight = -1;
			
			int table;
			for(table = 0; table < tables.length; table++){
				if(!(tables[table] instanceof Settings)) continue;
				
				boolean locked;
				if(event.getSource() != ((Settings)tables[table]).getRowHeightModel()){
					if(!((Settings)tables[table]).tracksRow(row)) continue;
					
					locked = ((Settings)tables[table]).isRowHeightLocked();
				}else{
					locked = ((Settings)tables[table]).isRowHeightLocked();
				}
				
				// A locked height is unlocked just long enough to read the row height, then locked
				// again.
				if(locked){
					((Settings)tables[table]).setRowHeightLocked(false, false);
				}
				
				int height = ((Settings)tables[table]).getRowHeight(row);
				
				if(locked){
					((Settings)tables[table]).setRowHeightLocked(locked, false);
				}
				
				if(height > maximumHeight){
					maximumHeight = height;
					modelWithMaxHeight = table;
				}
			}
			
			for(table = 0; table < tables.length; table++){
				if(!(tables[table] instanceof Settings)) continue;
				
				// If no table was taller, modelWithMaxHeight stays -1 and every Settings table
				// receives the maximum.
				if(modelWithMaxHeight == table){
					((Settings)tables[table]).keepRowHeight(row);
					continue;
				}
				
				((Settings)tables[table]).getRowHeightModel().setNotifying(false);
				((Settings)tables[table]).setRowHeight(row, maximumHeight);
				((Settings)tables[table]).getRowHeightModel().setNotifying(true);
				
				((Settings)tables[table]).applyRowHeight(row);
			}
			
			row++;
		}
	}

}
