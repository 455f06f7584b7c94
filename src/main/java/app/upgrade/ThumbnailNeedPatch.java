/*
 * Schema patch that adds a non-null ThumbnailNeed flag, default false, to TWPublishDiagram for
 * each dialect. In apply it then sets the flag to true for diagrams that are shared or have a
 * TWPublisherUpdate row.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublisherUpdate;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class ThumbnailNeedPatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20140630";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1: // oracle
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublishDiagram ADD ThumbnailNeed number(1) DEFAULT 0 NOT NULL" });
		case 2: // mysql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublishDiagram ADD COLUMN ThumbnailNeed tinyint(1) DEFAULT false NOT NULL" });
		case 3: // mssql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublishDiagram ADD ThumbnailNeed bit DEFAULT 'false' NOT NULL" });
		case 4: // postgresql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublishDiagram ADD COLUMN ThumbnailNeed bool DEFAULT 'false' NOT NULL" });
		case 5: // derby
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublishDiagram ADD COLUMN ThumbnailNeed smallint DEFAULT 0 NOT NULL" });
		}
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		// HQL bulk update that takes entity names from Class.getName. size(ORM_Shared) > 0 selects
		// diagrams with a non-empty shared collection, and the subquery matches updates whose
		// diagramId equals the diagram's Id. It needs the column added by the scripts to exist.
		session.createQuery("update " + TWPublishDiagram.class.getName() + " pd set " + "thumbnailNeed" + " = true "
				+ "where size(" + "ORM_Shared" + ") > 0 " + "or exists"
				+ " (from " + TWPublisherUpdate.class.getName() + " where " + "diagramId" + " = pd."
				+ "Id" + ")").executeUpdate();
		// The count of updated rows is ignored; the patch reports success whenever the update
		// runs.
		return true;
	}
}
