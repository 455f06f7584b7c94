/*
 * Extends the Pm schema in two ways. It adds an integer Type column to PmRow and a Style column to
 * PmCell. It then creates the PmCellItem and PmLabel tables with OrgId indexes, a unique (OrgId,
 * LabelId) index and three foreign keys. getScripts picks one of five statement lists by the
 * inherited step number, each list written for a different SQL dialect, while the data scripts and
 * apply add nothing.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PmCellItemSchemaUpgrade extends DbPatch {
	@Override
	public String getVersion() {
		return "20170811";
	}
	
	@Override
	protected PatchStatement[] getScripts() {
		// In every step each table is created before any index or foreign key that names it, and
		// the constraints come last, so their columns are already in place. PmCell and PmMap must
		// already exist for the links to them to succeed.
		switch (this.getStep()) {
		// Step 1 has no auto-increment column type, so its Id columns are plain number(10) and two
		// sequences are created beside them. Nothing in these statements ties a sequence to an Id
		// column.
		case 1:
			// The added Type and Style columns are DEFAULT 0 NOT NULL, so rows already in PmRow
			// and PmCell get 0 and satisfy the NOT NULL rule. Likewise, an insert that omits OrgId
			// gets 1.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmRow ADD Type number(6) DEFAULT 0 NOT NULL",
					"ALTER TABLE PmCell ADD Style number(6) DEFAULT 0 NOT NULL",
					"CREATE SEQUENCE seq_PmCellItem",
					"CREATE SEQUENCE seq_PmLabel",
					"CREATE TABLE PmCellItem (Id number(10) NOT NULL, PmCellItemId number(10), PmCellId number(10), OrgId number(10) DEFAULT 1 NOT NULL, LabelId number(10), Title nvarchar2(255), Description clob, Type number(6) DEFAULT 0 NOT NULL, Uri varchar2(255), PmCellIndex number(11), PRIMARY KEY (Id))",
					"CREATE TABLE PmLabel (Id number(10) NOT NULL, PmMapId number(10), OrgId number(10) DEFAULT 1 NOT NULL, LabelId number(10) NOT NULL, Name nvarchar2(255), Color varchar2(255), PmMapIndex number(11), PRIMARY KEY (Id))",
					"CREATE INDEX PmCellItem_OrgId ON PmCellItem (OrgId)",
					"CREATE UNIQUE INDEX PmLabel_OrgId_LabelId ON PmLabel (OrgId, LabelId)",
					"CREATE INDEX PmLabel_OrgId ON PmLabel (OrgId)",
					"ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem900419 FOREIGN KEY (PmCellId) REFERENCES PmCell (Id)",
					"ALTER TABLE PmLabel ADD CONSTRAINT FKPmLabel619382 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
					"ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem970061 FOREIGN KEY (PmCellItemId) REFERENCES PmCellItem (Id)"});
		// Step 2 generates Ids with AUTO_INCREMENT and declares the OrgId index inside each CREATE
		// TABLE, so it has no separate PmCellItem_OrgId or PmLabel_OrgId statements. Each foreign
		// key is added together with a named index on its column in one ALTER.
		case 2:
			// PmLabel is created before PmCellItem here, the reverse of the other steps; this is
			// harmless because neither table holds a foreign key to the other.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmRow ADD COLUMN Type smallint(6) DEFAULT 0 NOT NULL",
					"ALTER TABLE PmCell ADD COLUMN Style smallint(6) DEFAULT 0 NOT NULL",
					"CREATE TABLE PmLabel (Id int(10) NOT NULL AUTO_INCREMENT, PmMapId int(10), OrgId int(10) DEFAULT 1 NOT NULL, LabelId int(10) NOT NULL, Name varchar(255), Color varchar(255), PmMapIndex int(11), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
					"CREATE TABLE PmCellItem (Id int(10) NOT NULL AUTO_INCREMENT, PmCellItemId int(10), PmCellId int(10), OrgId int(10) DEFAULT 1 NOT NULL, LabelId int(10), Title varchar(255), Description text, Type smallint(6) DEFAULT 0 NOT NULL, Uri varchar(255), PmCellIndex int(11), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
					"CREATE UNIQUE INDEX PmLabel_OrgId_LabelId ON PmLabel (OrgId, LabelId)",
					"ALTER TABLE PmLabel ADD INDEX FKPmLabel619382 (PmMapId), ADD CONSTRAINT FKPmLabel619382 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
					"ALTER TABLE PmCellItem ADD INDEX FKPmCellItem900419 (PmCellId), ADD CONSTRAINT FKPmCellItem900419 FOREIGN KEY (PmCellId) REFERENCES PmCell (Id)",
					"ALTER TABLE PmCellItem ADD INDEX FKPmCellItem970061 (PmCellItemId), ADD CONSTRAINT FKPmCellItem970061 FOREIGN KEY (PmCellItemId) REFERENCES PmCellItem (Id)"});
		// Step 3 generates Ids with IDENTITY, stores Description as ntext and writes NULL on each
		// optional column.
		case 3:
			// PmLabel_OrgId_LabelId makes LabelId unique per OrgId value: rows (OrgId 1, LabelId
			// 5) and (OrgId 2, LabelId 5) can coexist, but a second (OrgId 1, LabelId 5) is
			// rejected.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmRow ADD Type smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE PmCell ADD Style smallint DEFAULT 0 NOT NULL",
					"CREATE TABLE PmCellItem (Id int IDENTITY NOT NULL, PmCellItemId int NULL, PmCellId int NULL, OrgId int DEFAULT 1 NOT NULL, LabelId int NULL, Title nvarchar(255) NULL, Description ntext NULL, Type smallint DEFAULT 0 NOT NULL, Uri varchar(255) NULL, PmCellIndex int NULL, PRIMARY KEY (Id))",
					"CREATE TABLE PmLabel (Id int IDENTITY NOT NULL, PmMapId int NULL, OrgId int DEFAULT 1 NOT NULL, LabelId int NOT NULL, Name nvarchar(255) NULL, Color varchar(255) NULL, PmMapIndex int NULL, PRIMARY KEY (Id))",
					"CREATE INDEX PmCellItem_OrgId ON PmCellItem (OrgId)",
					"CREATE UNIQUE INDEX PmLabel_OrgId_LabelId ON PmLabel (OrgId, LabelId)",
					"CREATE INDEX PmLabel_OrgId ON PmLabel (OrgId)",
					"ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem900419 FOREIGN KEY (PmCellId) REFERENCES PmCell (Id)",
					"ALTER TABLE PmLabel ADD CONSTRAINT FKPmLabel619382 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
					"ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem970061 FOREIGN KEY (PmCellItemId) REFERENCES PmCellItem (Id)"});
		case 4:
			// Step 4 uses SERIAL for the Ids and int2/int4 elsewhere. FKPmCellItem970061 lets
			// PmCellItemId point at another PmCellItem row, and because the column is nullable, a
			// row may reference none.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmRow ADD Type int2 DEFAULT 0 NOT NULL",
					"ALTER TABLE PmCell ADD Style int2 DEFAULT 0 NOT NULL",
					"CREATE TABLE PmCellItem (Id SERIAL NOT NULL, PmCellItemId int4, PmCellId int4, OrgId int4 DEFAULT 1 NOT NULL, LabelId int4, Title varchar(255), Description text, Type int2 DEFAULT 0 NOT NULL, Uri varchar(255), PmCellIndex int4, PRIMARY KEY (Id))",
					"CREATE TABLE PmLabel (Id SERIAL NOT NULL, PmMapId int4, OrgId int4 DEFAULT 1 NOT NULL, LabelId int4 NOT NULL, Name varchar(255), Color varchar(255), PmMapIndex int4, PRIMARY KEY (Id))",
					"CREATE INDEX PmCellItem_OrgId ON PmCellItem (OrgId)",
					"CREATE UNIQUE INDEX PmLabel_OrgId_LabelId ON PmLabel (OrgId, LabelId)",
					"CREATE INDEX PmLabel_OrgId ON PmLabel (OrgId)",
					"ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem900419 FOREIGN KEY (PmCellId) REFERENCES PmCell (Id)",
					"ALTER TABLE PmLabel ADD CONSTRAINT FKPmLabel619382 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
					"ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem970061 FOREIGN KEY (PmCellItemId) REFERENCES PmCellItem (Id)"});
		// Step 5 uses GENERATED BY DEFAULT AS IDENTITY, which still accepts an explicit Id on
		// insert, and stores Description as clob.
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmRow ADD COLUMN Type smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE PmCell ADD COLUMN Style smallint DEFAULT 0 NOT NULL",
					"CREATE TABLE PmCellItem (Id integer GENERATED BY DEFAULT AS IDENTITY, PmCellItemId integer, PmCellId integer, OrgId integer DEFAULT 1 NOT NULL, LabelId integer, Title varchar(255), Description clob, Type smallint DEFAULT 0 NOT NULL, Uri varchar(255), PmCellIndex integer, PRIMARY KEY (Id))",
					"CREATE TABLE PmLabel (Id integer GENERATED BY DEFAULT AS IDENTITY, PmMapId integer, OrgId integer DEFAULT 1 NOT NULL, LabelId integer NOT NULL, Name varchar(255), Color varchar(255), PmMapIndex integer, PRIMARY KEY (Id))",
					"CREATE INDEX PmCellItem_OrgId ON PmCellItem (OrgId)",
					"CREATE UNIQUE INDEX PmLabel_OrgId_LabelId ON PmLabel (OrgId, LabelId)",
					"CREATE INDEX PmLabel_OrgId ON PmLabel (OrgId)",
					"ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem900419 FOREIGN KEY (PmCellId) REFERENCES PmCell (Id)",
					"ALTER TABLE PmLabel ADD CONSTRAINT FKPmLabel619382 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
					"ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem970061 FOREIGN KEY (PmCellItemId) REFERENCES PmCellItem (Id)"});
		// Any step outside 1 to 5, including 0 or a negative, gets null rather than an empty
		// array.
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
