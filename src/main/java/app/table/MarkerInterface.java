package app.table;

/**
 * A wrapping model that shows the columns of its wrapped model in another order or subset:
 * ModelUtil maps columns through it in both directions.
 */
public interface MarkerInterface extends DelegatingModel {

	/** The column of the wrapped model shown at the given column of this model. */
	int toBaseColumn(int column);

	/** The column of this model showing the given column of the wrapped model, -1 when not shown. */
	int toViewColumn(int wrappedColumn);
}
