/*
 * Rebuilds UxUserStoryConversation entities from the exported "UxUserStoryConversation" elements,
 * one DAO-created entity per element, saved as soon as its fields are set. Each new entity is put
 * into the cache under its exported Id. Its user story is looked up in that cache, so user stories
 * need to be cached before conversations for the link to resolve.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.UxUserStoryConversationDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class UserStoryConversationImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement xmlElement) throws PersistentException {
		Iterator<XmlElement> componentIterator = xmlElement.getElements("UxUserStoryConversation");
		while(componentIterator.hasNext()) {
			XmlElement subElement = componentIterator.next();
			UxUserStoryConversation entity = UxUserStoryConversationDAO.createUxUserStoryConversation();
			// The exported Id only keys the cache entry; it is never set on the new entity.
			int id = super.readInt("Id", subElement);
			cache.putObject("UxUserStoryConversation", entity, id);
			
			Integer userStoryId = super.readInt("userStory", subElement); 
			if(userStoryId != null){
				UxUserStory userStory = (UxUserStory) cache.getObject("UxUserStory", userStoryId);
				entity.setUserStory(userStory);
			}
			entity.setName(super.readString("name", subElement)); 
			entity.setIndent(super.readInt("indent", subElement)); 
			entity.setUserStoryListIndex(super.readInt("userStoryListIndex", subElement)); 
			entity.setModifiedAt(super.readLong("modifiedAt", subElement)); 
			entity.setConversationId(super.readInt("conversationId", subElement)); 
			entity.setModelId(super.readString("modelId", subElement)); 
			entity.setVpId(super.readString("vpId", subElement)); 
			entity.setBaggageId(super.readString("baggageId", subElement));
			// One save per element, inside the loop, after every field has been copied.
			UxUserStoryConversationDAO.save(entity);
		}
	}
}
