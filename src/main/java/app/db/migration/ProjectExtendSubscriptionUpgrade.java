/*
 * Adds an ExtendSubscription column to TWProject, choosing one of five single-statement ALTERs by
 * the inherited step number. There are no data scripts, and apply just returns true.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ProjectExtendSubscriptionUpgrade extends DbPatch {
	@Override
	public String getVersion() {
		return "20170930";
	}
	
	@Override
	protected PatchStatement[] getScripts() {
		// The column type differs by step: number(1), tinyint(1), bit, bool or smallint. No step
		// sets a default, so rows already in TWProject get null.
		switch (this.getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD ExtendSubscription number(1)"});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD COLUMN ExtendSubscription tinyint(1)"});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD ExtendSubscription bit NULL"});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD ExtendSubscription bool"});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD COLUMN ExtendSubscription smallint"});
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
