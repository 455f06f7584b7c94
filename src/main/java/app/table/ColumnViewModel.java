package app.table;

import java.util.Objects;

/**
 * A row node standing for one row of the source model under a key; HeaderRendererTable moves
 * these (a new node with the shifted row) when rows are inserted or deleted above them. Equal by
 * key and row, so they serve as map keys of the row data.
 */
public class ColumnViewModel extends AbstractEditableNode {

	private final Object key;
	private final int row;

	public ColumnViewModel(Object key, int row) {
		this.key = key;
		this.row = row;
	}

	public Object getKey() {
		return key;
	}

	public int getRow() {
		return row;
	}

	@Override
	public Object getValueAt(int column) {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ColumnViewModel)) return false;
		ColumnViewModel other = (ColumnViewModel) o;
		return row == other.row && Objects.equals(key, other.key);
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, row);
	}
}
