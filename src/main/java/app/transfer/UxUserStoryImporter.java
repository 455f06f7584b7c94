/*
 * Reverses UxUserStoryExporter: every UxUserStory child of the XML model becomes a new persisted
 * story. For each element it creates the entity and registers it in the shared cache under its
 * exported Id. It then links the single references and collections by looking up cached objects by
 * id, copies the scalar fields, and saves the story through the DAO. Links are resolved only from
 * the cache, so the related teams, releases, cards, sprints, use cases, tags, logs, references,
 * dependent models and followers must have been cached before this runs. A collection entry with
 * no cached object is skipped.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScModelElement;
import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.UxDependentModel;
import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxReference;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryLog;
import com.vp.vpserver.server.model.UxUserStoryTag;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxUserStoryImporter extends XmlModelReader
{
	@Override
	protected void parse(XmlElement xmlModel) throws PersistentException
	{
		for(Iterator xmlUxUserStoryIter = xmlModel.childIterator("UxUserStory"); xmlUxUserStoryIter.hasNext();)
		{
			XmlElement xmlUxUserStory = (XmlElement) xmlUxUserStoryIter.next();
			UxUserStory uxUserStory = UxUserStoryDAO.createUxUserStory();
			// The exported Id is used only as the cache key and is not copied onto the new entity.
			int id = super.readInt("Id", xmlUxUserStory); 
			cache.putObject("UxUserStory", uxUserStory, id);
			
			// The keys team, sendFrom, release, epic, sprint and useCase are those the exporter
			// writes. Each id is looked up under the cache key of the referenced type (for
			// instance an epic id under ScCard), so the cast matches the type that was cached.
			Integer teamId = super.readInt("team", xmlUxUserStory);
			
			if(teamId != null)
			{
				uxUserStory.setTeam((ScTeam) cache.getObject("ScTeam", teamId));
			}
			
			Integer sendFromId = super.readInt("sendFrom", xmlUxUserStory);
			
			if(sendFromId != null)
			{
				uxUserStory.setSendFrom((ScModelElement) cache.getObject("ScModelElement", sendFromId));
			}
			
			Integer releaseId = super.readInt("release", xmlUxUserStory);
			
			if(releaseId != null)
			{
				uxUserStory.setRelease((ScRelease) cache.getObject("ScRelease", releaseId));
			}
			
			Integer epicId = super.readInt("epic", xmlUxUserStory);
			
			if(epicId != null)
			{
				uxUserStory.setEpic((ScCard) cache.getObject("ScCard", epicId));
			}
			
			Integer sprintId = super.readInt("sprint", xmlUxUserStory);
			
			if(sprintId != null)
			{
				uxUserStory.setSprint((UxSprint) cache.getObject("UxSprint", sprintId));
			}
			
			Integer usecaseId = super.readInt("useCase", xmlUxUserStory);
			
			if(usecaseId != null)
			{
				uxUserStory.setUseCase((UxUseCase) cache.getObject("UxUseCase", usecaseId));
			}
			
			// Each scalar is read with the reader that mirrors the exporter's writer:
			// readIntegerOrNull where writeIntegerOrNull was used, readChar for syncWithVPP,
			// readFloat for days, readLong for the timestamps. A reader and writer that do not
			// match change how the value is parsed.
			uxUserStory.setUserStoryId(super.readInt("userStoryId", xmlUxUserStory)); 
			uxUserStory.setName(super.readString("name", xmlUxUserStory)); 
			uxUserStory.setDescription(super.readString("description", xmlUxUserStory)); 
			uxUserStory.setStatus(super.readShort("status", xmlUxUserStory)); 
			uxUserStory.setMilestoneId(super.readIntegerOrNull("milestoneId", xmlUxUserStory)); 
			uxUserStory.setUseCaseListIndex(super.readInt("useCaseListIndex", xmlUxUserStory)); 
			uxUserStory.setModifiedAt(super.readLong("modifiedAt", xmlUxUserStory)); 
			uxUserStory.setSprintListIndex(super.readIntegerOrNull("sprintListIndex", xmlUxUserStory)); 
			uxUserStory.setCompletedAt(super.readLong("completedAt", xmlUxUserStory)); 
			uxUserStory.setTwProjectId(super.readString("twProjectId", xmlUxUserStory)); 
			uxUserStory.setModelId(super.readString("modelId", xmlUxUserStory)); 
			uxUserStory.setUserId(super.readString("userId", xmlUxUserStory)); 
			uxUserStory.setDesignPropertyOutdated(super.readBoolean("designPropertyOutdated", xmlUxUserStory)); 
			uxUserStory.setUseCaseStatementId(super.readIntegerOrNull("useCaseStatementId", xmlUxUserStory)); 
			uxUserStory.setUseCaseStatementListIndex(super.readIntegerOrNull("useCaseStatementListIndex", xmlUxUserStory)); 
			uxUserStory.setDeleted(super.readBoolean("deleted", xmlUxUserStory)); 
			uxUserStory.setTwBranchId(super.readString("twBranchId", xmlUxUserStory)); 
			uxUserStory.setSyncWithVPP(super.readChar("syncWithVPP", xmlUxUserStory)); 
			uxUserStory.setKanbanStatusListIndex(super.readIntegerOrNull("kanbanStatusListIndex", xmlUxUserStory)); 
			uxUserStory.setStoryPoint(super.readInt("storyPoint", xmlUxUserStory)); 
			uxUserStory.setBacklog(super.readBoolean("backlog", xmlUxUserStory)); 
			uxUserStory.setRisk(super.readInt("risk", xmlUxUserStory)); 
			uxUserStory.setEffort(super.readInt("effort", xmlUxUserStory)); 
			uxUserStory.setSpikeX(super.readInt("spikeX", xmlUxUserStory)); 
			uxUserStory.setSpikeY(super.readInt("spikeY", xmlUxUserStory)); 
			uxUserStory.setDays(super.readFloat("days", xmlUxUserStory)); 
			uxUserStory.setTaskId(super.readIntegerOrNull("taskId", xmlUxUserStory)); 
			uxUserStory.setAssigneeUserInfoId(super.readIntegerOrNull("assigneeUserInfoId", xmlUxUserStory)); 
			uxUserStory.setSpike(super.readBoolean("spike", xmlUxUserStory)); 
			uxUserStory.setSpikeTaskId(super.readIntegerOrNull("spikeTaskId", xmlUxUserStory)); 
			uxUserStory.setBacklogListIndex(super.readIntegerOrNull("backlogListIndex", xmlUxUserStory)); 
			uxUserStory.setVpId(super.readString("vpId", xmlUxUserStory)); 
			uxUserStory.setBaggageId(super.readString("baggageId", xmlUxUserStory)); 
			uxUserStory.setSplitFromUserStoryId(super.readIntegerOrNull("splitFromUserStoryId", xmlUxUserStory)); 
			
			
			
			// Each collection is rebuilt from the entry values of the relationship element of the
			// same name. A null array means that relationship element is absent, and the story's
			// collection is left as created. For example, entries "7" and "9" under UxUserStoryTag
			// add the two tags cached under those ids.
			String[] uxUserStoryTagEntries = super.readEntryValues(xmlUxUserStory, "UxUserStoryTag"); 
			
			if(uxUserStoryTagEntries != null)
			{
				for(String uxUserStoryTagEntry: uxUserStoryTagEntries)
				{
					// Entries are passed to the cache lookup as strings. An entry that matches no
					// cached tag is dropped without failing the import.
					UxUserStoryTag uxUserStoryTag = (UxUserStoryTag) cache.getObject("UxUserStoryTag", uxUserStoryTagEntry);
					
					if(uxUserStoryTag != null)
					{
						uxUserStory.tags.add(uxUserStoryTag);
					}
				}
			}
			
			// Logs, references, dependent models and followers below are rebuilt the same way,
			// each under its own relationship and cache key.
			String[] uxUserStoryLogEntries = super.readEntryValues(xmlUxUserStory, "UxUserStoryLog"); 
			
			if(uxUserStoryLogEntries != null)
			{
				for(String uxUserStoryLogEntry: uxUserStoryLogEntries)
				{
					UxUserStoryLog uxUserStoryLog = (UxUserStoryLog) cache.getObject("UxUserStoryLog", uxUserStoryLogEntry);
					
					if(uxUserStoryLog != null)
					{
						uxUserStory.logs.add(uxUserStoryLog);
					}
				}
			}
			
			String[] uxReferenceEntries = super.readEntryValues(xmlUxUserStory, "UxReference"); 
			
			if(uxReferenceEntries != null)
			{
				for(String uxReferenceEntry: uxReferenceEntries)
				{
					UxReference uxReference = (UxReference) cache.getObject("UxReference", uxReferenceEntry);
					
					if(uxReference != null)
					{
						uxUserStory.references.add(uxReference); 
					}
				}
			}
			
			String[] uxDependentModelEntries = super.readEntryValues(xmlUxUserStory, "UxDependentModel"); 
			
			if(uxDependentModelEntries != null)
			{
				for(String uxDependentModelEntry: uxDependentModelEntries)
				{
					UxDependentModel uxDependentModel = (UxDependentModel) cache.getObject("UxDependentModel", uxDependentModelEntry);
					
					if(uxDependentModel != null)
					{
						uxUserStory.dependentModels.add(uxDependentModel);
					}
				}
			}
			
			String[] uxFollowerEntries = super.readEntryValues(xmlUxUserStory, "UxFollower"); 
			
			if(uxFollowerEntries != null)
			{
				for(String uxFollowerEntry: uxFollowerEntries)
				{
					UxFollower uxFollower = (UxFollower) cache.getObject("UxFollower", uxFollowerEntry);
					
					if(uxFollower != null)
					{
						uxUserStory.followers.add(uxFollower);
					}
				}
			}
			
			// The save comes last, after every field and link has been set on the entity, and each
			// story is saved on its own inside the loop.
			UxUserStoryDAO.save(uxUserStory);
		}
	}
}
