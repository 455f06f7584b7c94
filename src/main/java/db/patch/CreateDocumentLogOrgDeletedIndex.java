/*
 * Creates the composite index WebDocumentLog_OrgId_Deleted on WebDocumentLog(OrgId, Deleted). The
 * statement text is identical for all five steps.
 */
package db.patch;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class CreateDocumentLogOrgDeletedIndex extends OrganizationPatch {
	
	@Override
	public String getVersion() {
		return "20210714";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Because OrgId is the leading column, the index can serve lookups by OrgId alone as well
		// as by OrgId and Deleted together.
		switch (this.getStep()) {
		case 1:
			return PatchStatement.createStatements(
				"CREATE INDEX WebDocumentLog_OrgId_Deleted ON WebDocumentLog (OrgId, Deleted)"
				);
		case 2:
			return PatchStatement.createStatements(
				"CREATE INDEX WebDocumentLog_OrgId_Deleted ON WebDocumentLog (OrgId, Deleted)"
				);
		case 3:
			return PatchStatement.createStatements(
				"CREATE INDEX WebDocumentLog_OrgId_Deleted ON WebDocumentLog (OrgId, Deleted)"
				);
		case 4:
			return PatchStatement.createStatements(
				"CREATE INDEX WebDocumentLog_OrgId_Deleted ON WebDocumentLog (OrgId, Deleted)"
				);
		case 5:
			return PatchStatement.createStatements(
				"CREATE INDEX WebDocumentLog_OrgId_Deleted ON WebDocumentLog (OrgId, Deleted)"
				);
		}
		// Step numbers outside 1 to 5 return null.
		return null;
	}

}
