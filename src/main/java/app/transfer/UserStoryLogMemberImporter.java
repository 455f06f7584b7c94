/*
 * Recreates UxUserStoryLogMember entities from "UxUserStoryLogMember" elements, caching each under
 * its exported Id and saving it. That cache entry is what lets UserStoryLogImporter attach members
 * to log entries, so this import has to run first.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStoryLogMember;
import com.vp.vpserver.server.model.UxUserStoryLogMemberDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class UserStoryLogMemberImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement xmlElement) throws PersistentException {
		Iterator<XmlElement> componentIterator = xmlElement.getElements("UxUserStoryLogMember");
		while(componentIterator.hasNext()) {
			XmlElement subElement = componentIterator.next();
			UxUserStoryLogMember entity = UxUserStoryLogMemberDAO.createUxUserStoryLogMember();
			// Only the cache key; the Id is not set on the entity.
			int id = super.readInt("Id", subElement);
			cache.putObject("UxUserStoryLogMember", entity, id);
			
			entity.setUserInfoId(super.readInt("userInfoId", subElement));
			UxUserStoryLogMemberDAO.save(entity);
		}
	}
}
