/*
 * Adds a non-null integer Kind column to WebDocumentLog that defaults to 0, so existing rows
 * receive 0. getScripts returns one ALTER TABLE variant for each step from 1 to 5.
 */
package db.patch;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddDocumentLogKindColumn extends OrganizationPatch {

	@Override
	public String getVersion() {
		return "20210712";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// The variants differ only in the integer type name (number(10), int(10), int, int4,
		// integer) and in whether COLUMN follows ADD.
		switch (this.getStep()) {
		case 1:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDocumentLog ADD Kind number(10) DEFAULT 0 NOT NULL"
				);
		case 2:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDocumentLog ADD COLUMN Kind int(10) DEFAULT 0 NOT NULL"
				);
		case 3:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDocumentLog ADD Kind int DEFAULT 0 NOT NULL"
				);
		case 4:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDocumentLog ADD Kind int4 DEFAULT 0 NOT NULL"
				);
		case 5:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDocumentLog ADD COLUMN Kind integer DEFAULT 0 NOT NULL"
				);
		}
		return null;
	}

}
