package app.step;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Adds the file metadata of an asset to WebAsset: LastModified, Size, Source, SourceId and Hash.
 */
public class WebAssetFileMetadataPatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20210315";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"ALTER TABLE WebAsset ADD LastModified number(20)",
					"ALTER TABLE WebAsset ADD Size number(20)",
					"ALTER TABLE WebAsset ADD Source varchar2(255)",
					"ALTER TABLE WebAsset ADD SourceId varchar2(255)",
					"ALTER TABLE WebAsset ADD Hash varchar2(255)");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"ALTER TABLE WebAsset ADD COLUMN LastModified bigint(20)",
					"ALTER TABLE WebAsset ADD COLUMN Size bigint(20)",
					"ALTER TABLE WebAsset ADD COLUMN Source varchar(255)",
					"ALTER TABLE WebAsset ADD COLUMN SourceId varchar(255)",
					"ALTER TABLE WebAsset ADD COLUMN Hash varchar(255)");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"ALTER TABLE WebAsset ADD LastModified bigint NULL",
					"ALTER TABLE WebAsset ADD Size bigint NULL",
					"ALTER TABLE WebAsset ADD Source varchar(255) NULL",
					"ALTER TABLE WebAsset ADD SourceId varchar(255) NULL",
					"ALTER TABLE WebAsset ADD Hash varchar(255) NULL");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"ALTER TABLE WebAsset ADD COLUMN LastModified int8",
					"ALTER TABLE WebAsset ADD COLUMN Size int8",
					"ALTER TABLE WebAsset ADD COLUMN Source varchar(255)",
					"ALTER TABLE WebAsset ADD COLUMN SourceId varchar(255)",
					"ALTER TABLE WebAsset ADD COLUMN Hash varchar(255)");
		case 5: // Derby
			return PatchStatement.createStatements(
					"ALTER TABLE WebAsset ADD COLUMN LastModified bigint",
					"ALTER TABLE WebAsset ADD COLUMN Size bigint",
					"ALTER TABLE WebAsset ADD COLUMN Source varchar(255)",
					"ALTER TABLE WebAsset ADD COLUMN SourceId varchar(255)",
					"ALTER TABLE WebAsset ADD COLUMN Hash varchar(255)");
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
