package app.step;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Creates SharedDocument: a diagram shared with an e-mail address, with its share id, type and permission.
 */
public class SharedDocumentTablePatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20200915";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"CREATE TABLE SharedDocument (Id varchar2(255) NOT NULL, ShareId varchar2(255), OrgId number(11) DEFAULT 1 NOT NULL, SharedToEmail varchar2(255), DiagramId number(11), SharedFromUserInfoId number(11), Type char(1), Permission char(1), Name varchar2(255), Kind number(6), PRIMARY KEY (Id))",
					"CREATE INDEX SharedDocument_OrgId ON SharedDocument (OrgId)");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"CREATE TABLE SharedDocument (Id varchar(255) NOT NULL, ShareId varchar(255), OrgId int(11) DEFAULT 1 NOT NULL, SharedToEmail varchar(255), DiagramId int(11), SharedFromUserInfoId int(11), Type char(1), Permission char(1), Name varchar(255), Kind smallint(6), PRIMARY KEY (Id)) ENGINE=InnoDB",
					"CREATE INDEX SharedDocument_OrgId ON SharedDocument (OrgId)");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"CREATE TABLE SharedDocument (Id varchar(255) NOT NULL, ShareId varchar(255), OrgId int DEFAULT 1 NOT NULL, SharedToEmail varchar(255), DiagramId int, SharedFromUserInfoId int, Type char(1), Permission char(1), Name varchar(255), Kind smallint, PRIMARY KEY (Id))",
					"CREATE INDEX SharedDocument_OrgId ON SharedDocument (OrgId)");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"CREATE TABLE SharedDocument (Id varchar(255) NOT NULL, ShareId varchar(255), OrgId int4 DEFAULT 1 NOT NULL, SharedToEmail varchar(255), DiagramId int4, SharedFromUserInfoId int4, Type char(1), Permission char(1), Name varchar(255), Kind int2, PRIMARY KEY (Id))",
					"CREATE INDEX SharedDocument_OrgId ON SharedDocument (OrgId)");
		case 5: // Derby
			return PatchStatement.createStatements(
					"CREATE TABLE SharedDocument (Id varchar(255) NOT NULL, ShareId varchar(255), OrgId integer DEFAULT 1 NOT NULL, SharedToEmail varchar(255), DiagramId integer, SharedFromUserInfoId integer, Type char(1), Permission char(1), Name varchar(255), Kind smallint, PRIMARY KEY (Id))",
					"CREATE INDEX SharedDocument_OrgId ON SharedDocument (OrgId)");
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
