package app.lookup;

import java.sql.SQLException;

/**
 * Fetches the row stored for an address.
 */
@FunctionalInterface
interface RowFetcher<Row> {
	/**
	 * May return null when nothing is stored for the address.
	 */
	Row getRow(String address) throws SQLException;
}
