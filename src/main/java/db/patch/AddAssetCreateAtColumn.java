/*
 * Adds a non-null CreateAt integer column to WebAsset that defaults to 0, so existing rows receive
 * 0. getScripts picks one ALTER TABLE text for each step from 1 to 5, and the texts differ only in
 * the type name and the COLUMN keyword.
 */
package db.patch;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;
import app.upgrade.StatementProvider;

public class AddAssetCreateAtColumn extends OrganizationPatch implements StatementProvider {
	
	@Override
	public String getVersion() {
		return "20210625";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (this.getStep()) {
		case 1:
			return PatchStatement.createStatements(
				"ALTER TABLE WebAsset ADD CreateAt number(20) DEFAULT 0 NOT NULL"
				);
		case 2:
			return PatchStatement.createStatements(
				"ALTER TABLE WebAsset ADD COLUMN CreateAt bigint(20) DEFAULT 0 NOT NULL"
				);
		case 3:
			return PatchStatement.createStatements(
				"ALTER TABLE WebAsset ADD CreateAt bigint DEFAULT 0 NOT NULL"
				);
		case 4:
			return PatchStatement.createStatements(
				"ALTER TABLE WebAsset ADD CreateAt int8 DEFAULT 0 NOT NULL"
				);
		case 5:
			return PatchStatement.createStatements(
				"ALTER TABLE WebAsset ADD COLUMN CreateAt bigint DEFAULT 0 NOT NULL"
				);
		}
		// Any step number outside 1 to 5 falls through to null.
		return null;
	}

	/// StatementProvider Start
	@Override
	public String[] getExtraStatements() {
		// The default already fills the column, so both StatementProvider hooks return null and
		// supply no follow-up statements.
		return null;
	}
	
	@Override
	public String[] getStatementsForOrganization(int orgId) {
		return null;
	}
	/// StatementProvider End

}
