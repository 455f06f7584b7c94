/*
 * Records one table edit so it can be undone or redone. A row-level change holds the old and new
 * row vectors, and a cell change holds the old and new values. TableChangeEdit reads these fields
 * to replay or reverse the change.
 */
package app.table;

import java.util.Vector;

class TableChange
{
	final TableChangeEdit owner;
	
	private int row;
	private int column;
	private Vector<Object> oldRows;
	private Vector<Object> newRows;

	private Object oldValue;
	private Object newValue;
	
	public TableChange(TableChangeEdit owner, int row, 
			Vector oldRows, Vector newRows)
	{
		this.owner = owner;
		
		this.row = row;
		// A column of -1 marks a row-level change. TableChangeEdit tests for a column below 0 to
		// choose row handling over cell handling.
		column = -1;
		this.oldRows = oldRows;
		this.newRows = newRows;
	}
	
	public TableChange(TableChangeEdit owner, int row, int col,
			Object oldValue, Object newValue)
	{
		this.owner = owner;
		
		this.row = row;
		column = col;
		
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	public int getRow() 
	{
		return row;
	}

	public int getColumn() 
	{
		return column;
	}

	public Vector<Object> getOldRows()
	{
		return oldRows;
	}
	
	public Vector<Object> getNewRows() 
	{
		return newRows;
	}

	public Object getOldValue() 
	{
		return oldValue;
	}

	public Object getNewValue() 
	{
		return newValue;
	}
}
