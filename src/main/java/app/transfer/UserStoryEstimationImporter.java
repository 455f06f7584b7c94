/*
 * Reads "UxUserStoryEstimation" child elements and creates and saves one new estimation entity per
 * element. Each new entity is registered in the shared cache under its exported id. Its user story
 * link is resolved through the same cache.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.UxUserStoryEstimationDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class UserStoryEstimationImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement xmlElement) throws PersistentException {
		Iterator<XmlElement> componentIterator = xmlElement.getElements("UxUserStoryEstimation");
		while(componentIterator.hasNext()) {
			XmlElement subElement = componentIterator.next();
			UxUserStoryEstimation entity = UxUserStoryEstimationDAO.createUxUserStoryEstimation();
			int id = super.readInt("Id", subElement);
			// Registering under the exported id, not the new database id, lets other readers map
			// file references to this new entity.
			cache.putObject("UxUserStoryEstimation", entity, id);
			
			String userStoryValue = super.readString("userStory", subElement);
			// A missing or blank value means no linked story. A value such as " 42 " is trimmed
			// and becomes 42. A non-numeric value makes Integer.valueOf throw
			// NumberFormatException.
			Integer userStoryId = (userStoryValue != null && !userStoryValue.trim().isEmpty()) ? Integer.valueOf(userStoryValue.trim()) : null;
			if(userStoryId != null){
				// This lookup expects the UxUserStory elements to have been read earlier into the
				// same cache under their exported ids.
				UxUserStory userStory = (UxUserStory) cache.getObject("UxUserStory", userStoryId);
				entity.setUserStory(userStory);
			}
			entity.setDays(super.readFloat("days", subElement)); 
			entity.setRemark(super.readString("remark", subElement)); 
			entity.setUserInfoId(super.readInt("userInfoId", subElement));
			UxUserStoryEstimationDAO.save(entity);
		}
	}
}
