/*
 * Recreates task tags from TmTaskTag elements. Each tag is cached under its exported id, so
 * TaskImport can add it to a task's tag list, and is saved with its tag id copied as read.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.TmTaskTagDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class TaskTagImport extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator iterator = root.getChildren("TmTaskTag");
		while (iterator.hasNext()) {
			XmlElement element = (XmlElement) iterator.next();
			TmTaskTag taskTag = TmTaskTagDAO.createTmTaskTag();
			int oid = super.readInt("Id", element);
			cache.putObject("TmTaskTag",taskTag, oid);
			taskTag.setTagId(super.readInt("tagId", element));
			TmTaskTagDAO.save(taskTag);
		}
	}
}
