/*
 * Adds a Description large-text column to WebAsset, with the type set by getStep(): clob for steps
 * 1 and 5, text for 2 and 4, and ntext for 3.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class WebAssetDescriptionUpgrade extends OrganizationPatch {

	@Override
	public String getVersion() {
		return "20220102";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// one case per database dialect
		switch (getStep()) {
		case 1:
			// No default or NOT NULL is given, so existing assets start with a null description.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebAsset ADD Description clob",
			});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebAsset ADD COLUMN Description text",
			});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebAsset ADD Description ntext NULL",
			});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebAsset ADD Description text",
			});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebAsset ADD COLUMN Description clob",
			});
		}
		return null;
	}

}
