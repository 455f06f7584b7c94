/*
 * Adds a nullable large-text Documentation column to TWPublishDiagram, written five ways and
 * chosen by getStep(). No data scripts run, and apply only returns true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class MilestoneStatuses extends DbPatch {

	@Override
	public String getVersion() {
		return "20120216";
	}
		
	@Override
	protected PatchStatement[] getScripts() {
		
		// Steps 1 and 5 use clob and steps 2 to 4 use text; steps 2, 4 and 5 also say ADD COLUMN.
		// Any other step value falls through to null.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublishDiagram ADD Documentation clob" });
		case 2:
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublishDiagram ADD COLUMN Documentation text" });
		case 3:
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublishDiagram ADD Documentation text NULL" });
		case 4:
			return PatchStatement.createStatements(new String[] {"ALTER TABLE TWPublishDiagram ADD COLUMN Documentation text" });
		case 5:
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublishDiagram ADD COLUMN Documentation clob" });
		}
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session)
			throws PersistentException {
		return true;
	}
}
