/*
 * Recreates WebTag records from WebTag elements. Each new entity is cached under its exported Id
 * before tagId, name and type are filled in and it is saved.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebTag;
import com.vp.vpserver.server.model.WebTagDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebTagImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException {
		Iterator<XmlElement> iterator = parent.childIterator("WebTag");
		while (iterator.hasNext()) {
			XmlElement element = iterator.next();
			
			WebTag tag = WebTagDAO.createWebTag();
			int id = readInt("Id", element);
			cache.putObject("WebTag", tag, id);
			
			// tagId is copied from the XML as a plain value, not resolved through the cache.
			tag.setTagId(readInt("tagId", element));
			tag.setName(readString("name", element));
			tag.setType(readShort("type", element));
			
			WebTagDAO.save(tag);
		}
	}

}
