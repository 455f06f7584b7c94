/*
 * Adds a non-null CreateAt integer column to PmMap that defaults to 0, so existing rows receive 0.
 * There is one ALTER TABLE variant for each step from 1 to 5.
 */
package db.patch;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddPmMapCreateAtColumn extends OrganizationPatch {
	
	@Override
	public String getVersion() {
		return "20210711";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (this.getStep()) {
		case 1:
			return PatchStatement.createStatements(
				"ALTER TABLE PmMap ADD CreateAt number(20) DEFAULT 0 NOT NULL"
				);
		case 2:
			return PatchStatement.createStatements(
				"ALTER TABLE PmMap ADD COLUMN CreateAt bigint(20) DEFAULT 0 NOT NULL"
				);
		case 3:
			return PatchStatement.createStatements(
				"ALTER TABLE PmMap ADD CreateAt bigint DEFAULT 0 NOT NULL"
				);
		case 4:
			return PatchStatement.createStatements(
				"ALTER TABLE PmMap ADD CreateAt int8 DEFAULT 0 NOT NULL"
				);
		case 5:
			return PatchStatement.createStatements(
				"ALTER TABLE PmMap ADD COLUMN CreateAt bigint DEFAULT 0 NOT NULL"
				);
		}
		// Any other step number returns null, leaving no statement for it.
		return null;
	}

}
