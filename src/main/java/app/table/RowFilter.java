package app.table;

import javax.swing.table.TableModel;

/**
 * An interface to be implemented for rules to apply for inclusion of individual
 * rows in a table.
 * 
 */

public interface RowFilter {

	/**
	 * Returns true if the specified row is to be allowed
	 * 
	 * @param model
	 *            the data model used to test against this filter
	 * @param row
	 *            the row in the data model
	 * @return true if the specified row is allowed by the filter
	 */
	boolean isIncluded(TableModel model, int row);

	/**
	 * Returns true if the specified filter is the same as this instance.
	 * 
	 * @param o
	 *            other filter
	 * @return true if the specified filter is the same as this
	 */
	boolean isSameAs(RowFilter o);

	/**
	 * Returns a row filter combining this filter and the one specified.
	 * 
	 * @param filter
	 *            the other filter to chain to this one
	 * @return a row filter combining this filter and the one specified.
	 */
	RowFilter and(RowFilter filter);

	/**
	 * Returns the number of filters in this instance chain.
	 * 
	 * @return the number of filters in this instance chain
	 */
	int size();

	/**
	 * Returns the value this instance is based on for the specified filter
	 * index.
	 * 
	 * @param index
	 *            the filter index
	 * @return the value this instance is based on for the specified filter index
	 */
	Object getValue(int index);

}
