/*
 * Schema patch that adds image height and width columns to Diagram. It also adds a VPUserid column
 * to Annotation with a foreign key to VPUser, and makes Annotation.Submission nullable. getStep
 * selects the dialect-specific statements as labelled, and any other step yields null. There is no
 * data step, and apply does nothing.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class DiagramImageAnnotationPatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20110531";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Every set is built with failOnError false, so each of its statements carries that flag
		// for whoever runs them.
		switch (getStep()) {
		case 1: // oracle
			return PatchStatement.createStatements(new String[] { "ALTER TABLE Diagram ADD ImageHeight number(10)",
					"ALTER TABLE Diagram ADD ImageWidth number(10)",
					"ALTER TABLE Annotation ADD VPUserid number(10)",
					"ALTER TABLE Annotation modify Submission number(10) NULL",
					"ALTER TABLE Annotation ADD CONSTRAINT FKAnnotation420736 FOREIGN KEY (VPUserid) REFERENCES VPUser (id)"
			}, false);
		case 2: // mysql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE Diagram ADD COLUMN ImageHeight int(10)",
					"ALTER TABLE Diagram ADD COLUMN ImageWidth int(10)",
					"ALTER TABLE Annotation ADD COLUMN VPUserid int(10)",
					"ALTER TABLE Annotation modify column Submission int(11)",
					"ALTER TABLE Annotation ADD INDEX FKAnnotation420736 (VPUserid), ADD CONSTRAINT FKAnnotation420736 FOREIGN KEY (VPUserid) REFERENCES VPUser (id)"
			}, false);
		case 3: // mssql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE Diagram ADD ImageHeight int NULL",
					"ALTER TABLE Diagram ADD ImageWidth int NULL",
					"ALTER TABLE Annotation ADD VPUserid int NULL",
					"ALTER TABLE Annotation alter column Submission int NULL",
					"ALTER TABLE Annotation ADD CONSTRAINT FKAnnotation420736 FOREIGN KEY (VPUserid) REFERENCES VPUser (id)"
			}, false);
		case 4: // postgresql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE Diagram ADD COLUMN ImageHeight int4",
					"ALTER TABLE Diagram ADD COLUMN ImageWidth int4",
					"ALTER TABLE Annotation ADD COLUMN VPUserid int4",
					"ALTER TABLE Annotation alter column Submission drop not null",
					"ALTER TABLE Annotation ADD CONSTRAINT FKAnnotation420736 FOREIGN KEY (VPUserid) REFERENCES VPUser (id)"
			}, false);
		case 5: // derby
			return PatchStatement.createStatements(new String[] { "ALTER TABLE Diagram ADD COLUMN ImageHeight integer",
					"ALTER TABLE Diagram ADD COLUMN ImageWidth integer",
					"ALTER TABLE Annotation ADD COLUMN VPUserid integer",
					"ALTER TABLE Annotation alter column Submission null",
					"ALTER TABLE Annotation ADD CONSTRAINT FKAnnotation420736 FOREIGN KEY (VPUserid) REFERENCES VPUser (id)"
			}, false);
		}
		return null;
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
