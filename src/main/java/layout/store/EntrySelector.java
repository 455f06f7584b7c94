package layout.store;

import java.util.ArrayList;

/**
 * A titled group of rows of a side pane, one of them selected (the first added, until another
 * is selected; none once the selected one is removed).
 */
public class EntrySelector extends ArrayList<RowEntry> {
	private static final long serialVersionUID = 1L;

	private final String title;
	private RowEntry selected;

	public EntrySelector(String title) {
		this.title = title == null ? "" : title;
	}

	public String getTitle() {
		return title;
	}

	public RowEntry getSelectedEntry() {
		return selected;
	}

	/** Selects a row of the group; a row not in it is ignored. */
	public void select(RowEntry entry) {
		if (contains(entry)) {
			selected = entry;
		}
	}

	@Override
	public boolean add(RowEntry entry) {
		if (selected == null) {
			selected = entry;
		}
		return super.add(entry);
	}

	@Override
	public boolean remove(Object entry) {
		if (entry == selected) {
			selected = null;
		}
		return super.remove(entry);
	}
}
