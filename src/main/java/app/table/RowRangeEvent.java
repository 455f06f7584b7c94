/*
 * An EventObject describing a change to a range of rows of a SizeModel: a first row, a last row,
 * and a type that is UPDATE, INSERT or DELETE. The shorter constructors default the type to
 * UPDATE. A single row gives a one-row range, and no row arguments mean 0 through
 * Integer.MAX_VALUE.
 */
package app.table;

import java.util.EventObject;

public class RowRangeEvent extends EventObject {

	public static final int UPDATE = 0;

	public static final int INSERT = +1;

	public static final int DELETE = -1;

	protected int type;

	protected int firstRow;

	protected int lastRow;

	public RowRangeEvent(SizeModel source) {
		this(source, 0, Integer.MAX_VALUE, UPDATE);
	}

	public RowRangeEvent(SizeModel source, int row) {
		this(source, row, row, UPDATE);
	}

	public RowRangeEvent(SizeModel source, int firstRow, int lastRow) {
		this(source, firstRow, lastRow, UPDATE);
	}

	/**
	 * type is stored as given; values other than the three constants are not rejected.
	 */
	public RowRangeEvent(SizeModel source, int firstRow, int lastRow, int type) {
		super(source);
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.type = type;
	}

	public int getFirstRow() {
		return this.firstRow;
	}

	public int getLastRow() {
		return this.lastRow;
	}

	public int getType() {
		return this.type;
	}

	@Override
	public String toString() {
		return this.getClass().getName() + "[source=" + this.source + ", type=" + this.getType() + ", " + "firstRow=" + this.getFirstRow() + ", " + "lastRow=" + this.getLastRow() + "]";
	}
}
