package app.table;

/**
 * Interface to be implemented by objects containing a main model
 * ({@link Row}), though themselves not being it.
 * 
 */

public interface ModelHolder extends TableRow {

	/**
	 * Returns the main model associated with this object.
	 * 
	 * @return the main model associated with this object
	 */
	NodeTableModel getModel();

}
