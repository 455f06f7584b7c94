/*
 * Exports every UxUserStoryConversation as a "UxUserStoryConversation" element, using the same
 * keys UserStoryConversationImporter reads. writeModel lists all conversations through an
 * unrestricted criteria query, and exportConversation writes each one's fields. There are no
 * to-many links here; the owning user story is written only by id.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.UxUserStoryConversationCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class UserStoryConversationExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement model) throws PersistentException {
		List<UxUserStoryConversation> Conversations = new UxUserStoryConversationCriteria().list();
		for (UxUserStoryConversation Conversation : Conversations) {
			XmlElement xmlElement = model.addElement("UxUserStoryConversation");
			exportConversation(xmlElement, Conversation);
		}
	}
	
	protected void exportConversation(XmlElement xmlElement, UxUserStoryConversation Conversation) {
		// Id is written first; the importer uses it as the cache key for the rebuilt entity rather
		// than as the entity's own id.
		super.writeInt(xmlElement, "Id", Conversation.getId()); 
		// The owning user story is referenced by id, and the "userStory" field is omitted when the
		// conversation has none.
		UxUserStory userStory = Conversation.getUserStory();
		if(userStory != null){
			super.writeInt(xmlElement, "userStory", userStory.getId());
		}
		super.writeString(xmlElement, "name", Conversation.getName()); 
		super.writeInt(xmlElement, "indent", Conversation.getIndent()); 
		super.writeInt(xmlElement, "userStoryListIndex", Conversation.getUserStoryListIndex()); 
		super.writeLong(xmlElement, "modifiedAt", Conversation.getModifiedAt()); 
		super.writeInt(xmlElement, "conversationId", Conversation.getConversationId()); 
		super.writeString(xmlElement, "modelId", Conversation.getModelId()); 
		super.writeString(xmlElement, "vpId", Conversation.getVpId()); 
		super.writeString(xmlElement, "baggageId", Conversation.getBaggageId());
	}
}
