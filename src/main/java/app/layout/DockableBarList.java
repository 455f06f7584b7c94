package app.layout;

import java.util.ArrayList;

/** One row of a bar container: the items in it, in the order of their positions. */
public class DockableBarList extends ArrayList<DockInfo> {
	private static final long serialVersionUID = 1L;

	private final DockableBarContainerList rows;

	public DockableBarList(DockableBarContainerList rows) {
		this.rows = rows;
	}

	/** The rows of the container this row belongs to. */
	public DockableBarContainerList getRows() {
		return rows;
	}

	@Override
	public boolean add(DockInfo item) {
		int i = 0;
		while (i < size() && get(i).getPosition() <= item.getPosition()) {
			i++;
		}
		super.add(i, item);
		return true;
	}
}
