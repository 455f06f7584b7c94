/*
 * Callback receiving an index and a boolean state; RowFilterModel2 delegates selection updates to
 * it.
 */
package app.table;

public interface IndexStateHandler {
	void setState(int index, boolean visible);
	
}
