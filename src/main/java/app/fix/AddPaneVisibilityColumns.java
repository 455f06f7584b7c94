/*
 * Adds four boolean flag columns to VPOrganization, each NOT NULL with a false default. The step
 * given by DbPatch picks the dialect. Every step from 1 to 5 returns the same four statements in
 * the same order, and other steps get null. No data script or apply work is needed, because the
 * defaults fill the rows that already exist.
 */
package app.fix;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Adds the organization settings that show or hide the panes of the web client: diagram navigator,
 * model explorer, class repository and logical view (all false by default).
 */
public class AddPaneVisibilityColumns extends DbPatch {

	@Override
	public String getVersion() {
		return "20160710";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Every dialect returns four statements, one per pane flag, so a new flag has to be added
		// to all five cases.
		switch (getStep()) {
		case 1: // Oracle
			// Oracle has no boolean column type, so a number(1) holding 0 stands for false.
			return PatchStatement.createStatements(
					"ALTER TABLE VPOrganization ADD ShowPaneDiagramNavigator number(1) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPOrganization ADD ShowPaneModelExplorer number(1) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPOrganization ADD ShowPaneClassRepository number(1) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPOrganization ADD ShowPaneLogicalView number(1) DEFAULT 0 NOT NULL");
		case 2: // MySQL
			// MySQL stores the flag as tinyint(1); its false literal is stored as 0.
			return PatchStatement.createStatements(
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneDiagramNavigator tinyint(1) DEFAULT false NOT NULL",
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneModelExplorer tinyint(1) DEFAULT false NOT NULL",
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneClassRepository tinyint(1) DEFAULT false NOT NULL",
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneLogicalView tinyint(1) DEFAULT false NOT NULL");
		case 3: // SQL Server
			// SQL Server's bit column takes the string 'false' as its default and converts it to
			// 0.
			return PatchStatement.createStatements(
					"ALTER TABLE VPOrganization ADD ShowPaneDiagramNavigator bit DEFAULT 'false' NOT NULL",
					"ALTER TABLE VPOrganization ADD ShowPaneModelExplorer bit DEFAULT 'false' NOT NULL",
					"ALTER TABLE VPOrganization ADD ShowPaneClassRepository bit DEFAULT 'false' NOT NULL",
					"ALTER TABLE VPOrganization ADD ShowPaneLogicalView bit DEFAULT 'false' NOT NULL");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneDiagramNavigator bool DEFAULT 'false' NOT NULL",
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneModelExplorer bool DEFAULT 'false' NOT NULL",
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneClassRepository bool DEFAULT 'false' NOT NULL",
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneLogicalView bool DEFAULT 'false' NOT NULL");
		case 5: // Derby
			// Derby uses smallint with 0, the same encoding as Oracle.
			return PatchStatement.createStatements(
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneDiagramNavigator smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneModelExplorer smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneClassRepository smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE VPOrganization ADD COLUMN ShowPaneLogicalView smallint DEFAULT 0 NOT NULL");
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * Returning true with no data step works because NOT NULL together with DEFAULT lets each
	 * column be added to a table that already has rows: every existing organization gets false.
	 */
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}
}
