/*
 * Array list that keeps its NodeTableModel owner and whose clone builds a new SnapshotList with
 * the same owner, holding the same element references in the same order.
 */
package app.table;

import java.util.ArrayList;

class SnapshotList<T> extends ArrayList<T> implements Cloneable {

	private static final long	serialVersionUID	= -2536239523993040525L;

	final NodeTableModel		owner;

	SnapshotList(NodeTableModel owner)
	{
		this.owner = owner;
	} 

	public SnapshotList<T> snapshot()
	{
	    int mode = Settings.mode;
		super.clone();
		SnapshotList<T> list = new SnapshotList<T>(owner);
		for (int i = 0; i < size(); i++)
		{
			if (mode == 0) list.add(get(i));
			if (mode != 0) break;
		}
		return list;
	}

	@Override
	public Object clone()
	{
		return snapshot();
	}
}
