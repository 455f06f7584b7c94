/*
 * Adds a large-text CustomStyle column to PmMap, PmRow and PmColumn, plus a 255-character
 * Description column to PmColumn. The statement list used depends on the inherited step number.
 * None of the new columns has a default or NOT NULL, so existing rows start with null, and no data
 * scripts or apply work follow.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PmCustomStyleColumnUpgrade extends DbPatch {
	@Override
	public String getVersion() {
		return "20170812";
	}
	
	@Override
	protected PatchStatement[] getScripts() {
		switch (this.getStep()) {
		// Step 1 uses clob and nvarchar2(255), and steps 2 to 4 use text. Step 5 goes back to clob
		// for CustomStyle and uses varchar(255) for Description.
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmMap ADD CustomStyle clob",
					"ALTER TABLE PmRow ADD CustomStyle clob",
					"ALTER TABLE PmColumn ADD CustomStyle clob",
					"ALTER TABLE PmColumn ADD Description nvarchar2(255)"});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmMap ADD COLUMN CustomStyle text",
					"ALTER TABLE PmRow ADD COLUMN CustomStyle text",
					"ALTER TABLE PmColumn ADD COLUMN CustomStyle text",
					"ALTER TABLE PmColumn ADD COLUMN Description varchar(255)"});
		// Step 3 writes NULL after each type, stating outright that the new columns accept nulls.
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmMap ADD CustomStyle text NULL",
					"ALTER TABLE PmRow ADD CustomStyle text NULL",
					"ALTER TABLE PmColumn ADD CustomStyle text NULL",
					"ALTER TABLE PmColumn ADD Description nvarchar(255) NULL"});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmMap ADD CustomStyle text",
					"ALTER TABLE PmRow ADD CustomStyle text",
					"ALTER TABLE PmColumn ADD CustomStyle text",
					"ALTER TABLE PmColumn ADD Description varchar(255)"});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmMap ADD COLUMN CustomStyle clob",
					"ALTER TABLE PmRow ADD COLUMN CustomStyle clob",
					"ALTER TABLE PmColumn ADD COLUMN CustomStyle clob",
					"ALTER TABLE PmColumn ADD COLUMN Description varchar(255)"});
		default:
			return null;
		}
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
