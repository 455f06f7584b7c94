/*
 * Widens TWPublishDiagram.Name to a large text type in the dialect that getStep() selects. MySQL,
 * SQL Server and PostgreSQL change the type with one ALTER. Oracle and Derby instead copy the data
 * through a temporary column, so existing names are kept. apply and getDataScripts add nothing.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class PublishDiagramNameUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20140129";
	}

	@Override
	protected PatchStatement[] getScripts() {
		PatchStatement[] arrScripts =  null;
		switch (getStep()){
		case 1: // oracle
			// Order matters here: running the drop before the UPDATE would lose every name, and
			// the rename only works once the drop has freed the name Name.
			arrScripts = PatchStatement.createStatements(new String[] {
					"alter table TWPublishDiagram add (NameTmp clob)",
					"update TWPublishDiagram set NameTmp = Name",
					"alter table TWPublishDiagram drop column Name",
					"alter table TWPublishDiagram rename column NameTmp to Name"
					});
			break;
		case 2 : // mysql
			arrScripts = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublishDiagram modify column Name text"
					});
			break;
		case 3 : // sql server
			arrScripts = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublishDiagram alter column Name ntext"
					});
			break;
		case 4 : // pgsql
			arrScripts = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublishDiagram alter column Name type text"
					});
			break;
		case 5: // derby
			// Same four-step copy as Oracle, but Derby's rename is its own RENAME COLUMN
			// table.column statement rather than an ALTER TABLE clause.
			arrScripts = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublishDiagram ADD COLUMN NameTmp CLOB",
					"UPDATE TWPublishDiagram SET NameTmp=Name",
					"ALTER TABLE TWPublishDiagram DROP COLUMN Name",
					"RENAME COLUMN TWPublishDiagram.NameTmp TO Name"
					}, false);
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
