/*
 * Records a batch of table changes as both a model event and an undoable edit. Undo reverses the
 * recorded row and cell changes newest-first, and redo reapplies them oldest-first. Both act only
 * on an UndoableModel source, and the done and alive flags decide which of the two is allowed.
 * fireMergedChange narrows the event to one type and row range when the changes permit, and
 * otherwise fires it as built.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class TableChangeEdit extends TableModelEvent implements UndoableEdit
{
	private static final long serialVersionUID = 3431442868294186078L;
	/**
	 * Created lazily by the add methods; null means nothing was recorded.
	 */
	private List<TableChange> edits;
	/**
	 * Starts true because the edit is built after its changes are applied. Undo clears it and redo
	 * sets it.
	 */
	private boolean done = true;
	private boolean alive = true;
	private boolean merged = false;
	
	
	public TableChangeEdit(TableModel source)
	{
		super(source);
	}

	public TableChangeEdit(TableModel source, 
			int row) 
	{
		super(source, row);
	}

	public TableChangeEdit(TableModel source, int firstRow,
			int endRow) 
	{
		super(source, firstRow, endRow);
	}

	public TableChangeEdit(TableModel source, int firstRow, int endRow,
			int column) 
	{
		super(source, firstRow, endRow, column);
	}

	public TableChangeEdit(TableModel source, int firstRow, int endRow,
			int column, int type) 
	{
		super(source, firstRow, endRow, column, type);
	}
	
	/**
	 * A null or empty newRows means rows were deleted, and a null or empty oldRows means rows were
	 * inserted. When both are present, the rows were replaced.
	 */
	public void addVectorChange(int row, Vector<Object> oldRows, 
			Vector<Object> newRows)
	{
		if (edits == null)
			edits = new ArrayList<TableChange>();
		
		edits.add(new TableChange(this, row, oldRows, newRows));
	}
	
	public void addCellChange(int row, int col, Object oldValue, Object newValue)
	{
		if (edits == null)
			edits = new ArrayList<TableChange>();
		
		edits.add(new TableChange(this, row, col, oldValue, newValue));
	}

	void removeLastChange()
	{
		if (edits == null)
			return;

		if (edits.size() > 0)
			edits.remove(edits.size() - 1);
	}
	
	@Override
	public void die()
	{
		// This cannot be reversed: once alive is false, canUndo and canRedo both return false.
		alive = false;
	}

	@Override
	public void undo() throws CannotUndoException 
	{
		if (!canUndo())
			throw new CannotUndoException();

		// The state flips before the checks below. An edit with no changes, or one whose source is
		// not an UndoableModel, still becomes redoable.
		done = false;

		if (edits == null)
			return;

		if (!(getSource() instanceof UndoableModel))
			return;

		((UndoableModel)getSource()).setUpdating(true);
		
		// Changes are undone newest first, so each one is reversed against the row layout it was
		// made on.
		for (int i = edits.size() - 1; i >= 0; i--)
		{
			TableChange edit = edits.get(i);
			
			if (edit.getColumn() < 0) 
			{
				// A change with no new rows was a deletion, so its old rows are reinserted. A
				// change with no old rows was an insertion, so that row is removed.
				if ((edit.getNewRows() == null) || 
						(edit.getNewRows().size() == 0))
					((UndoableModel)getSource()).insertRow(edit.getRow(), 
							edit.getOldRows());
				else if ((edit.getOldRows() == null) || 
						(edit.getOldRows().size() == 0))
					((UndoableModel)getSource()).removeRow(edit.getRow());
				else
					((UndoableModel)getSource()).replaceRow(edit.getRow(), 
							edit.getOldRows());
			} else 
				((UndoableModel)getSource()).setValueAt(edit.getRow(), 
						edit.getColumn(), edit.getOldValue());
		}
		
		((UndoableModel)getSource()).fireTableUpdated();		
	}

	@Override
	public boolean canUndo() 
	{
		if (!alive)
			return false;
		
		return done;
	}

	@Override
	public void redo() throws CannotRedoException 
	{
		if (!canRedo())
			throw new CannotRedoException();

		done = true;

		if (edits == null)
			return;

		if (!(getSource() instanceof UndoableModel))
			return;

		((UndoableModel)getSource()).setUpdating(true);
		
		for (TableChange edit : edits)
		{
			if (edit.getColumn() < 0) 
			{
				// This mirrors undo: deletions are removed again, insertions are reinserted, and
				// replacements get the new rows back.
				if ((edit.getNewRows() == null) || 
						(edit.getNewRows().size() == 0))
					((UndoableModel)getSource()).removeRow(edit.getRow());
				else if ((edit.getOldRows() == null) || 
						(edit.getOldRows().size() == 0))
					((UndoableModel)getSource()).insertRow(edit.getRow(), 
							edit.getNewRows());
				else
					((UndoableModel)getSource()).replaceRow(edit.getRow(), 
							edit.getNewRows());
			} else 
				((UndoableModel)getSource()).setValueAt(edit.getRow(), 
						edit.getColumn(), edit.getNewValue());
		}
		
		((UndoableModel)getSource()).fireTableUpdated();		
	}

	@Override
	public boolean canRedo() 
	{
		if (!alive)
			return false;
		
		return !done;
	}

	@Override
	public boolean addEdit(UndoableEdit anEdit) 
	{
		// This edit never absorbs later edits, so an undo manager keeps each batch as its own
		// step.
		return false;
	}

	@Override
	public boolean replaceEdit(UndoableEdit anEdit) 
	{
		return false;
	}

	@Override
	public boolean isSignificant() 
	{
		return true;
	}

	@Override
	public String getPresentationName() 
	{
		return "";
	}

	@Override
	public String getUndoPresentationName()
	{
		String name = getPresentationName();
		if (!"".equals(name))
			name = UIManager.getString("AbstractUndoableEdit.undoText") + " " + name;
		else
			name = UIManager.getString("AbstractUndoableEdit.undoText");

		return name;
	}

	@Override
	public String getRedoPresentationName()
	{
		String name = getPresentationName();
		if (!"".equals(name))
			name = UIManager.getString("AbstractUndoableEdit.redoText") + " " + name;
		else
			name = UIManager.getString("AbstractUndoableEdit.redoText");
		
		return name;
	}

	public void setMerged(boolean flag)
	{
		merged = flag;
	}
	
	public boolean getMerged()
	{
		return merged;
	}
	
	public TableChange[] getChanges()
	{
		if (edits == null)
			return new TableChange[0];
		else
			return edits.toArray(new TableChange[edits.size()]);
	}
	
	/**
	 * These setters overwrite the protected TableModelEvent fields, so fireMergedChange can
	 * reshape the event before firing it.
	 */
	public void setType(int type)
	{
		this.type = type;
	}
	
	public void setFirstRow(int firstRow)
	{
		this.firstRow = firstRow;
	}

	public void setLastRow(int lastRow)
	{
		this.lastRow = lastRow;
	}

	public void setColumn(int column)
	{
		this.column = column;
	}
	
	/**
	 * Cell changes classify as UPDATE, and row changes with no old rows as INSERT or with no new
	 * rows as DELETE. A row replacement or null returns 0, which equals TableModelEvent.UPDATE.
	 */
	private static int classifyChange(TableChange change)
	{
		if (change == null)
			return 0;
		
		if (change.getColumn() < 0)
		{
			if ((change.getOldRows() == null) ||
					(change.getOldRows().size() == 0))
				return TableModelEvent.INSERT;
			else if ((change.getNewRows() == null) ||
					(change.getNewRows().size() == 0))
				return TableModelEvent.DELETE;
		} else
			return TableModelEvent.UPDATE;
		
		return 0;
	}
	
	// Fires a single event covering all changes when they share one type and form a contiguous row range
	public static void fireMergedChange(AbstractTableModel model, 
			TableModelEvent evt)
	{
		if (evt.getSource() != model)
			return;
		
		if (!(evt instanceof TableChangeEdit))
		{
			model.fireTableChanged(evt);
			return;
		}

		TableChange[] changes = ((TableChangeEdit)evt).getChanges();
		if (changes == null)
		{
			model.fireTableChanged(evt);
			return;
		}
		if (changes.length <= 0)
			return;

		int type = Integer.MIN_VALUE;
		// A single change narrows the event to its row and column. A row change keeps column -1,
		// which is the same value as ALL_COLUMNS.
		if (changes.length == 1)
		{
			((TableChangeEdit)evt).setFirstRow(changes[0].getRow());
			((TableChangeEdit)evt).setLastRow(changes[0].getRow());
			((TableChangeEdit)evt).setColumn(changes[0].getColumn());
			((TableChangeEdit)evt).setType(classifyChange(changes[0]));
			
			model.fireTableChanged(evt);
			return;
		} 
		
		// The first mismatch sets MAX_VALUE, which matches no branch below, so a batch of mixed
		// types fires unchanged.
		for (TableChange change : changes)
		{
			int localtype = classifyChange(change);
			
			if (type == Integer.MIN_VALUE)
			{
				type = localtype;
			} else if (type != localtype)
			{
				type = Integer.MAX_VALUE;
				break;
			}
		}
			
		if (type == TableModelEvent.INSERT)
		{
			int start = -1;
			int end = -1;
			
			// Each insert row must lie in start..end+1 and extends end by one. Inserts at 3, 4, 5
			// give 3..5, and so do three inserts at row 3. Any other row stops the walk.
			for (TableChange change : changes)
			{
				if ((classifyChange(change) == type) &&
						(change.getRow() >= 0))
				{
					if ((start == -1) && (end == -1))
					{
						start = change.getRow();
						end = change.getRow();
					}
					else if ((change.getRow() >= start) && 
							(change.getRow() <= end + 1))
						end++;
					else
						start = end = -1;
				} else
					start = end = -1;
				
				if (start == -1)
					break;
			}
			
			if ((start >= 0) && (end >= start))
			{
				((TableChangeEdit)evt).setFirstRow(start);
				((TableChangeEdit)evt).setLastRow(end);
				((TableChangeEdit)evt).setColumn(TableModelEvent.ALL_COLUMNS);
				((TableChangeEdit)evt).setType(type);
				
				model.fireTableChanged(evt);
				return;
			} 			
		} else if (type == TableModelEvent.DELETE)
		{
			int start = -1;
			int end = -1;
			
			// The walk runs backwards. Three deletes at row 5 read as 5, 5, 5 and give 5..7, the
			// rows originally removed. Deletes at 7, 6, 5 also give 5..7.
			for (int i = changes.length - 1; i >= 0; i--)
			{
				TableChange change = changes[i];
				
				if ((classifyChange(change) == type) &&
						(change.getRow() >= 0))
				{
					if ((start == -1) && (end == -1))
					{
						start = change.getRow();
						end = change.getRow();
					}
					else if ((change.getRow() >= start) && 
							(change.getRow() <= end + 1))
						end++;
					else
						start = end = -1;
				} else
					start = end = -1;
				
				if (start == -1)
					break;
			}
			
			if ((start >= 0) && (end >= start))
			{
				((TableChangeEdit)evt).setFirstRow(start);
				((TableChangeEdit)evt).setLastRow(end);
				((TableChangeEdit)evt).setColumn(TableModelEvent.ALL_COLUMNS);
				((TableChangeEdit)evt).setType(type);
				
				model.fireTableChanged(evt);
				return;
			} 			
		} else if (type == TableModelEvent.UPDATE)
		{
			int start = -1;
			int end = -1;
			
			for (int i = changes.length - 1; i >= 0; i--)
			{
				TableChange change = changes[i];
				
				// Only row replacements qualify, because they classify as UPDATE with a column
				// below 0. A cell change resets start and breaks the walk.
				if ((classifyChange(change) == type) &&
						(change.getRow() >= 0) && (change.getColumn() < 0))
				{
					// Unlike insert and delete, start and end widen to the lowest and highest row
					// seen. Rows between them change nothing.
					if ((start == -1) && (end == -1))
					{
						start = change.getRow();
						end = change.getRow();
					}
					else if (change.getRow() >= end)
						end = change.getRow();
					else if (change.getRow() <= start)
						start = change.getRow();
				} else
					start = end = -1;
				
				if (start == -1)
					break;
			}
			
			// The span may not exceed the change count. Replacements at rows 2 and 3 fire 2..3,
			// while rows 2 and 9 give a span of 7 and fall through.
			if ((start >= 0) && (end >= start) && 
					((end - start) <= changes.length))
			{
				((TableChangeEdit)evt).setFirstRow(start);
				((TableChangeEdit)evt).setLastRow(end);
				((TableChangeEdit)evt).setColumn(TableModelEvent.ALL_COLUMNS);
				((TableChangeEdit)evt).setType(type);
				
				model.fireTableChanged(evt);
				return;
			} 			
		}
		
		// In every other case, the event fires with the fields it was built with.
		model.fireTableChanged(evt);
	}	
}
