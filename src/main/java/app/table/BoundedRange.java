/*
 * Abstract filter base that keeps a minimum index, a maximum index and an IndexedValueSource as
 * plain fields behind the IndexedTableModel accessors. insertAt writes the minimum and removeAt
 * writes the maximum, and nothing checks one against the other.
 */
package app.table;

public abstract class BoundedRange<T> extends BaseFilter<T> implements IndexedTableModel<T> {
	
	protected BoundedRange() {
		super();		
	}
	
	protected BoundedRange(String paramName) {
		super(paramName);
	}
	
	private static final long serialVersionUID = -5002079538852924436L;
	private int minimum;
	private int maximum;
	private IndexedValueSource bounds;
	
	@Override
	public int getMinIndex() {
		return this.minimum;
	}
	
	@Override
	public void insertAt(int paramInt) {
		this.minimum = paramInt;
	}
	
	@Override
	public int getMaxIndex() {
		return this.maximum;
	}
	
	@Override
	public void removeAt(int paramInt) {
		this.maximum = paramInt;
	}
	
	@Override
	public IndexedValueSource getModel() {
		return this.bounds;
	}
	
	@Override
	public void setModel(IndexedValueSource paramIndexedValueSource) {
		this.bounds = paramIndexedValueSource;
	}
}
