package lib.jdbc;

import java.sql.Connection;

/**
 * A unit of work run against an open JDBC connection, returning its result.
 */
public interface RlsBuilder<T> {

	T execute(Connection connection);
}
