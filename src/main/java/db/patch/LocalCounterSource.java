/*
 * Answers each DialectInfo getter from its own in-memory counter, which starts at 1 and grows by
 * one on each call (1, 2, 3, and so on).
 */
package db.patch;

public class LocalCounterSource implements DialectInfo {

	private int typeCounter = 1;
	private int subVersionCounter = 1;
	private int versionCounter = 1;
	
	@Override
	public int getDbType() {
		return typeCounter ++;
	}

	@Override
	public int getDbSubVersion() {
		return subVersionCounter ++;
	}

	@Override
	public int getDbVersion() {
		return versionCounter ++;
	}

}
