/*
 * Contract for one schema upgrade step tagged with its version.
 */
package app.migrate;

import java.sql.Connection;

public interface Patch {
	String getVersion();

	void apply(TableRef schema, Connection connection) throws Exception;
}
