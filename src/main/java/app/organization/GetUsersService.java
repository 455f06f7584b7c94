/*
 * Returns a Users document listing every non-system user whose user info changed after the
 * requested modifiedAt. Each entry carries the user's email, Google id, organization domain and
 * name, modification time and a deleted flag. Passing the latest modifiedAt already received
 * returns only later changes, and a missing value defaults to -1. Requests taking a minute or more
 * are logged with their timings, and any error yields a null reply.
 */
package app.organization;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.Query;
import org.orm.PersistentSession;

import servercomm.ServiceHandler;
import servercomm.StatusException;
import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class GetUsersService implements ServiceHandler
{
	@Override
	public XmlDocument handle(HttpServletRequest request,
			HttpServletResponse response, XmlDocument requestDoc)
			throws StatusException
	{
		XmlParser p = new XmlParser();
		XmlDocument ret = null;
		try
		{
			long t0 = System.currentTimeMillis();
			long modifiedAt = requestDoc.root().getLong("modifiedAt", -1L);

			ret = p.parse("<Users/>");
			XmlElement rt = ret.root();

			String hql = "Select info.email, info.googleId, org.domain, org.name, info.modifiedAt, info.active, user.TwActive From "
				+ VPUser.class.getName() + " as user inner join user." + "info" + " as info, " + VPOrganization.class.getName() + " as org" +
				" where user." + "orgId" + " = org." + "id" +
				" and user." + "SystemUser" + " = false" +
				" and info." + "modifiedAt" + " > :modifiedAt";
		
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			long t01 = System.currentTimeMillis();
			Query query = session.createQuery(hql);
			query.setLong("modifiedAt", modifiedAt);
			for (Object obj : (List<Object[]>) query.list())
			{
				Object[] arr = (Object[]) obj;

				String email = (String) arr[0];
				
				String googleId = (String) arr[1];
				String domain = (String) arr[2];
				String org = (String) arr[3];
				long time = ((Number) arr[4]).longValue();
				// A user is reported as deleted unless both the info's active flag and the user's
				// TwActive flag are true; for example, active true with TwActive false gives
				// deleted=true.
				boolean active = ((Boolean) arr[5]) && ((Boolean)arr[6]);

				XmlElement userTag = rt.addElement("User");
				userTag.set("email", email);

				if (googleId != null)
				{
					userTag.set("googleId", googleId);
				}
				userTag.set("domain", domain);
				userTag.set("organization", org);
				userTag.set("modifiedAt", time);
				userTag.set("deleted", !active);
			}
			// t01 - t0 covers parsing the reply shell and opening the session, and t02 - t01
			// covers the query and XML building; their total is compared against 60000 ms.
			long t02 = System.currentTimeMillis();
			// log slow requests
			if (t02 - t0 >= 60000L)
			{
				AppLog.log(String.format("[GetUsersService] Get session: %d, query: %d, modifiedAt: %d", t01 - t0, t02 - t01, modifiedAt));
			}
			
			return ret;
		}
		catch (Throwable e)
		{
			AppLog.log(e);
			return null;
		}
		finally
		{
			if (ret != null)
				p.close();
		}
	}
}
