/*
 * Adds a nullable ShowPaneDiagramBacklog column to VPOrganization. The inherited step number picks
 * one of five single-statement ALTERs, each in a different SQL dialect. There are no data scripts,
 * and apply leaves the session untouched and returns true.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class OrganizationPaneBacklogUpgrade extends DbPatch {
	@Override
	public String getVersion() {
		return "20171006";
	}
	
	@Override
	protected PatchStatement[] getScripts() {
		// Each step gives the column a different type: number(1), tinyint(1), bit, bool or
		// smallint. None sets a default, so rows already in VPOrganization hold null in the new
		// column.
		switch (this.getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD ShowPaneDiagramBacklog number(1)"});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneDiagramBacklog tinyint(1)"});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD ShowPaneDiagramBacklog bit NULL"});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD ShowPaneDiagramBacklog bool"});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneDiagramBacklog smallint"});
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
