/*
 * Adds three 64-bit integer columns, Size, LastModifiedAt and LastSizeUpdatedAt, to WebDiagram,
 * each defaulting to 0 and not null, using DDL chosen by getStep(). It then fills lastModifiedAt
 * from the ModifiedAt of each diagram's LatestRevision row. These update statements need the new
 * column to exist, so they can only run after the ALTER statements.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;
import app.upgrade.StatementProvider;

public class WebDiagramSizeUpgrade extends OrganizationPatch implements StatementProvider {

	@Override
	public String getVersion() {
		return "20220812";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// one case per database dialect
		switch (getStep()) {
		case 1:
			// Size is quoted in each case with that dialect's own identifier quoting: double
			// quotes, backticks or brackets.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD \"Size\" number(20) DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD LastModifiedAt number(20) DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD LastSizeUpdatedAt number(20) DEFAULT 0 NOT NULL",
			});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD COLUMN `Size` bigint(20) DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD COLUMN LastModifiedAt bigint(20) DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD COLUMN LastSizeUpdatedAt bigint(20) DEFAULT 0 NOT NULL",
			});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD [Size] bigint DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD LastModifiedAt bigint DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD LastSizeUpdatedAt bigint DEFAULT 0 NOT NULL",
			});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD \"Size\" int8 DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD LastModifiedAt int8 DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD LastSizeUpdatedAt int8 DEFAULT 0 NOT NULL",
			});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD COLUMN \"Size\" bigint DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD COLUMN LastModifiedAt bigint DEFAULT 0 NOT NULL",
					"ALTER TABLE WebDiagram ADD COLUMN LastSizeUpdatedAt bigint DEFAULT 0 NOT NULL",
			});
		}
		// Any step other than 1 to 5 falls through to here and yields no scripts.
		return null;
	}

	/**
	 * Step 2 uses the update-with-join form. Every other step uses a correlated subquery, which
	 * keeps lastModifiedAt as it is when no matching revision exists, as the join form does.
	 */
	@Override
	public String[] getExtraStatements() {
		// The join form updates only diagrams that have a matching revision row, so the others
		// keep their default of 0.
		if (getStep() == 2) {
			return new String[] {
				"update WebDiagram d inner join WebDiagramRevision r on d.OrgId = r.OrgId and d.Id = r.WebDiagramId and r.Revision = d.LatestRevision set d.lastModifiedAt = r.ModifiedAt",
			};
		}
		else {
			// When the subquery finds no row it yields null, and coalesce falls back to the
			// current lastModifiedAt, which is 0 for a newly added column.
			return new String[] {
				"update WebDiagram set lastModifiedAt = coalesce((SELECT r.ModifiedAt FROM WebDiagramRevision r WHERE WebDiagram.OrgId = r.OrgId and WebDiagram.Id = r.WebDiagramId and r.Revision = WebDiagram.LatestRevision), lastModifiedAt)",
			};
		}
	}
	
	@Override
	public String[] getStatementsForOrganization(int orgId) {
		// Always the join form, whatever the step, and restricted to one organization by appending
		// orgId to the WHERE clause.
		return new String[] {
			"update WebDiagram d inner join WebDiagramRevision r on d.OrgId = r.OrgId and d.Id = r.WebDiagramId and r.Revision = d.LatestRevision set d.lastModifiedAt = r.ModifiedAt where d.OrgId = " + orgId,
		};
	}

}
