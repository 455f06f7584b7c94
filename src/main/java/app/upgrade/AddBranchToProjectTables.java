/*
 * Schema patch that lets four membership and viewer tables point at a branch as well as a project,
 * then fills those links from existing data. getScripts returns the same twelve ALTER statements
 * for the current getStep() value, each step in its own SQL syntax, and gives null for steps
 * outside 1 to 5. Every table gets its project column made nullable, a new TWBranchid column, and
 * a foreign key from that column to TWBranch(id). apply then walks the projects returned by the
 * DAO and passes each of their branches to ProjectImporter.copyMembersToBranch.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.checkin.ProjectImporter;

public class AddBranchToProjectTables extends DbPatch {
	@Override
	public String getVersion() {
		// Fixed identifier string for this patch, in the same digit-string form as the other
		// patches in this package.
		return "20130228";
	}
		
	@Override
	protected PatchStatement[] getScripts() {
		// Each table gets three statements in a set order. First TWProjectid loses NOT NULL, so a
		// row can be tied to a branch with no project. Then TWBranchid is added. Only after that
		// can the constraint name the column, so moving the constraint earlier would make it fail.
		switch (getStep()) {
			// Oracle-style syntax, using number(10) and MODIFY ... NULL.
			case 1: return PatchStatement.createStatements(
					new String[] {"ALTER TABLE VPUserGroup_TWProject modify TWProjectid number(10) NULL"
							,"ALTER TABLE VPUserGroup_TWProject ADD TWBranchid number(10)"
							,"ALTER TABLE VPUserGroup_TWProject ADD CONSTRAINT FKVPUserGrou263543 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)" 
							,"ALTER TABLE VPUser_TWProject modify TWProjectid number(10) NULL"
							,"ALTER TABLE VPUser_TWProject ADD TWBranchid number(10)"
							,"ALTER TABLE VPUser_TWProject ADD CONSTRAINT FKVPUser_TWP211758 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
							,"ALTER TABLE TWPublisherGroupViewer modify TWProjectid number(10) NULL"
							,"ALTER TABLE TWPublisherGroupViewer ADD TWBranchid number(10)"
							,"ALTER TABLE TWPublisherGroupViewer ADD CONSTRAINT FKTWPublishe178166 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
							,"ALTER TABLE TWPublisherViewer modify TWProjectid number(10) NULL"
							,"ALTER TABLE TWPublisherViewer ADD TWBranchid number(10)"
							,"ALTER TABLE TWPublisherViewer ADD CONSTRAINT FKTWPublishe643466 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
							});
			// MySQL-style syntax. MODIFY COLUMN restates the type without NOT NULL, which in MySQL
			// leaves the column nullable. The index and the foreign key are added in one ALTER and
			// share the constraint name.
			case 2: return PatchStatement.createStatements(
					new String[] {"ALTER TABLE VPUserGroup_TWProject modify column TWProjectid int(10)"
							,"ALTER TABLE VPUserGroup_TWProject ADD COLUMN TWBranchid int(10)"
							,"ALTER TABLE VPUserGroup_TWProject ADD INDEX FKVPUserGrou263543 (TWBranchid), ADD CONSTRAINT FKVPUserGrou263543 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)" 
							,"ALTER TABLE VPUser_TWProject modify column TWProjectid int(10)"
							,"ALTER TABLE VPUser_TWProject ADD COLUMN TWBranchid int(10)"
							,"ALTER TABLE VPUser_TWProject ADD INDEX FKVPUser_TWP211758 (TWBranchid), ADD CONSTRAINT FKVPUser_TWP211758 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
							,"ALTER TABLE TWPublisherGroupViewer modify column TWProjectid int(10)"
							,"ALTER TABLE TWPublisherGroupViewer ADD COLUMN TWBranchid int(10)"
							,"ALTER TABLE TWPublisherGroupViewer ADD INDEX FKTWPublishe178166 (TWBranchid), ADD CONSTRAINT FKTWPublishe178166 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
							,"ALTER TABLE TWPublisherViewer modify column TWProjectid int(10)"
							,"ALTER TABLE TWPublisherViewer ADD COLUMN TWBranchid int(10)"
							,"ALTER TABLE TWPublisherViewer ADD INDEX FKTWPublishe643466 (TWBranchid), ADD CONSTRAINT FKTWPublishe643466 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
							});
			// SQL Server-style syntax, using ALTER COLUMN with an explicit NULL and a nullable int
			// column.
			case 3: return PatchStatement.createStatements(
					new String[] {"ALTER TABLE VPUserGroup_TWProject alter column TWProjectid int NULL"
							,"ALTER TABLE VPUserGroup_TWProject ADD TWBranchid int NULL"
							,"ALTER TABLE VPUserGroup_TWProject ADD CONSTRAINT FKVPUserGrou263543 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)" 
							,"ALTER TABLE VPUser_TWProject alter column TWProjectid int NULL"
							,"ALTER TABLE VPUser_TWProject ADD TWBranchid int NULL"
							,"ALTER TABLE VPUser_TWProject ADD CONSTRAINT FKVPUser_TWP211758 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
							,"ALTER TABLE TWPublisherGroupViewer alter column TWProjectid int NULL"
							,"ALTER TABLE TWPublisherGroupViewer ADD TWBranchid int NULL"
							,"ALTER TABLE TWPublisherGroupViewer ADD CONSTRAINT FKTWPublishe178166 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
							,"ALTER TABLE TWPublisherViewer alter column TWProjectid int NULL"
							,"ALTER TABLE TWPublisherViewer ADD TWBranchid int NULL"
							,"ALTER TABLE TWPublisherViewer ADD CONSTRAINT FKTWPublishe643466 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
							});
			// PostgreSQL-style syntax, using DROP NOT NULL and the int4 type.
			case 4: return PatchStatement.createStatements(
					new String[] {"ALTER TABLE VPUserGroup_TWProject alter column TWProjectid drop not null"
							,"ALTER TABLE VPUserGroup_TWProject ADD COLUMN TWBranchid int4"
							,"ALTER TABLE VPUserGroup_TWProject ADD CONSTRAINT FKVPUserGrou263543 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)" 
							,"ALTER TABLE VPUser_TWProject alter column TWProjectid drop not null"
							,"ALTER TABLE VPUser_TWProject ADD COLUMN TWBranchid int4"
							,"ALTER TABLE VPUser_TWProject ADD CONSTRAINT FKVPUser_TWP211758 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
							,"ALTER TABLE TWPublisherGroupViewer alter column TWProjectid drop not null"
							,"ALTER TABLE TWPublisherGroupViewer ADD COLUMN TWBranchid int4"
							,"ALTER TABLE TWPublisherGroupViewer ADD CONSTRAINT FKTWPublishe178166 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
							,"ALTER TABLE TWPublisherViewer alter column TWProjectid drop not null"
							,"ALTER TABLE TWPublisherViewer ADD COLUMN TWBranchid int4"
							,"ALTER TABLE TWPublisherViewer ADD CONSTRAINT FKTWPublishe643466 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
							});
			// Same twelve changes in a fifth syntax. Unlike the other steps, this one also passes
			// false to createStatements.
			case 5: return PatchStatement.createStatements(
					new String[] {"ALTER TABLE VPUserGroup_TWProject ALTER COLUMN TWProjectid NULL"
						, "ALTER TABLE VPUserGroup_TWProject ADD COLUMN TWBranchid integer"
						, "ALTER TABLE VPUserGroup_TWProject ADD CONSTRAINT FKVPUserGrou263543 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
						, "ALTER TABLE VPUser_TWProject ALTER COLUMN TWProjectid NULL"
						, "ALTER TABLE VPUser_TWProject ADD COLUMN TWBranchid integer"
						, "ALTER TABLE VPUser_TWProject ADD CONSTRAINT FKVPUser_TWP211758 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"
						, "ALTER TABLE TWPublisherGroupViewer ALTER COLUMN TWProjectid NULL"
						, "ALTER TABLE TWPublisherGroupViewer ADD COLUMN TWBranchid integer"
						, "ALTER TABLE TWPublisherGroupViewer ADD CONSTRAINT FKTWPublishe178166 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)" 
						, "ALTER TABLE TWPublisherViewer ALTER COLUMN TWProjectid NULL"
						, "ALTER TABLE TWPublisherViewer ADD COLUMN TWBranchid integer"
						, "ALTER TABLE TWPublisherViewer ADD CONSTRAINT FKTWPublishe643466 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)" },
						false);
			// Any step other than 1 to 5 yields null instead of statements.
			default: return null;
		}
	}
	
	/**
	 * There are no plain-SQL data scripts here; the data change is carried out in apply.
	 */
	@Override
	protected String[] getDataScripts() {return null;	}

	@Override
	protected boolean apply(final PersistentSession session) throws PersistentException {
		// Both query arguments are null, and the resulting array is walked in full.
		TWProject[] prjs = TWProjectDAO.listTWProjectByQuery(null, null);
		for (TWProject p: prjs) {
			// Branches come from the project's own tWBranch collection and are copied to an array
			// first. copyMembersToBranch is then called once for each project and branch pair, and
			// a project with no branches adds nothing.
			TWBranch[] brs = p.tWBranch.toArray();
			for (TWBranch b: brs)
				ProjectImporter.copyMembersToBranch(p,b);
		}
		// Returns true once every pair has been passed on.
		return true;
	}
}
