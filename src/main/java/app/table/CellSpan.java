/*
 * Describes a rectangular block of table cells by its top-left row and column and its row and
 * column extents. covers tests whether a cell falls inside the block. Equality, hashing and
 * cloning all use the same four ints.
 */
package app.table;

public class CellSpan implements Cloneable {
	private int row;
	private int rowSpan;
	private int column;
	private int columnSpan;

	public CellSpan(int row, int column, int rowSpan, int columnSpan) {
		this.row = row;
		this.column = column;
		// Only the main constructor rejects a span of zero or less; the copy constructor and the
		// setters store values as given.
		if (rowSpan <= 0) {
			throw new IllegalArgumentException(
					"rowSpan must be a positive integer.");
		}
		if (columnSpan <= 0) {
			throw new IllegalArgumentException(
					"columnSpan must be a positive integer.");
		}
		this.rowSpan = rowSpan;
		this.columnSpan = columnSpan;
	}

	/**
	 * Copies the four fields through the getters, so a null span throws NullPointerException.
	 */
	public CellSpan(CellSpan span) {
		this.row = span.getRow();
		this.column = span.getColumn();
		this.rowSpan = span.getRowSpan();
		this.columnSpan = span.getColumnSpan();
	}

	public int getRow() {
		return this.row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return this.column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRowSpan() {
		return this.rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColumnSpan() {
		return this.columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	/**
	 * Ranges are half-open: row, column 2, 3 with spans 2, 1 covers rows 2 and 3 of column 3. For
	 * cell (4, 3), 2 + 2 > 4 fails, so the result is false.
	 */
	public boolean covers(int row, int column) {
		if ((column < getColumn()) || (row < getRow())) {
			return false;
		}
		return (getColumn() + getColumnSpan() > column)
				&& (getRow() + getRowSpan() > row);
	}

	@Override
	public String toString() {
		return "CellSpan(" + this.row + ", " + this.column + ", "
				+ this.rowSpan + ", " + this.columnSpan + ")";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}
		CellSpan that = (CellSpan) o;

		return (this.column == that.column)
				&& (this.columnSpan == that.columnSpan)
				&& (this.row == that.row) && (this.rowSpan == that.rowSpan);
	}

	@Override
	public int hashCode() {
		// Mixes the same four fields that equals compares, using multiplier 29, so equal spans
		// hash alike.
		int result = this.row;
		result = 29 * result + this.rowSpan;
		result = 29 * result + this.column;
		result = 29 * result + this.columnSpan;
		return result;
	}

	@Override
	public Object clone() {
		// Object.clone copies the four ints. The constructor below is reached only if super.clone
		// throws.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return new CellSpan(this.row, this.column, this.rowSpan,
				this.columnSpan);
	}
}
