/*
 * Pairs a Filter2 with an integer index and acts as a Filter2 itself: matching goes to the wrapped
 * value, while equality and equivalence also compare the index. Column entries in
 * ColumnAwareTableModel use this type.
 */
package app.table;

import app.matcher.DebugFlags;
import app.matcher.Filter2;

/**
 * Holder for a {@link Filter2} and its index.
 */
public class IndexedValue extends DebugFlags {

	public int index;
	public Filter2 value;

	private static final long serialVersionUID = -2682222788845157135L;

	/**
	 * Default constructor.
	 */
	public IndexedValue() {
		super();
	}

	public IndexedValue(Filter2 value) {
		super();
		// INVALID_INDEX (-2) marks an entry with no position yet; it is distinct from NONE (-1).
		this.index = ColumnAwareTableModel.INVALID_INDEX;
		this.value = value;
	}

	public IndexedValue(int index, Filter2 value) {
		super();
		this.index = index;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Filter2 getValue() {
		return value;
	}

	public void setValue(Filter2 value) {
		this.value = value;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof IndexedValue)) {
			return false;
		}

		IndexedValue other = (IndexedValue) obj;
		if (this.index != other.index) {
			return false;
		}

		if (this.value != null) {
			return this.value.equals(other.value);
		}

		return (other.value == null);
	}

	public int hashCode() {
		// For example, index 2 with a null value hashes to 31 * 2 + 0 = 62, which matches equals
		// treating two null values as equal.
		return (31 * index) + (value == null ? 0 : value.hashCode());
	}
	
	@Override
	public boolean matches(Object val) {
		// Matching ignores the index and relies entirely on the wrapped filter.
		return value.matches(val);
	}

	@Override
	public boolean isEquivalent(Filter2 entriesEntry) {
		// An exact class comparison, so a subclass instance is never equivalent, even with the
		// same index and value.
		if (getClass() != entriesEntry.getClass()) {
			return false;
		}
		
		if (this.getIndex() != ((IndexedValue)entriesEntry)
				.getIndex()) {
			return false;
		}
		// Unlike equals, an entry with a null value is never equivalent, even to another entry
		// whose value is null.
		if (this.getValue() == null) {
			return false;
		}
		boolean flag = this.getValue().isEquivalent(
				((IndexedValue)entriesEntry).getValue());
		if (flag) {
			return true;
		}
		return flag;
		
	}

	public Object clone() throws CloneNotSupportedException {
		// The wrapped filter is cloned too, so the copy does not share its value with the
		// original.
		IndexedValue copy = (IndexedValue) super.clone();
		copy.setValue((Filter2) getValue().clone());
		return copy;		
	}

}
