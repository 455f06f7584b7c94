/*
 * Restores project folders in two passes over the same TWProjectFolder elements. First, parse
 * creates, names and saves each folder and caches it under its exported Id. Then postParse sets
 * the parent links from the cache, so a parent may follow its child in the file.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.TWProjectFolderDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class ProjectFolderImport extends XmlModelReader {
	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator it = root.childrenNamed("TWProjectFolder");
		while(it.hasNext()) {
			XmlElement tw = (XmlElement) it.next();
			TWProjectFolder bean = TWProjectFolderDAO.createTWProjectFolder();
			int id = readInt("Id",tw);
			cache.putObject("TWProjectFolder",bean,id);
			bean.setName(readString("Name",tw));
			TWProjectFolderDAO.save(bean);
		}
	}

	/**
	 * Requires parse to have run on the same root, since it fetches each folder from the cache by
	 * its exported Id before setting the parent.
	 */
	@Override
	protected void postParse(XmlElement root) throws PersistentException {
		Iterator it = root.childrenNamed("TWProjectFolder");
		while(it.hasNext()) {
			XmlElement tw = (XmlElement) it.next();
			int id = readInt("Id",tw);
			TWProjectFolder bean = (TWProjectFolder)cache.getObject("TWProjectFolder", id);
			Integer refId = null;
			refId = readInt("parent",tw);
			if (refId != null) {
				bean.setParent((TWProjectFolder)cache.getObject("TWProjectFolder",refId));
			}
			TWProjectFolderDAO.save(bean);
		}
	}
}
