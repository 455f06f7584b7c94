/*
 * Each "UxUserStoryConfirmation" element yields one DAO-created entity, which is filled from its
 * fields and saved. The entity is registered in the cache under its exported Id before anything
 * else. Its user story and steps are found through that same cache, so they have to be placed
 * there by earlier imports for the lookups to find them.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Rebuilds UxUserStoryConfirmation entities from "UxUserStoryConfirmation" elements, resolving the
 * user story and steps through the shared cache.
 */
public class UserStoryConfirmationImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement xmlElement) throws PersistentException {
		Iterator<XmlElement> componentIterator = xmlElement.getElements("UxUserStoryConfirmation");
		while(componentIterator.hasNext()) {
			XmlElement subElement = componentIterator.next();
			UxUserStoryConfirmation entity = UxUserStoryConfirmationDAO.createUxUserStoryConfirmation();
			// The exported Id is not set on the new entity; it only keys the cache entry, so later
			// imports that refer to this confirmation can find it.
			int id = super.readInt("Id", subElement);
			cache.putObject("UxUserStoryConfirmation", entity, id);
			
			// Only the user story's id was exported, so the object itself is fetched from the
			// cache by that id.
			Integer userStoryId = super.readInt("userStory", subElement); 
			if(userStoryId != null){
				UxUserStory userStory = (UxUserStory) cache.getObject("UxUserStory", userStoryId);
				entity.setUserStory(userStory);
			}
			entity.setName(super.readString("name", subElement)); 
			entity.setConfirmed(super.readBoolean("confirmed", subElement)); 
			entity.setUserStoryListIndex(super.readInt("userStoryListIndex", subElement)); 
			entity.setModifiedAt(super.readLong("modifiedAt", subElement)); 
			entity.setConfirmationId(super.readInt("confirmationId", subElement)); 
			entity.setModelId(super.readString("modelId", subElement)); 
			entity.setVpId(super.readString("vpId", subElement)); 
			entity.setBaggageId(super.readString("baggageId", subElement));
			
			// Step ids come back as strings from the relationship entries. An id the cache cannot
			// resolve is skipped rather than added as null, so a confirmation can end up with
			// fewer steps than were exported.
			String[] UxConfirmationStepIds = super.readEntryValues(subElement, "UxConfirmationStep");
			if(UxConfirmationStepIds != null){
				for(String UxConfirmationStepId : UxConfirmationStepIds){
					UxConfirmationStep UxConfirmationStep = (UxConfirmationStep) cache.getObject("UxConfirmationStep", UxConfirmationStepId);
					if (UxConfirmationStep != null)
						entity.steps.add(UxConfirmationStep);
				}
			}
			// Saved once per element, after all fields and steps are set.
			UxUserStoryConfirmationDAO.save(entity);
		}
	}
}
