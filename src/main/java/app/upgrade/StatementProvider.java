package app.upgrade;

/**
 * Supplies extra SQL statements, both globally and for one organization id.
 */
public interface StatementProvider {

	String[] getExtraStatements();

	String[] getStatementsForOrganization(int orgId);
}
