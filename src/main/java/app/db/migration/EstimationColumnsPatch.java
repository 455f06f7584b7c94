/*
 * Adds story estimation columns to UxUserStory (Risk, Effort, SpikeX and SpikeY as integers, Days
 * as a float) and three integer settings to TWProject (MaxRisk, MaxEffort and SprintDuration).
 * getScripts returns one eight-statement set for each getStep value from 1 to 5, each written in
 * the column syntax of that step's SQL dialect. getDataScripts and apply add nothing further.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class EstimationColumnsPatch extends DbPatch {
	@Override
	public String getVersion() {
		return "20170326b";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Every column is NOT NULL with a default, so existing rows are filled in place: stories
		// get 0 for all five estimates, and projects get MaxRisk 10, MaxEffort 10 and
		// SprintDuration 14. All five cases list the same eight columns in the same order, so the
		// schema comes out the same whichever step runs.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[]{
				// ORACLE
				"ALTER TABLE UxUserStory ADD Risk number(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD Effort number(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD SpikeX number(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD SpikeY number(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD Days float(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE TWProject ADD MaxRisk number(10) DEFAULT 10 NOT NULL",
				"ALTER TABLE TWProject ADD MaxEffort number(10) DEFAULT 10 NOT NULL",
				"ALTER TABLE TWProject ADD SprintDuration number(10) DEFAULT 14 NOT NULL"
			});
		case 2:
			// This set uses ADD COLUMN, int(10) for the integer columns and a bare float for Days.
			return PatchStatement.createStatements(new String[]{
				// MySQL/MariaDB
				"ALTER TABLE UxUserStory ADD COLUMN Risk int(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN Effort int(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN SpikeX int(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN SpikeY int(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN Days float DEFAULT 0 NOT NULL",
				"ALTER TABLE TWProject ADD COLUMN MaxRisk int(10) DEFAULT 10 NOT NULL",
				"ALTER TABLE TWProject ADD COLUMN MaxEffort int(10) DEFAULT 10 NOT NULL",
				"ALTER TABLE TWProject ADD COLUMN SprintDuration int(10) DEFAULT 14 NOT NULL"
			});
		case 3:
			return PatchStatement.createStatements(new String[]{
				// MS SQL
				"ALTER TABLE UxUserStory ADD Risk int DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD Effort int DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD SpikeX int DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD SpikeY int DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD Days float(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE TWProject ADD MaxRisk int DEFAULT 10 NOT NULL",
				"ALTER TABLE TWProject ADD MaxEffort int DEFAULT 10 NOT NULL",
				"ALTER TABLE TWProject ADD SprintDuration int DEFAULT 14 NOT NULL"
			});
		case 4:
			// Days uses float4 here, where the other cases write float or float(10).
			return PatchStatement.createStatements(new String[]{
				// Postgres
				"ALTER TABLE UxUserStory ADD COLUMN Risk int4 DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN Effort int4 DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN SpikeX int4 DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN SpikeY int4 DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN Days float4 DEFAULT 0 NOT NULL",
				"ALTER TABLE TWProject ADD COLUMN MaxRisk int4 DEFAULT 10 NOT NULL",
				"ALTER TABLE TWProject ADD COLUMN MaxEffort int4 DEFAULT 10 NOT NULL",
				"ALTER TABLE TWProject ADD COLUMN SprintDuration int4 DEFAULT 14 NOT NULL"
			});
		case 5:
			// Step 5 uses the integer type name with ADD COLUMN, and float(10) for Days.
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE UxUserStory ADD COLUMN Risk integer DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN Effort integer DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN SpikeX integer DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN SpikeY integer DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN Days float(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE TWProject ADD COLUMN MaxRisk integer DEFAULT 10 NOT NULL",
				"ALTER TABLE TWProject ADD COLUMN MaxEffort integer DEFAULT 10 NOT NULL",
				"ALTER TABLE TWProject ADD COLUMN SprintDuration integer DEFAULT 14 NOT NULL"
			});
		}
		// A step outside 1 to 5 yields null instead of statements.
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}
}
