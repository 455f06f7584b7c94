/*
 * Exports every UxUserStoryLog entry as a "UxUserStoryLog" element that UserStoryLogImporter reads
 * back key by key. Most references to other records, such as use cases, milestones, sprints and
 * contents, are plain numeric columns written through the OrNull helpers. Tags and members are
 * to-many links written as id lists. Their own records are written by the tag and member
 * exporters; this class writes only their ids.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStoryLog;
import com.vp.vpserver.server.model.UxUserStoryLogCriteria;
import com.vp.vpserver.server.model.UxUserStoryLogMember;
import com.vp.vpserver.server.model.UxUserStoryLogTag;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class UserStoryLogExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement model) throws PersistentException {
		List<UxUserStoryLog> logCards = new UxUserStoryLogCriteria().list();
		for (UxUserStoryLog logCard : logCards) {
			XmlElement xmlElement = model.addElement("UxUserStoryLog");
			exportLog(xmlElement, logCard);
		}
	}
	
	/**
	 * The importer reads each field by its key, so every key written here must match the one it
	 * reads.
	 */
	protected void exportLog(XmlElement xmlElement, UxUserStoryLog logCard) {
		super.writeInt(xmlElement, "Id", logCard.getId()); 
		// logBy, logAt and type use plain writers. The numeric fields after them that may be empty
		// use OrNull variants, while strings go through writeString.
		super.writeInt(xmlElement, "logBy", logCard.getLogBy()); 
		super.writeLong(xmlElement, "logAt", logCard.getLogAt()); 
		super.writeString(xmlElement, "content", logCard.getContent()); 
		super.writeShort(xmlElement, "type", logCard.getType()); 
		super.writeIntegerOrNull(xmlElement, "useCaseStatementId", logCard.getUseCaseStatementId()); 
		super.writeIntegerOrNull(xmlElement, "useCaseId", logCard.getUseCaseId()); 
		super.writeIntegerOrNull(xmlElement, "milestoneId", logCard.getMilestoneId()); 
		super.writeIntegerOrNull(xmlElement, "sprintId", logCard.getSprintId()); 
		super.writeIntegerOrNull(xmlElement, "fromUseCaseId", logCard.getFromUseCaseId()); 
		super.writeString(xmlElement, "fromContent", logCard.getFromContent()); 
		super.writeIntegerOrNull(xmlElement, "fromMilestoneId", logCard.getFromMilestoneId()); 
		super.writeIntegerOrNull(xmlElement, "referenceId", logCard.getReferenceId()); 
		// refType and taggedValueType are nullable shorts, unlike type above, which is always
		// written with writeShort.
		super.writeShortOrNull(xmlElement, "refType", logCard.getRefType()); 
		super.writeString(xmlElement, "refContent", logCard.getRefContent());
		super.writeIntegerOrNull(xmlElement, "estimationUserInfoId", logCard.getEstimationUserInfoId()); 
		super.writeIntegerOrNull(xmlElement, "estimationFromUserInfoId", logCard.getEstimationFromUserInfoId()); 
		// The estimation day counts are nullable floats and pair with readFloatOrNull on import.
		super.writeFloatOrNull(xmlElement, "estimationDays", logCard.getEstimationDays()); 
		super.writeFloatOrNull(xmlElement, "estimationOriginalDays", logCard.getEstimationOriginalDays());
		super.writeIntegerOrNull(xmlElement, "contentId", logCard.getContentId()); 
		super.writeIntegerOrNull(xmlElement, "fromContentId", logCard.getFromContentId()); 
		super.writeShortOrNull(xmlElement, "taggedValueType", logCard.getTaggedValueType()); 
		super.writeIntegerOrNull(xmlElement, "refContentId", logCard.getRefContentId());
		
		// Tags and members each get their own relationship element holding only ids. For a log
		// with tags 3 and 8 and no members, one UxUserStoryLogTag element with entries 3 and 8 is
		// written and no member element.
		if(!logCard.tags.isEmpty()){
			XmlElement relationXML = super.addRelationship(xmlElement, "UxUserStoryLogTag");
			Iterator<UxUserStoryLogTag> itemsIterator = logCard.tags.getIterator();
			while(itemsIterator.hasNext()){
				UxUserStoryLogTag tag = itemsIterator.next();
				super.writeEntry(relationXML, tag.getId()); 
			}
		}
		
		if(!logCard.members.isEmpty()){
			XmlElement relationXML = super.addRelationship(xmlElement, "UxUserStoryLogMember");
			Iterator<UxUserStoryLogMember> itemsIterator = logCard.members.getIterator();
			while(itemsIterator.hasNext()){
				UxUserStoryLogMember member = itemsIterator.next();
				super.writeEntry(relationXML, member.getId()); 
			}
		}
	}
}
