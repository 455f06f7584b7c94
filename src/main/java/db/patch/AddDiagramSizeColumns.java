/*
 * Adds Width, Height and AspectRatio columns to WebDiagram as three ALTER TABLE statements per
 * step from 1 to 5. None of the columns has a default, so existing rows hold NULL.
 */
package db.patch;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddDiagramSizeColumns extends OrganizationPatch {
	
	@Override
	public String getVersion() {
		return "20210708";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (this.getStep()) {
		// Each step lists the statements in the same order (Width, Height, AspectRatio); only the
		// type names change, for example number(10) and float(10) here versus int4 and float4 in
		// step 4.
		case 1:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD Width number(10)",
				"ALTER TABLE WebDiagram ADD Height number(10)",
				"ALTER TABLE WebDiagram ADD AspectRatio float(10)"
				);
		case 2:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD COLUMN Width int(10)",
				"ALTER TABLE WebDiagram ADD COLUMN Height int(10)",
				"ALTER TABLE WebDiagram ADD COLUMN AspectRatio float"
				);
		case 3:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD Width int NULL",
				"ALTER TABLE WebDiagram ADD Height int NULL",
				"ALTER TABLE WebDiagram ADD AspectRatio float(10) NULL"
				);
		case 4:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD Width int4",
				"ALTER TABLE WebDiagram ADD Height int4",
				"ALTER TABLE WebDiagram ADD AspectRatio float4"
				);
		case 5:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD COLUMN Width integer",
				"ALTER TABLE WebDiagram ADD COLUMN Height integer",
				"ALTER TABLE WebDiagram ADD COLUMN AspectRatio float(10)"
				);
		}
		// Step numbers outside 1 to 5 return null.
		return null;
	}

}
