/*
 * Adds a nullable integer ParentDiagramId column to WebDiagram. The integer type is named
 * differently per step: number(10), int(10), int, int4 or integer.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class WebDiagramParentIdUpgrade extends OrganizationPatch {

	@Override
	public String getVersion() {
		return "20220730";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// one case per database dialect
		switch (getStep()) {
		case 1:
			// No default is set, so every existing diagram starts with a null parent. Steps 2 and
			// 5 use the ADD COLUMN form and the others use plain ADD.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD ParentDiagramId number(10)",
			});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD COLUMN ParentDiagramId int(10)",
			});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD ParentDiagramId int NULL",
			});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD ParentDiagramId int4",
			});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD COLUMN ParentDiagramId integer",
			});
		}
		return null;
	}

}
