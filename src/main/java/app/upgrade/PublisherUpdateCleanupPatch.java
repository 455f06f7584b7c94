/*
 * Bulk-deletes publisher update rows whose user is null, through one HQL statement in apply. An
 * HQL bulk delete does not load the entities. Both the schema scripts and the data scripts are
 * null.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWPublisherUpdate;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class PublisherUpdateCleanupPatch extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20140417";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		return null;
	}

	@Override
	protected String[] getDataScripts()
	{
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException
	{
		// delete rows without a user
		session.createQuery("delete from "+TWPublisherUpdate.class.getName() +" where "+"user"+" is null").executeUpdate();
		return true;
	}
}
