package app.upgrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.Work;

/**
 * Hibernate Work that runs the patch's data scripts on a raw connection. Null scripts run nothing,
 * and blank statements are skipped after trimming.
 */
class DataScriptExecutor implements Work {
	final DbPatch upgrade;
	
	DataScriptExecutor(DbPatch upgrade) {
		this.upgrade = upgrade;
	}
	
	public void execute(Connection connection) throws SQLException {
		String[] scripts = upgrade.getDataScripts();
		int scriptCount = (scripts != null) ? scripts.length : 0;
		for (int i = 0; i < scriptCount; i++) {
			String sql = scripts[i].trim();
			if (!"".equals(sql)) {
				System.out.println("execute> " + sql);
				// Each statement is echoed to stdout first, and its Statement is closed after it runs.
				try (Statement statement = connection.createStatement()) {
					statement.execute(sql);
				}
			}
		}
	}
}
