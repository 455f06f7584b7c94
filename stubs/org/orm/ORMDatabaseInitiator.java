// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm;

import java.sql.SQLException;
import java.util.EnumSet;

import org.hibernate.HibernateException;
import org.hibernate.tool.hbm2ddl.SchemaExport;
import org.hibernate.tool.schema.TargetType;

/**
 * Creates the tables, keys and sequences of a manager's mapping in its database.
 */
public class ORMDatabaseInitiator {
	private ORMDatabaseInitiator() {
	}

	/**
	 * Runs the mapping's CREATE statements against the database; stops at the first failing one.
	 */
	public static void createSchema(PersistentManager manager) throws PersistentException, SQLException {
		SchemaExport export = new SchemaExport();
		export.setHaltOnError(true);
		try {
			export.execute(EnumSet.of(TargetType.DATABASE), SchemaExport.Action.CREATE, manager.getMetadata());
		}
		catch (HibernateException e) {
			Throwable cause = e.getCause();
			while (cause != null && !(cause instanceof SQLException)) {
				cause = cause.getCause();
			}
			if (cause != null) {
				throw (SQLException) cause;
			}
			throw new PersistentException(e);
		}
	}
}
