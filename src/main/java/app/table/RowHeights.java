package app.table;

import javax.swing.SizeSequence;

public class RowHeights extends SizeModel {
	/**
	 * Second size sequence, created lazily; inserts and removals update it alongside the inherited
	 * sizes.
	 */
	private SizeSequence sizes2;

	public RowHeights() {
	}

	public RowHeights(int[] sizes) {
		super(sizes);
	}

	public RowHeights(int numEntries, int size) {
		super(numEntries, size);
	}

	public RowHeights(int size) {
		super(size);
	}

	public void setSizes2(int[] sizes) {
		sizeSequence().setSizes(sizes);
		fireSizeChanged(new RowRangeEvent(this));
	}

	public void setSize2(int index, int size) {
		sizeSequence().setSize(index, size);
		fireSizeChanged(new RowRangeEvent(this, index));
	}

	public int[] getSizes2() {
		return sizeSequence().getSizes();
	}

	/**
	 * A zero entry falls back to the inherited size, then to 16 when that is also zero.
	 */
	public int getSize2(int idx) {
		int size = sizeSequence().getSize(idx);
		if (size == 0) {
			size = getSize(idx);
			if (size == 0) {
				size = 16;
			}
		}

		return size;
	}

	public void insertEntries(int start, int length, int size) {
		super.insertEntries(start, length, size);
		SizeSequence seq = sizeSequence();
		int have = seq.getSizes().length;
		if (start > have)
			seq.insertEntries(have, start - have, 0);
		seq.insertEntries(start, length, size);
	}

	/**
	 * A start outside the second sequence is skipped, and the length is clamped to the entries
	 * left after start.
	 */
	public void removeEntries(int start, int length) {
		super.removeEntries(start, length);
		if (start < 0)
			return;
		if (start >= sizeSequence().getSizes().length)
			return;
		int _length = Math.min(length, sizeSequence().getSizes().length - start);
		sizeSequence().removeEntries(start, _length);
	}

	private SizeSequence sizeSequence() {
		if (this.sizes2 == null) {
			this.sizes2 = new SizeSequence();
		}
		return this.sizes2;
	}

	/**
	 * The row's own height (the second sequence; unset: the total height). app.menubar.TableGridPainter2
	 * draws a line at its bottom when it is less than the total.
	 */
	public int getRowHeight(int row) {
		return getSize2(row);
	}

	/** The height the row is shown with (the inherited sizes, which the table's setRowHeight records). */
	public int getTotalHeight(int row) {
		return getSize(row);
	}
}
