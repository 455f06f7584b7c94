/*
 * Creates one UxUserStoryTag per "UxUserStoryTag" element. It caches each entity under its
 * exported Id, copies its tagId and saves it.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class UserStoryTagImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement xmlElement) throws PersistentException {
		Iterator<XmlElement> componentIterator = xmlElement.getElements("UxUserStoryTag");
		while(componentIterator.hasNext()) {
			XmlElement subElement = componentIterator.next();
			UxUserStoryTag entity = UxUserStoryTagDAO.createUxUserStoryTag();
			// This Id is the cache key that later lookups resolve; it is not set on the entity.
			int id = super.readInt("Id", subElement);
			cache.putObject("UxUserStoryTag", entity, id);
			
			entity.setTagId(super.readInt("tagId", subElement));
			UxUserStoryTagDAO.save(entity);
		}
	}
}
