package app.table;

/**
 * Editing and selection flags of a table model beside TableModel.isCellEditable.
 */
public interface CellEditPolicy {

	/** Tells if the given cell may be edited in place. */
	boolean isCellEditable2(int row, int column);

	/** Tells if the rows of this model may be selected. */
	boolean isSelectable();
}
