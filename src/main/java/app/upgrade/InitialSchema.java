/*
 * Creates the three tables TWProjectRevision, TWFileRevision and TWFileInfo, with generated or
 * sequence-backed ids and eight named foreign keys. getScripts returns the statements for the
 * dialect that getStep() selects. runInTransaction then hands further work to MmhToDbUpgrader and
 * returns its result. In every dialect all three tables are created before any constraint is
 * added, because TWFileRevision refers to TWFileInfo, which is created after it. TWProject and
 * TWBranch must already exist, or the foreign keys to them fail.
 */
package app.upgrade;

import app.conditions.MmhToDbUpgrader;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/*
 * Adds TWProjectRevision, TWFileRevision and TWFileInfo tables
 * ver. 20110602
 */
public class InitialSchema extends DbPatch {

	/**
	 * CheckInDescriptionClob, at 20111011, later changes the checkInDescription column created
	 * here.
	 */
	@Override
	public String getVersion() {
		return "20110602";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Steps 1 to 5 follow the dialect order marked in the other patches: Oracle, MySQL, SQL
		// Server, PostgreSQL, HSQLDB. Each case creates the same three tables and uses the same
		// eight constraint names, so every database ends up with matching names.
		switch (getStep()) {

			case 1: {
				// Oracle-style types. The number(10) ids have no generated default, so three
				// sequences named seq_ plus the table name are created last to supply them. The
				// flags directory and deleted are number(1). TWFileRevision.oldParentId points at
				// another TWFileRevision row and TWFileInfo.currentParentId at another TWFileInfo
				// row, so rows can chain to parents. Project and branch links may be null, while
				// revision numbers may not.
				String[] patch1 = { "CREATE TABLE TWProjectRevision (id number(10) NOT NULL, TWProjectid number(10), TWBranchid number(10), revision number(11) NOT NULL, checkInTime date NOT NULL, checkInUserName varchar2(255) NOT NULL, checkInDescription varchar2(255), vppRevision number(10) NOT NULL, PRIMARY KEY (id))",
						"CREATE TABLE TWFileRevision (id number(10) NOT NULL, TWFileInfoid number(10) NOT NULL, TWProjectRevisionid number(10) NOT NULL, revision number(10) NOT NULL, action varchar2(1) NOT NULL, oldName varchar2(255), oldParentId number(10), checksum varchar2(255), PRIMARY KEY (id))",
						"CREATE TABLE TWFileInfo (id number(10) NOT NULL, twId varchar2(255) NOT NULL, TWProjectid number(10), TWBranchid number(10), pathInServer varchar2(255), revision number(10) NOT NULL, directory number(1) NOT NULL, currentName varchar2(255) NOT NULL, currentParentId number(10), currentChecksum varchar2(255), deleted number(1), PRIMARY KEY (id))",
						"ALTER TABLE TWProjectRevision ADD CONSTRAINT FKTWProjectR939548 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
						"ALTER TABLE TWFileRevision ADD CONSTRAINT FKTWFileRevi560503 FOREIGN KEY (TWProjectRevisionid) REFERENCES TWProjectRevision (id)",
						"ALTER TABLE TWFileRevision ADD CONSTRAINT FKTWFileRevi797231 FOREIGN KEY (TWFileInfoid) REFERENCES TWFileInfo (id)",
						"ALTER TABLE TWFileRevision ADD CONSTRAINT FKTWFileRevi786551 FOREIGN KEY (oldParentId) REFERENCES TWFileRevision (id)",
						"ALTER TABLE TWFileInfo ADD CONSTRAINT FKTWFileInfo732016 FOREIGN KEY (currentParentId) REFERENCES TWFileInfo (id)",
						"ALTER TABLE TWFileInfo ADD CONSTRAINT FKTWFileInfo253751 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
						"ALTER TABLE TWFileInfo ADD CONSTRAINT FKTWFileInfo426638 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)",
						"ALTER TABLE TWProjectRevision ADD CONSTRAINT FKTWProjectR351652 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)",
						"CREATE SEQUENCE seq_TWProjectRevision",
						"CREATE SEQUENCE seq_TWFileRevision",
						"CREATE SEQUENCE seq_TWFileInfo" };
				// This case and the ones below call the two-argument createStatements with false,
				// unlike the one-argument calls in the column patches.
				return PatchStatement.createStatements(patch1, false);
			}

			case 2: {
				// MySQL needs engine=InnoDB for the foreign keys to be enforced. Ids use
				// AUTO_INCREMENT, so no sequences are created. Each ALTER adds an index named like
				// its constraint, together with the constraint, in one statement.
				String[] patch2 = { "CREATE TABLE TWProjectRevision (id int(10) NOT NULL AUTO_INCREMENT, TWProjectid int(10), TWBranchid int(10), revision int(11) NOT NULL, checkInTime datetime NOT NULL, checkInUserName varchar(255) NOT NULL, checkInDescription varchar(255), vppRevision int(11) NOT NULL, PRIMARY KEY (id)) engine=InnoDB",
						"CREATE TABLE TWFileRevision (id int(10) NOT NULL AUTO_INCREMENT, TWFileInfoid int(10) NOT NULL, TWProjectRevisionid int(10) NOT NULL, revision int(11) NOT NULL, action varchar(1) NOT NULL, oldName varchar(255), oldParentId int(10), checksum varchar(255), PRIMARY KEY (id)) engine=InnoDB",
						"CREATE TABLE TWFileInfo (id int(10) NOT NULL AUTO_INCREMENT, twId varchar(255) NOT NULL, TWProjectid int(10), TWBranchid int(10), pathInServer varchar(255), revision int(11) NOT NULL, directory tinyint(1) NOT NULL, currentName varchar(255) NOT NULL, currentParentId int(10), currentChecksum varchar(255), deleted tinyint(1), PRIMARY KEY (id)) engine=InnoDB",
						"ALTER TABLE TWProjectRevision ADD INDEX FKTWProjectR939548 (TWProjectid), ADD CONSTRAINT FKTWProjectR939548 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
						"ALTER TABLE TWFileRevision ADD INDEX FKTWFileRevi560503 (TWProjectRevisionid), ADD CONSTRAINT FKTWFileRevi560503 FOREIGN KEY (TWProjectRevisionid) REFERENCES TWProjectRevision (id)",
						"ALTER TABLE TWFileRevision ADD INDEX FKTWFileRevi797231 (TWFileInfoid), ADD CONSTRAINT FKTWFileRevi797231 FOREIGN KEY (TWFileInfoid) REFERENCES TWFileInfo (id)",
						"ALTER TABLE TWFileRevision ADD INDEX FKTWFileRevi786551 (oldParentId), ADD CONSTRAINT FKTWFileRevi786551 FOREIGN KEY (oldParentId) REFERENCES TWFileRevision (id)",
						"ALTER TABLE TWFileInfo ADD INDEX FKTWFileInfo732016 (currentParentId), ADD CONSTRAINT FKTWFileInfo732016 FOREIGN KEY (currentParentId) REFERENCES TWFileInfo (id)",
						"ALTER TABLE TWFileInfo ADD INDEX FKTWFileInfo253751 (TWProjectid), ADD CONSTRAINT FKTWFileInfo253751 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
						"ALTER TABLE TWFileInfo ADD INDEX FKTWFileInfo426638 (TWBranchid), ADD CONSTRAINT FKTWFileInfo426638 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)",
						"ALTER TABLE TWProjectRevision ADD INDEX FKTWProjectR351652 (TWBranchid), ADD CONSTRAINT FKTWProjectR351652 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)" };
				return PatchStatement.createStatements(patch2, false);
			}

			case 3: {
				// SQL Server ids use IDENTITY, nullability is written out for most columns, and
				// the directory and deleted flags are bit.
				String[] patch3 = { "CREATE TABLE TWProjectRevision (id int IDENTITY NOT NULL, TWProjectid int NULL, TWBranchid int NULL, revision int NOT NULL, checkInTime datetime NOT NULL, checkInUserName varchar(255) NOT NULL, checkInDescription varchar(255) NULL, vppRevision int NOT NULL, PRIMARY KEY (id))",
						"CREATE TABLE TWFileRevision (id int IDENTITY NOT NULL, TWFileInfoid int NOT NULL, TWProjectRevisionid int NOT NULL, revision int NOT NULL, action varchar(1) NOT NULL, oldName varchar(255) NULL, oldParentId int NULL, checksum varchar(255) NULL, PRIMARY KEY (id))",
						"CREATE TABLE TWFileInfo (id int IDENTITY NOT NULL, twId varchar(255) NOT NULL, TWProjectid int NULL, TWBranchid int NULL, pathInServer varchar(255), revision int NOT NULL, directory bit NOT NULL, currentName varchar(255) NOT NULL, currentParentId int NULL, currentChecksum varchar(255) NULL, deleted bit NULL, PRIMARY KEY (id))",
						"ALTER TABLE TWProjectRevision ADD CONSTRAINT FKTWProjectR939548 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
						"ALTER TABLE TWFileRevision ADD CONSTRAINT FKTWFileRevi560503 FOREIGN KEY (TWProjectRevisionid) REFERENCES TWProjectRevision (id)",
						"ALTER TABLE TWFileRevision ADD CONSTRAINT FKTWFileRevi797231 FOREIGN KEY (TWFileInfoid) REFERENCES TWFileInfo (id)",
						"ALTER TABLE TWFileRevision ADD CONSTRAINT FKTWFileRevi786551 FOREIGN KEY (oldParentId) REFERENCES TWFileRevision (id)",
						"ALTER TABLE TWFileInfo ADD CONSTRAINT FKTWFileInfo732016 FOREIGN KEY (currentParentId) REFERENCES TWFileInfo (id)",
						"ALTER TABLE TWFileInfo ADD CONSTRAINT FKTWFileInfo253751 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
						"ALTER TABLE TWFileInfo ADD CONSTRAINT FKTWFileInfo426638 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)",
						"ALTER TABLE TWProjectRevision ADD CONSTRAINT FKTWProjectR351652 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)" };
				return PatchStatement.createStatements(patch3, false);
			}

			case 4: {
				// PostgreSQL ids use SERIAL, which creates its own backing sequence. The flags are
				// bool and checkInTime is a timestamp.
				String[] patch4 = { "CREATE TABLE TWProjectRevision (id  SERIAL NOT NULL, TWProjectid int4, TWBranchid int4, revision int4 NOT NULL, checkInTime timestamp NOT NULL, checkInUserName varchar(255) NOT NULL, checkInDescription varchar(255), vppRevision int4 NOT NULL, PRIMARY KEY (id))",
						"CREATE TABLE TWFileRevision (id  SERIAL NOT NULL, TWFileInfoid int4 NOT NULL, TWProjectRevisionid int4 NOT NULL, revision int4 NOT NULL, action varchar(1) NOT NULL, oldName varchar(255), oldParentId int4, checksum varchar(255), PRIMARY KEY (id))",
						"CREATE TABLE TWFileInfo (id  SERIAL NOT NULL, twId varchar(255) NOT NULL, TWProjectid int4, TWBranchid int4, pathInServer varchar(255), revision int4 NOT NULL, directory bool NOT NULL, currentName varchar(255) NOT NULL, currentParentId int4, currentChecksum varchar(255), deleted bool, PRIMARY KEY (id))",
						"ALTER TABLE TWProjectRevision ADD CONSTRAINT FKTWProjectR939548 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
						"ALTER TABLE TWFileRevision ADD CONSTRAINT FKTWFileRevi560503 FOREIGN KEY (TWProjectRevisionid) REFERENCES TWProjectRevision (id)",
						"ALTER TABLE TWFileRevision ADD CONSTRAINT FKTWFileRevi797231 FOREIGN KEY (TWFileInfoid) REFERENCES TWFileInfo (id)",
						"ALTER TABLE TWFileRevision ADD CONSTRAINT FKTWFileRevi786551 FOREIGN KEY (oldParentId) REFERENCES TWFileRevision (id)",
						"ALTER TABLE TWFileInfo ADD CONSTRAINT FKTWFileInfo732016 FOREIGN KEY (currentParentId) REFERENCES TWFileInfo (id)",
						"ALTER TABLE TWFileInfo ADD CONSTRAINT FKTWFileInfo253751 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
						"ALTER TABLE TWFileInfo ADD CONSTRAINT FKTWFileInfo426638 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)",
						"ALTER TABLE TWProjectRevision ADD CONSTRAINT FKTWProjectR351652 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)" };
				return PatchStatement.createStatements(patch4, false);
			}

			case 5: {
				// HSQLDB ids are GENERATED BY DEFAULT AS IDENTITY, which still accepts an explicit
				// id on insert. The flags are stored as smallint.
				String[] patch5 = { "CREATE TABLE TWProjectRevision (id integer GENERATED BY DEFAULT AS IDENTITY, TWProjectid integer, TWBranchid integer, revision integer NOT NULL, checkInTime timestamp NOT NULL, checkInUserName varchar(255) NOT NULL, checkInDescription varchar(255), vppRevision integer NOT NULL, PRIMARY KEY (id))",
						"CREATE TABLE TWFileRevision (id integer GENERATED BY DEFAULT AS IDENTITY, TWFileInfoid integer NOT NULL, TWProjectRevisionid integer NOT NULL, revision integer NOT NULL, action varchar(1) NOT NULL, oldName varchar(255), oldParentId integer, checksum varchar(255), PRIMARY KEY (id))",
						"CREATE TABLE TWFileInfo (id integer GENERATED BY DEFAULT AS IDENTITY, twId varchar(255) NOT NULL, TWProjectid integer, TWBranchid integer, pathInServer varchar(255), revision integer NOT NULL, directory smallint NOT NULL, currentName varchar(255) NOT NULL, currentParentId integer, currentChecksum varchar(255), deleted smallint, PRIMARY KEY (id))",
						"ALTER TABLE TWProjectRevision ADD CONSTRAINT FKTWProjectR939548 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
						"ALTER TABLE TWFileRevision ADD CONSTRAINT FKTWFileRevi560503 FOREIGN KEY (TWProjectRevisionid) REFERENCES TWProjectRevision (id)",
						"ALTER TABLE TWFileRevision ADD CONSTRAINT FKTWFileRevi797231 FOREIGN KEY (TWFileInfoid) REFERENCES TWFileInfo (id)",
						"ALTER TABLE TWFileRevision ADD CONSTRAINT FKTWFileRevi786551 FOREIGN KEY (oldParentId) REFERENCES TWFileRevision (id)",
						"ALTER TABLE TWFileInfo ADD CONSTRAINT FKTWFileInfo732016 FOREIGN KEY (currentParentId) REFERENCES TWFileInfo (id)",
						"ALTER TABLE TWFileInfo ADD CONSTRAINT FKTWFileInfo253751 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
						"ALTER TABLE TWFileInfo ADD CONSTRAINT FKTWFileInfo426638 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)",
						"ALTER TABLE TWProjectRevision ADD CONSTRAINT FKTWProjectR351652 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)" };
				return PatchStatement.createStatements(patch5, false);
			}

			// Any step outside 1 to 5 returns null.
			default:
				return null;
		}
	}

	/**
	 * No data scripts. The remaining upgrade work is done in runInTransaction instead.
	 */
	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * The session argument is not used here. A new upgrader is built on each call, and its boolean
	 * result is returned unchanged, so a false from upgradeMmhToDb becomes this method's result.
	 */
	@Override
	protected boolean runInTransaction(PersistentSession session) throws PersistentException {
		MmhToDbUpgrader upgrader = new MmhToDbUpgrader();
		return upgrader.upgradeMmhToDb(false);
	}

	/**
	 * apply adds nothing beyond the scripts and runInTransaction, and always returns true.
	 */
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}

}
