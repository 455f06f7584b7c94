/*
 * Hands out a JDBC connection picked by a connection key.
 */
package app.big;

import java.sql.Connection;

public interface ConnectionProvider {
	public Connection openConnection(ConnectionKey key);
}
