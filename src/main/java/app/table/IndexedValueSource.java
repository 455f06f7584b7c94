/*
 * Returns the value stored at a given row and column.
 */
package app.table;

public interface IndexedValueSource 
{
	Object valueAt(int row, int column);
}
