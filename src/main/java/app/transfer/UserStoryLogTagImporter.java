/*
 * Rebuilds UxUserStoryLogTag entities from "UxUserStoryLogTag" elements; each one is cached under
 * its exported Id and saved. UserStoryLogImporter looks tags up by that Id, so tags must be
 * imported before logs.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStoryLogTag;
import com.vp.vpserver.server.model.UxUserStoryLogTagDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class UserStoryLogTagImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement xmlElement) throws PersistentException {
		Iterator<XmlElement> componentIterator = xmlElement.getElements("UxUserStoryLogTag");
		while(componentIterator.hasNext()) {
			XmlElement subElement = componentIterator.next();
			UxUserStoryLogTag entity = UxUserStoryLogTagDAO.createUxUserStoryLogTag();
			// Used only as the cache key, not copied to the entity.
			int id = super.readInt("Id", subElement);
			cache.putObject("UxUserStoryLogTag", entity, id);
			
			entity.setTagId(super.readInt("tagId", subElement));
			UxUserStoryLogTagDAO.save(entity);
		}
	}
}
