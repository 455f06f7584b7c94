/*
 * Declares size and position lookups by index on a delegating model.
 */
package app.table;

public interface SizeMetrics extends DelegatingModel {

    int sizeAt(int index);

    int positionAt(int position);

}
