/*
 * Exports all UxUserStoryConfirmation entities as "UxUserStoryConfirmation" elements that
 * UserStoryConfirmationImporter reads back by the same field keys. writeModel lists the entities,
 * and exportConfirmation writes each one's scalar fields, the id of its owning user story and the
 * ids of its steps as a relationship list. A key renamed here must be renamed in the importer too.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class UserStoryConfirmationExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement model) throws PersistentException {
		List<UxUserStoryConfirmation> Confirmations = new UxUserStoryConfirmationCriteria().list();
		for (UxUserStoryConfirmation Confirmation : Confirmations) {
			XmlElement xmlElement = model.addElement("UxUserStoryConfirmation");
			exportConfirmation(xmlElement, Confirmation);
		}
	}
	
	protected void exportConfirmation(XmlElement xmlElement, UxUserStoryConfirmation Confirmation) {
		super.writeInt(xmlElement, "Id", Confirmation.getId()); 
		// The user story is written as its id only, and the "userStory" field is left out entirely
		// when the confirmation has none.
		UxUserStory userStory = Confirmation.getUserStory();
		if(userStory != null){
			super.writeInt(xmlElement, "userStory", userStory.getId());
		}
		super.writeString(xmlElement, "name", Confirmation.getName()); 
		super.writeBoolean(xmlElement, "confirmed", Confirmation.getConfirmed()); 
		super.writeInt(xmlElement, "userStoryListIndex", Confirmation.getUserStoryListIndex()); 
		super.writeLong(xmlElement, "modifiedAt", Confirmation.getModifiedAt()); 
		super.writeInt(xmlElement, "confirmationId", Confirmation.getConfirmationId()); 
		super.writeString(xmlElement, "modelId", Confirmation.getModelId()); 
		super.writeString(xmlElement, "vpId", Confirmation.getVpId()); 
		super.writeString(xmlElement, "baggageId", Confirmation.getBaggageId());
		
		// Steps become a UxConfirmationStep relationship with one entry per step id, in the
		// collection's iteration order. For steps 5 and 9 that is entries 5 then 9. No element is
		// written for an empty collection.
		if(!Confirmation.steps.isEmpty()){
			XmlElement relationXML = super.addRelationship(xmlElement, "UxConfirmationStep");
			Iterator<UxConfirmationStep> itemsIterator = Confirmation.steps.getIterator();
			while(itemsIterator.hasNext()){
				UxConfirmationStep step = itemsIterator.next();
				super.writeEntry(relationXML, step.getId()); 
			}
		}
	}
}
