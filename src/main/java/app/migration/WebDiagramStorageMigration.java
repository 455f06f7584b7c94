/*
 * Adds four external-storage columns to the WebDiagram table through an OrganizationPatch whose
 * statements depend on getStep. ExternalStorageType is a not-null small integer defaulting to 0.
 * The file id, name and info columns are left nullable, so existing rows need no values.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class WebDiagramStorageMigration extends OrganizationPatch {

	@Override
	public String getVersion() {
		return "20230641";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Every case adds the same four columns in the same order, and only the SQL wording
		// differs. For example, cases 2 and 5 use ADD COLUMN, case 3 writes an explicit NULL, and
		// the name and info columns use clob, text or ntext.
		switch(getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD ExternalStorageType number(6) DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD ExternalStorageFileId nvarchar2(255)",
					"ALTER TABLE WebDiagram ADD ExternalStorageFileName clob",
					"ALTER TABLE WebDiagram ADD ExternalStorageFileInfo clob"
			});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD COLUMN ExternalStorageType smallint(6) DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD COLUMN ExternalStorageFileId varchar(255)",
					"ALTER TABLE WebDiagram ADD COLUMN ExternalStorageFileName text",
					"ALTER TABLE WebDiagram ADD COLUMN ExternalStorageFileInfo text"
			});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD ExternalStorageType smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD ExternalStorageFileId nvarchar(255) NULL",
					"ALTER TABLE WebDiagram ADD ExternalStorageFileName ntext NULL",
					"ALTER TABLE WebDiagram ADD ExternalStorageFileInfo ntext NULL"
			});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD ExternalStorageType int2 DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD ExternalStorageFileId varchar(255)",
					"ALTER TABLE WebDiagram ADD ExternalStorageFileName text",
					"ALTER TABLE WebDiagram ADD ExternalStorageFileInfo text"
			});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD COLUMN ExternalStorageType smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD COLUMN ExternalStorageFileId varchar(255)",
					"ALTER TABLE WebDiagram ADD COLUMN ExternalStorageFileName clob",
					"ALTER TABLE WebDiagram ADD COLUMN ExternalStorageFileInfo clob"
			});
		}
		// Steps other than 1 to 5 return null.
		return null;
	}

}
