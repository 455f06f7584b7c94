/*
 * Serializable record pairing a column index with a visibility flag; the one-argument constructor
 * starts the column visible.
 */
package app.table;

import java.io.Serializable;

public class ColumnVisibility implements Serializable {
	
	private static final long serialVersionUID = -1351648740124212858L;

	public int index;

	public boolean visible;

	public ColumnVisibility(int index) {
		super();
		this.index = index;
		this.visible = true;
	}

	public ColumnVisibility(int index, boolean visible) {
		super();
		this.index = index;
		this.visible = visible;
	}

	public int getIndex() {
		return index;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	void toggleVisible() {
		this.visible = !this.visible;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof ColumnVisibility)) {
			return false;
		}

		ColumnVisibility other = (ColumnVisibility) obj;
		// Both fields must match, so (2, visible) and (2, hidden) are not equal.
		return ((this.visible == other.visible) ? (this.index == other.index) : false);
	}

	public int hashCode() {
		// Example: index 2 gives 31*2+1 = 63 when visible and 62 when hidden.
		return (31 * index) + ((visible) ? 1 : 0);
	}

}
