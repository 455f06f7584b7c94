/*
 * Redefines columns of TWProjectRevisionDetail only when getStep() is 3, the step the sibling
 * patches mark as SQL Server; every other step gets null. ElementID becomes varchar(16) NOT NULL
 * and the two parent-model ids become nullable.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class ProjectRevisionDetailUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20131210";
	}

	@Override
	protected PatchStatement[] getScripts() {
		PatchStatement[] arrScripts =  null;
		switch (getStep()){
		case 3:
			// The ElementID index is dropped first and rebuilt last because SQL Server refuses
			// ALTER COLUMN on a column an index depends on.
			arrScripts = PatchStatement.createStatements(new String[] {
									"DROP INDEX TWProjectRevDetail_ElementID ON TWProjectRevisionDetail",
									"ALTER TABLE TWProjectRevisionDetail alter column ElementID varchar(16) NOT NULL",
									"ALTER TABLE TWProjectRevisionDetail alter column ParentModelId varchar(16) NULL",
									"ALTER TABLE TWProjectRevisionDetail alter column OldParentModelId varchar(16) NULL",
									"CREATE INDEX TWProjectRevDetail_ElementID ON TWProjectRevisionDetail (ElementID)"
							});
			break;
		}
		
		return arrScripts;
	}

	@Override
	protected boolean apply(PersistentSession sess) throws PersistentException {
	
		return true;
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

}
