// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.cfg;

/**
 * Default connection settings (driver, dialect, port) by database code.
 */
public class JDBCSettings {
	public static final int MYSQL = 2;
	public static final int SQL_SERVER_JTDS = 8;
	public static final int ORACLE = 16;
	public static final int POSTGRESQL = 256;
	public static final int DERBY = 512;

	/**
	 * @param code one of MYSQL, SQL_SERVER_JTDS, ORACLE, POSTGRESQL, DERBY
	 * @return a new setting with the driver and dialect of that database, or a blank one for an
	 *         unknown code
	 */
	public JDBCConnectionSetting getDefaultJDBCConnectionSetting(int code) {
		switch (code) {
		case MYSQL:
			return new JDBCConnectionSetting("com.mysql.cj.jdbc.Driver", "org.hibernate.dialect.MySQL57Dialect", "jdbc:mysql://%s:%s/%s", "3306");
		case SQL_SERVER_JTDS:
			return new JDBCConnectionSetting("net.sourceforge.jtds.jdbc.Driver", "org.hibernate.dialect.SQLServer2008Dialect", "jdbc:jtds:sqlserver://%s:%s/%s", "1433");
		case ORACLE:
			return new JDBCConnectionSetting("oracle.jdbc.OracleDriver", "org.hibernate.dialect.Oracle10gDialect", "jdbc:oracle:thin:@%s:%s:%s", "1521");
		case POSTGRESQL:
			return new JDBCConnectionSetting("org.postgresql.Driver", "org.hibernate.dialect.PostgreSQL95Dialect", "jdbc:postgresql://%s:%s/%s", "5432");
		case DERBY:
			return new JDBCConnectionSetting("org.apache.derby.jdbc.EmbeddedDriver", "org.hibernate.dialect.DerbyTenSevenDialect", "jdbc:derby:%3$s;create=true", null);
		default:
			return new JDBCConnectionSetting();
		}
	}
}
