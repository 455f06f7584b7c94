/*
 * Ordered list of path items that notifies PathListeners after each mutation, passing the index
 * where the change starts. While the model is suspended, mutations only record the smallest start
 * index, and resuming fires a single event from that index.
 */
package app.breadcrumb;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.EventListenerList;

public class PathModel<T>
{
	private LinkedList<PathItem<T>> items;
	
	protected EventListenerList listeners;
	protected boolean suspended;
	/**
	 * -1 means no change has been recorded during the current suspension.
	 */
	protected int pendingChangeIndex;
	
	public PathModel()
	{
		this.items = new LinkedList<PathItem<T>>();
		this.listeners = new EventListenerList();
		this.suspended = false;
		this.pendingChangeIndex = -1;
	}
	
	public int indexOf(PathItem<T> item)
	{
		return this.items.indexOf(item);
	}
	
	/**
	 * Fires the new size, which is the index the removed item held. On an empty list, LinkedList
	 * throws NoSuchElementException.
	 */
	public void removeLast()
	{
		this.items.removeLast();
		this.fireChange(this.items.size());
	}
	
	public void clear()
	{
		this.items.clear();
		this.fireChange(0);
	}
	
	public List<PathItem<T>> getItems()
	{
		return Collections.unmodifiableList(this.items);
	}
	
	public int size()
	{
		return this.items.size();
	}
	
	/**
	 * An out-of-range index returns null instead of throwing.
	 */
	public PathItem<T> get(int index)
	{
		if (index < 0)
		{
			return null;
		}
		
		if (index >= this.size())
		{
			return null;
		}
		
		return this.items.get(index);
	}
	
	public void replaceAll(List<PathItem<T>> items)
	{
		this.items.clear();
		
		for (int i = 0; i < items.size(); i++)
		{
			this.items.addLast(items.get(i));
		}
		
		this.fireChange(0);
	}
	
	public void append(PathItem<T> item)
	{
		this.items.addLast(item);
		this.fireChange(this.items.size() - 1);
	}
	
	/**
	 * Only a change from true to false fires an event. Example: while suspended, an append at size
	 * 3 records 3 and a clear then records 0, so resuming fires once with 0. If nothing was
	 * recorded, Math.max turns -1 into 0, so an event still fires.
	 */
	public void setSuspended(boolean suspended)
	{
		boolean changed = this.suspended && !suspended;
		
		this.suspended = suspended;
		
		if (changed)
		{
			this.fireChange(Math.max(0, this.pendingChangeIndex));
			this.pendingChangeIndex = -1;
		}
	}
	
	public void addPathListener(PathListener listener)
	{
		this.listeners.add(PathListener.class, listener);
	}
	
	public void removePathListener(PathListener listener)
	{
		this.listeners.remove(PathListener.class, listener);
	}
	
	protected void fireChange(int opStartIdx)
	{
		if (this.suspended)
		{
			if (this.pendingChangeIndex == -1)
			{
				this.pendingChangeIndex = opStartIdx;
			}
			else
			{
				this.pendingChangeIndex = Math.min(this.pendingChangeIndex, opStartIdx);
			}
			
			return;
		}
		
		PathEvent event = new PathEvent(this, opStartIdx);
		Object[] listeners = this.listeners.getListenerList();
		
		// EventListenerList stores class/listener pairs in one flat array, so the loop steps by
		// two from the end and notifies the newest listener first.
		for (int i = (listeners.length - 2); i >= 0; i -= 2)
		{
			if (listeners[i] == PathListener.class)
			{
				((PathListener) listeners[i + 1]).onChanged(event);
			}
		}
	}
}
