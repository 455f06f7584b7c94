/*
 * Rebuilds project watchers from WatcherExport's elements, caching each one under its exported Id
 * and saving it. Its user group, user and project come from the VPUserGroup, VPUser and TWProject
 * caches, so earlier imports must have filled them. Each link is set only when its id is not null.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectWatcher;
import com.vp.vpserver.server.model.TWProjectWatcherDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WatcherImport extends XmlModelReader {
	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator it = root.childrenNamed("TWProjectWatcher");
		while(it.hasNext()) {
			XmlElement tw = (XmlElement) it.next();
			TWProjectWatcher bean = TWProjectWatcherDAO.createTWProjectWatcher();
			int id = readInt("Id",tw);
			cache.putObject("TWProjectWatcher",bean,id);
			
			Integer refId = null;
			refId = readInt("userGroup",tw);
			if (refId != null) {
				bean.setUserGroup((VPUserGroup)cache.getObject("VPUserGroup",refId));
			}
			refId = readInt("user",tw);
			if (refId != null) {
				bean.setUser((VPUser)cache.getObject("VPUser",refId));
			}
			refId = readInt("project",tw);
			if (refId != null) {
				bean.setProject((TWProject)cache.getObject("TWProject",refId));
			}
			// interest is read as a short to match writeShort on export.
			bean.setInterest(readShort("interest",tw));
			TWProjectWatcherDAO.save(bean);
		}
	}
}
