/*
 * Records a batch of list changes as one Swing undoable edit that is also a list data event, and
 * turns that batch into one notification. Callers add one ListChange per element added, removed or
 * replaced, in the order the changes happened. When the source is an UndoTarget, undo replays
 * their inverses last to first and redo replays them first to last. Before firing, coalesceAndFire
 * rewrites the event's type and range: one change reports its own index, a contiguous run of
 * same-kind changes reports that run, and anything else reports the whole list as changed.
 */
package app.undo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class ListUndoEdit extends javax.swing.event.ListDataEvent implements javax.swing.undo.UndoableEdit
{
	private static final long SERIAL_ID = 3431442868294186078L;

	/**
	 * The superclass has no setters for type and indexes, so copies are kept here. The getters
	 * below return these copies, which lets coalesceAndFire rewrite the range before the event is
	 * delivered.
	 */
	public ListUndoEdit(Object source, int type, int index0, int index1)
	{
		super(source, type, index0, index1);
		this.type = type;
		this.index0 = index0;
		this.index1 = index1;
	}

	/**
	 * Changes are kept in call order, which undo, redo and the interval merge all depend on. The
	 * list is created on the first call, so an edit with no changes keeps it null.
	 */
	public void addChange(int index, int type, Object oldValue, Object newValue)
	{
		if (changes == null)
		{
			changes = new ArrayList<>();
		}
		changes.add(new ListChange(this, index, type, oldValue, newValue));
	}
	
	/**
	 * Drops the most recent change and does nothing when none has been recorded.
	 */
	void removeLastChange()
	{
		if (changes == null) return;
		if (changes.size() > 0)
		{
			changes.remove(changes.size() - 1);
		}
	}
	
	/**
	 * No method sets alive back, so from here on both canUndo and canRedo return false.
	 */
	public void die()
	{
		alive = false;
	}

	public void undo() throws javax.swing.undo.CannotUndoException
	{
		if (!this.canUndo()) throw new javax.swing.undo.CannotUndoException();
		// The state flips before the checks below, so an edit with no changes, or whose source is
		// not an UndoTarget, still becomes undone without touching any list.
		applied = false;
		
		if (changes == null) return;
		if (!(getSource() instanceof UndoTarget)) return;
		((UndoTarget) getSource()).setRecording(true);
		
		// Walks last to first because each recorded index refers to the list as it stood after the
		// earlier changes. Removals at index 2 of A and then B are undone by inserting B at 2 and
		// then A at 2, which restores A, B in order.
		int i = changes.size() - 1;
		while (i >= 0)
		{
			ListChange change = changes.get(i);
			int kind = change.getType();
			if (kind == ListDataEvent.INTERVAL_REMOVED)
			{
				((UndoTarget) getSource()).addElementAt(change.getOldValue(), change.getIndex());
			}
			else if (kind == ListDataEvent.INTERVAL_ADDED)
			{
				((UndoTarget) getSource()).removeElementAt(change.getIndex());
			}
			else
			{
				((UndoTarget) getSource()).setElementAt(change.getOldValue(), change.getIndex());
			}
			i--;
		}
		((UndoTarget) getSource()).stopRecording();
	}

	/**
	 * True only while the edit is alive and applied. A new edit starts applied, so its first
	 * allowed step is undo.
	 */
	public boolean canUndo()
	{
		if (!this.alive)
		{
			return false;
		}
		else
		{
			return this.applied;
		}
	}

	public void redo() throws javax.swing.undo.CannotRedoException
	{
		if (!this.canRedo()) throw new javax.swing.undo.CannotRedoException();
		applied = true;
		
		if (changes == null) return;
		if (!(getSource() instanceof UndoTarget)) return;
		((UndoTarget) getSource()).setRecording(true);
		// Replays in recorded order, using new values for additions and replacements and only the
		// index for removals.
		for (ListChange change : changes)
		{
			int kind = change.getType();
			if (kind == ListDataEvent.INTERVAL_REMOVED)
			{
				((UndoTarget) getSource()).removeElementAt(change.getIndex());
			}
			else if (kind == ListDataEvent.INTERVAL_ADDED)
			{
				((UndoTarget) getSource()).addElementAt(change.getNewValue(), change.getIndex());
			}
			else
			{
				((UndoTarget) getSource()).setElementAt(change.getNewValue(), change.getIndex());
			}
		}
		((UndoTarget) getSource()).stopRecording();
	}

	public boolean canRedo()
	{
		if (!this.alive)
		{
			return false;
		}
		else
		{
			return !this.applied;
		}
	}

	/**
	 * Returning false keeps each ListUndoEdit a separate edit that never absorbs or replaces
	 * another.
	 */
	public boolean addEdit(UndoableEdit edit)
	{
		return false;
	}

	public boolean replaceEdit(UndoableEdit edit)
	{
		return false;
	}

	public boolean isSignificant()
	{
		return true;
	}

	public String getPresentationName()
	{
		return "";
	}

	public String getUndoPresentationName()
	{
		String presentationName = this.getPresentationName();
		String empty = "";
		// getPresentationName here returns an empty string, so the else branch gives the
		// look-and-feel's undo text alone. The first branch only matters when that method is
		// overridden.
		if (!empty.equals(presentationName)) return UIManager.getString("AbstractUndoableEdit.undoText") + " " + presentationName;
		else return UIManager.getString("AbstractUndoableEdit.undoText");
	}

	public String getRedoPresentationName()
	{
		String presentationName = this.getPresentationName();
		String empty = "";
		if (!empty.equals(presentationName)) return UIManager.getString("AbstractUndoableEdit.redoText") + " " + presentationName;
		else return UIManager.getString("AbstractUndoableEdit.redoText");
	}

	public void setFlagged(boolean value)
	{
		this.flagged = value;
	}

	public boolean isFlagged()
	{
		return this.flagged;
	}

	/**
	 * Returns a new array in recording order, and an empty one rather than null when nothing was
	 * recorded.
	 */
	public ListChange[] getChanges()
	{
		if (changes == null) return new ListChange[0];
		else return changes.toArray(new ListChange[changes.size()]);
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return this.type;
	}

	public void setIndex0(int index0)
	{
		this.index0 = index0;
	}

	public int getIndex0()
	{
		return this.index0;
	}

	public void setIndex1(int index1)
	{
		this.index1 = index1;
	}

	public int getIndex1()
	{
		return this.index1;
	}

	/**
	 * A new edit counts as already performed.
	 */
	private boolean applied = true;
	private boolean alive = true;
	private boolean flagged = false;
	private List<ListChange> changes;
	private int type, index0, index1;
	
	/**
	 * A null change counts as 0, the value of ListDataEvent.CONTENTS_CHANGED.
	 */
	private static int changeType(ListChange change)
	{
		if (change != null) return change.getType();
		else return 0;
	}
	
	/**
	 * Delivers to the model's own handler. Events from another source, or for a model that is not
	 * a ListDataHandler, are dropped. Plain events pass through unchanged, and a ListUndoEdit has
	 * its type and range rewritten first.
	 */
	public static void coalesceAndFire(AbstractListModel model, ListDataEvent event)
	{
		if (event.getSource() != model) return;
		if (!(model instanceof ListDataHandler)) return;
		if (!(event instanceof ListUndoEdit))
		{
			((ListDataHandler) model).onListDataChanged(event);
			return;
		}
		
		ListChange[] changes = ((ListUndoEdit) event).getChanges();
		if (changes != null)
		{
			// An edit with no changes fires nothing at all.
			if (changes.length <= 0) return;
			if (changes.length == 1)
			{
				((ListUndoEdit) event).setIndex0(changes[0].getIndex());
				((ListUndoEdit) event).setIndex1(changes[0].getIndex());
				((ListUndoEdit) event).setType(changeType(changes[0]));
				((ListDataHandler) model).onListDataChanged(event);
				return;
			}
			
			// common type of all changes, Integer.MAX_VALUE when they differ
			int avalue = Integer.MIN_VALUE, bvalue;
			for (ListChange change : changes)
			{
				bvalue = changeType(change);
				if (avalue == Integer.MIN_VALUE) avalue = bvalue;
				else if (bvalue != avalue) avalue = Integer.MAX_VALUE;
			}
			
			if (avalue == ListDataEvent.INTERVAL_ADDED)
			{
				int mintIndex = -1;
				int maxtIndex = -1;
				// Additions are read in recorded order, and each must fall inside the run so far
				// or just after it, which grows the run by one. Adds at 3, 4, 5 give 3..5, and so
				// do three adds at 3. Adds at 5 then 3 fail and fall back to the whole list.
				for (ListChange change : changes)
				{
					if (changeType(change) != avalue || change.getIndex() < 0)
					{
						mintIndex = -1;
						break;
					}
					if (mintIndex == -1 && maxtIndex == -1)
					{
						mintIndex = change.getIndex();
						maxtIndex = change.getIndex();
					}
					else if (change.getIndex() >= mintIndex && change.getIndex() <= maxtIndex + 1)
					{
						maxtIndex = maxtIndex + 1;
					}
					else
					{
						mintIndex = -1;
						break;
					}
				}
				if (mintIndex >= 0 && maxtIndex >= mintIndex)
				{
					((ListUndoEdit) event).setIndex0(mintIndex);
					((ListUndoEdit) event).setIndex1(maxtIndex);
					((ListUndoEdit) event).setType(avalue);
					((ListDataHandler) model).onListDataChanged(event);
					return;
				}
			}
			else if (avalue == ListDataEvent.INTERVAL_REMOVED)
			{
				int mintIndex = -1;
				int maxtIndex = -1;
				// Removals are read last to first. Removals at 5, 4, 3 and removals at 3, 3, 3
				// both give 3..5, the range the removed elements held before the edit.
				for (int i = changes.length - 1; i >= 0; i--)
				{
					ListChange listChange = changes[i];
					if (changeType(listChange) != avalue || listChange.getIndex() < 0)
					{
						mintIndex = -1;
						break;
					}
					if (mintIndex == -1 && maxtIndex == -1)
					{
						mintIndex = listChange.getIndex();
						maxtIndex = listChange.getIndex();
					}
					else if (listChange.getIndex() >= mintIndex && listChange.getIndex() <= maxtIndex + 1)
					{
						maxtIndex = maxtIndex + 1;
					}
					else
					{
						mintIndex = -1;
						break;
					}
				}
				if (mintIndex >= 0 && maxtIndex >= mintIndex)
				{
					((ListUndoEdit) event).setIndex0(mintIndex);
					((ListUndoEdit) event).setIndex1(maxtIndex);
					((ListUndoEdit) event).setType(avalue);
					((ListDataHandler) model).onListDataChanged(event);
					return;
				}
			}
			else if (avalue == ListDataEvent.CONTENTS_CHANGED)
			{
				int mintIndex = -1;
				int maxtIndex = -1;
				for (int i = changes.length - 1; i >= 0; i--)
				{
					ListChange listChange = changes[i];
					if (changeType(listChange) != avalue || listChange.getIndex() < 0)
					{
						mintIndex = -1;
						break;
					}
					if (mintIndex == -1 && maxtIndex == -1)
					{
						mintIndex = listChange.getIndex();
						maxtIndex = listChange.getIndex();
					}
					else if (listChange.getIndex() >= maxtIndex)
					{
						maxtIndex = listChange.getIndex();
					}
					else if (listChange.getIndex() <= mintIndex)
					{
						mintIndex = listChange.getIndex();
					}
				}
				if (mintIndex >= 0 && maxtIndex >= mintIndex && maxtIndex - mintIndex <= changes.length)
				{
					((ListUndoEdit) event).setIndex0(mintIndex);
					((ListUndoEdit) event).setIndex1(maxtIndex);
					((ListUndoEdit) event).setType(avalue);
					((ListDataHandler) model).onListDataChanged(event);
					return;
				}
			}
			// changes could not be merged into one interval: report the whole list as changed
			((ListUndoEdit) event).setType(0);
			((ListUndoEdit) event).setIndex0(0);
			((ListUndoEdit) event).setIndex1(model.getSize() - 1);
		}
		((ListDataHandler) model).onListDataChanged(event);
	}
	
}
