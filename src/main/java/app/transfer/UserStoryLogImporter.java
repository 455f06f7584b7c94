/*
 * Rebuilds UxUserStoryLog entities from "UxUserStoryLog" elements, using the same keys as
 * UserStoryLogExporter. Each element yields one DAO-created entity. That entity is cached under
 * its exported Id, filled from its fields, linked to tags and members found in the cache, and then
 * saved. The links are looked up in the cache rather than loaded, so UxUserStoryLogTag and
 * UxUserStoryLogMember records must be cached before the logs for those links to appear.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStoryLog;
import com.vp.vpserver.server.model.UxUserStoryLogDAO;
import com.vp.vpserver.server.model.UxUserStoryLogMember;
import com.vp.vpserver.server.model.UxUserStoryLogTag;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class UserStoryLogImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement xmlElement) throws PersistentException {
		Iterator<XmlElement> componentIterator = xmlElement.getElements("UxUserStoryLog");
		while(componentIterator.hasNext()) {
			XmlElement subElement = componentIterator.next();
			UxUserStoryLog entity = UxUserStoryLogDAO.createUxUserStoryLog();
			// The Id serves only as this log's cache key and is not set on the entity.
			int id = super.readInt("Id", subElement);
			cache.putObject("UxUserStoryLog", entity, id);
			
			entity.setLogBy(super.readInt("logBy", subElement)); 
			entity.setLogAt(super.readLong("logAt", subElement)); 
			entity.setContent(super.readString("content", subElement)); 
			entity.setType(super.readShort("type", subElement)); 
			// Readers match the exporter's writers one to one. Every field written with an OrNull
			// writer is read with the matching OrNull reader, and logBy, logAt and type with plain
			// readers.
			entity.setUseCaseStatementId(super.readIntegerOrNull("useCaseStatementId", subElement)); 
			entity.setUseCaseId(super.readIntegerOrNull("useCaseId", subElement)); 
			entity.setMilestoneId(super.readIntegerOrNull("milestoneId", subElement)); 
			entity.setSprintId(super.readIntegerOrNull("sprintId", subElement)); 
			entity.setFromUseCaseId(super.readIntegerOrNull("fromUseCaseId", subElement)); 
			entity.setFromContent(super.readString("fromContent", subElement)); 
			entity.setFromMilestoneId(super.readIntegerOrNull("fromMilestoneId", subElement)); 
			entity.setReferenceId(super.readIntegerOrNull("referenceId", subElement)); 
			entity.setRefType(super.readShortOrNull("refType", subElement)); 
			entity.setRefContent(super.readString("refContent", subElement)); 
			entity.setEstimationUserInfoId(super.readIntegerOrNull("estimationUserInfoId", subElement)); 
			entity.setEstimationFromUserInfoId(super.readIntegerOrNull("estimationFromUserInfoId", subElement)); 
			entity.setEstimationDays(super.readFloatOrNull("estimationDays", subElement)); 
			entity.setEstimationOriginalDays(super.readFloatOrNull("estimationOriginalDays", subElement)); 
			entity.setContentId(super.readIntegerOrNull("contentId", subElement)); 
			entity.setFromContentId(super.readIntegerOrNull("fromContentId", subElement)); 
			entity.setTaggedValueType(super.readShortOrNull("taggedValueType", subElement)); 
			entity.setRefContentId(super.readIntegerOrNull("refContentId", subElement));
			
			// Tag ids arrive as strings, and each is resolved in the cache. An id with no cached
			// tag is dropped, so the saved log may have fewer tags than were exported.
			String[] logTagIds = super.readEntryValues(subElement, "UxUserStoryLogTag");
			if(logTagIds != null){
				for(String logTagId : logTagIds){
					UxUserStoryLogTag logTag = (UxUserStoryLogTag) cache.getObject("UxUserStoryLogTag", logTagId);
					if (logTag != null)
						entity.tags.add(logTag);
				}
			}
			
			// Members go through the same lookup and drop unknown ids in the same way.
			String[] logMemberIds = super.readEntryValues(subElement, "UxUserStoryLogMember");
			if(logMemberIds != null){
				for(String logMemberId : logMemberIds){
					UxUserStoryLogMember logMember = (UxUserStoryLogMember) cache.getObject("UxUserStoryLogMember", logMemberId);
					if (logMember != null)
						entity.members.add(logMember);
				}
			}
			
			// Saved only after both link sets are filled, once per element.
			UxUserStoryLogDAO.save(entity);
		}
	}
}
