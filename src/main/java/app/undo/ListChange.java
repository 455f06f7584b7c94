/*
 * Holds one element-level list edit: its index, its event type, and the values before and after,
 * which ListUndoEdit replays backward on undo and forward on redo.
 */
package app.undo;

class ListChange
{
	public ListChange(ListUndoEdit owner, int index, int type, Object oldValue, Object newValue)
	{
		this.owner = owner;
		this.index = index;
		this.type = type;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	public int getType()
	{
		return this.type;
	}
	
	public int getIndex()
	{
		return this.index;
	}
	
	public Object getOldValue()
	{
		return this.oldValue;
	}
	
	public Object getNewValue()
	{
		return this.newValue;
	}
	
	final private ListUndoEdit owner;
	private int index;
	private int type;
	private Object oldValue;
	private Object newValue;
}
