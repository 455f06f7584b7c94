/*
 * Renames the WebDocumentLog column Mode to the double-quoted identifier "Mode" for steps 4 and 5,
 * each using its own rename syntax.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class WebDocumentLogModeRenameUpgrade extends OrganizationPatch {

	@Override
	public String getVersion() {
		return "20220814";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// one case per database dialect
		switch (getStep()) {
		// Steps 1 to 3 break out of the switch and reach the null return, the same as an unknown
		// step.
		case 1:
			// Do nothing.
			break;
		case 2:
			// Do nothing.
			break;
		case 3:
			// Do nothing.
			break;
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDocumentLog RENAME COLUMN Mode to \"Mode\"",
			});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"RENAME COLUMN WebDocumentLog.Mode to \"Mode\"",
			});
		}
		return null;
	}

}
