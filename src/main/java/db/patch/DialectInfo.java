package db.patch;

/**
 * Hands out the ids of a new default team (getDbType), its sprint team (getDbSubVersion) and its
 * members (getDbVersion); each call gives the next id.
 */
public interface DialectInfo {

	int getDbType();

	int getDbSubVersion();

	int getDbVersion();
}
