/*
 * Immutable pair of a SQL string and a failOnError flag, which defaults to true.
 */
package app.upgrade;

public class PatchStatement {

	private final String sql;
	private final boolean failOnError;

	public PatchStatement(String sql) {
		this(sql, true);
	}

	public PatchStatement(String sql, boolean failOnError) {
		this.sql = sql;
		this.failOnError = failOnError;
	}

	public String getSql() {
		return sql;
	}

	public boolean getFailOnError() {
		return failOnError;
	}

	public static PatchStatement[] createStatements(String... sql) {
		return createStatements(sql, true);
	}

	/**
	 * Wraps each string, in order, with the same flag; a null array throws NullPointerException.
	 */
	public static PatchStatement[] createStatements(String[] sql, boolean failOnError) {
		PatchStatement[] ret = new PatchStatement[sql.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = new PatchStatement(sql[i], failOnError);
		}
		return ret;
	}
}
