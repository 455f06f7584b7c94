/*
 * Handles a delete-organization request by reading orgId, domain and an optional sync flag from
 * the request XML and running a DeleteOrganizationTask. Only in sync mode does the reply carry the
 * task's success flag.
 */
package app.organization;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import servercomm.ServiceHandler;
import servercomm.StatusException;
import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class DeleteOrganizationService implements ServiceHandler
{
	@Override
	public XmlDocument handle(HttpServletRequest request,
			HttpServletResponse response, XmlDocument requestDoc)
			throws StatusException
	{
		XmlElement root = requestDoc.root();
		
		int orgId = root.getInt("orgId");
		String domain = root.getString("domain");
		boolean sync = root.getBoolean("sync", false);
		
		AppLog.info("DeleteOrganizationService: " + orgId + ", " + domain);
		DeleteOrganizationTask task = new DeleteOrganizationTask(this, orgId, domain, sync);
		// run is called directly on this thread, so task.success is already set when it is read
		// below.
		task.run();
		
		XmlDocument ret = new XmlParser().newDocument();
		XmlElement tag = ret.addElement("DeleteOrganization");
		if (sync)
		{
    		tag.set("success", task.success);
		}
		return ret;
	}
}
