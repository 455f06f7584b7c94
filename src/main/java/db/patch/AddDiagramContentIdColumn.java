/*
 * Adds a nullable 36-character ContentId column to WebDiagram, with one ALTER TABLE variant for
 * each step from 1 to 5. Through its StatementProvider hooks it also supplies UPDATE statements
 * that copy each row's GalleryId into the new column. getExtraStatements covers the whole table,
 * while getStatementsForOrganization covers the rows of a single organization.
 */
package db.patch;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;
import app.upgrade.StatementProvider;

import v.AppLog.ErrorLogger;

public class AddDiagramContentIdColumn extends OrganizationPatch implements StatementProvider {

	@Override
	public String getVersion() {
		return "20210624";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (this.getStep()) {
		case 1:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD ContentId varchar2(36)"
				);
		case 2:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD COLUMN ContentId varchar(36)"
				);
		case 3:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD ContentId varchar(36) NULL"
				);
		case 4:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD ContentId varchar(36)"
				);
		case 5:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD COLUMN ContentId varchar(36)"
				);
		}
		return null;
	}

	/// StatementProvider Start
	@Override
	public String[] getExtraStatements() {
		ErrorLogger.log("Patch WebDiagram.ContentId...");
		// The UPDATE has no WHERE clause, so it sets ContentId on every WebDiagram row.
		return new String[] { "UPDATE WebDiagram set ContentId = GalleryId" };
	}
	
	@Override
	public String[] getStatementsForOrganization(int orgId) {
		ErrorLogger.log("Patch WebDiagram.ContentId for organization: " + orgId + "...");
		// The int is concatenated directly into the SQL; for example, orgId 7 gives "... where
		// OrgId = 7".
		return new String[] { "UPDATE WebDiagram set ContentId = GalleryId where OrgId = " + orgId };
	}
	/// StatementProvider End

}
