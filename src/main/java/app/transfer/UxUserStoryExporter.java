/*
 * Serialises every user story in the database into the XML model, one UxUserStory child per story,
 * as the counterpart of UxUserStoryImporter. writeModel loads the full list with a criteria query
 * and passes each new element to writeStory. writeStory writes the story's Id, the ids of its
 * single related objects, its scalar fields, and one relationship element for each non-empty
 * collection listing member ids. Related objects appear only as ids, never as nested content, so
 * an importer has to resolve them from entities already imported under those ids.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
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
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryLog;
import com.vp.vpserver.server.model.UxUserStoryTag;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxUserStoryExporter extends XmlModelWriter
{
	@Override
	protected void writeModel(XmlElement xmlModel) throws PersistentException
	{
		// The criteria gets no restriction, so every story is listed. The deleted flag is exported
		// as a field rather than used to skip stories.
		List<UxUserStory> uxUserStorys = new UxUserStoryCriteria().list();
		
		for(UxUserStory uxUserStory : uxUserStorys)
		{
			XmlElement xmlUxUserStory = xmlModel.addChild("UxUserStory");
			writeStory(xmlUxUserStory, uxUserStory);
		}
	}
	
	/**
	 * The element must already be a child of the model. Each value goes under the key name given
	 * here, and UxUserStoryImporter reads the same names, so renaming a key on only one side loses
	 * that field on import.
	 */
	protected void writeStory(XmlElement xmlUxUserStory, UxUserStory uxUserStory)
	{
			super.writeInt(xmlUxUserStory , "Id", uxUserStory.getId());
			
			// Each single reference (team, sendFrom, release, epic, sprint, useCase) is written as
			// the referenced object's id. When the reference is null, the key is left out entirely
			// rather than written empty.
			ScTeam scTeam = uxUserStory.getTeam();
			
			if(scTeam != null)
			{
				super.writeInt(xmlUxUserStory, "team", scTeam.getId());
			}
			
			ScModelElement scModelElement = uxUserStory.getSendFrom();
			
			if(scModelElement != null)
			{
				super.writeInt(xmlUxUserStory, "sendFrom", scModelElement.getId());
			}
			
			ScRelease scRelease = uxUserStory.getRelease();
			
			if(scRelease != null)
			{
				super.writeInt(xmlUxUserStory, "release", scRelease.getId());
			}
			
			// The epic is typed as ScCard, and the importer resolves this id under the ScCard
			// cache key.
			ScCard uxEpic = uxUserStory.getEpic();
			
			if(uxEpic != null)
			{
				super.writeInt(xmlUxUserStory, "epic", uxEpic.getId());
			}
			
			UxSprint uxSprint = uxUserStory.getSprint();
			
			if(uxSprint != null)
			{
				super.writeInt(xmlUxUserStory, "sprint", uxSprint.getId());
			}
			
			UxUseCase uxUseCase = uxUserStory.getUseCase();
			
			if(uxUseCase != null)
			{
				super.writeInt(xmlUxUserStory, "useCase", uxUseCase.getId());
			}
			
			// The plain getters are written with the writer for their type. writeIntegerOrNull is
			// used for exactly the fields the importer reads back with readIntegerOrNull, such as
			// milestoneId and taskId. Changing one side of such a pair changes how the value is
			// parsed.
			super.writeInt(xmlUxUserStory , "userStoryId", uxUserStory.getUserStoryId());   
			super.writeString(xmlUxUserStory , "name", uxUserStory.getName());  
			super.writeString(xmlUxUserStory , "description", uxUserStory.getDescription());  
			super.writeShort(xmlUxUserStory , "status", uxUserStory.getStatus());
			super.writeIntegerOrNull(xmlUxUserStory, "milestoneId", uxUserStory.getMilestoneId());
			super.writeInt(xmlUxUserStory , "useCaseListIndex", uxUserStory.getUseCaseListIndex());   
			super.writeLong(xmlUxUserStory , "modifiedAt", uxUserStory.getModifiedAt());   
			super.writeIntegerOrNull(xmlUxUserStory, "sprintListIndex", uxUserStory.getSprintListIndex());
			super.writeLong(xmlUxUserStory , "completedAt", uxUserStory.getCompletedAt());   
			super.writeString(xmlUxUserStory , "twProjectId", uxUserStory.getTwProjectId());  
			super.writeString(xmlUxUserStory , "modelId", uxUserStory.getModelId());  
			super.writeString(xmlUxUserStory , "userId", uxUserStory.getUserId());  
			super.writeBoolean(xmlUxUserStory, "designPropertyOutdated", uxUserStory.getDesignPropertyOutdated());
			super.writeIntegerOrNull(xmlUxUserStory, "useCaseStatementId", uxUserStory.getUseCaseStatementId());
			super.writeIntegerOrNull(xmlUxUserStory, "useCaseStatementListIndex", uxUserStory.getUseCaseStatementListIndex());
			super.writeBoolean(xmlUxUserStory, "deleted", uxUserStory.getDeleted());
			super.writeString(xmlUxUserStory , "twBranchId", uxUserStory.getTwBranchId());  
			// syncWithVPP is written with writeChar and read back with readChar.
			super.writeChar(xmlUxUserStory , "syncWithVPP", uxUserStory.getSyncWithVPP());   
			super.writeIntegerOrNull(xmlUxUserStory, "kanbanStatusListIndex", uxUserStory.getKanbanStatusListIndex());
			super.writeInt(xmlUxUserStory , "storyPoint", uxUserStory.getStoryPoint());   
			super.writeBoolean(xmlUxUserStory, "backlog", uxUserStory.getBacklog());
			super.writeInt(xmlUxUserStory , "risk", uxUserStory.getRisk());   
			super.writeInt(xmlUxUserStory , "effort", uxUserStory.getEffort());   
			super.writeInt(xmlUxUserStory , "spikeX", uxUserStory.getSpikeX());   
			super.writeInt(xmlUxUserStory , "spikeY", uxUserStory.getSpikeY());   
			super.writeFloat(xmlUxUserStory , "days", uxUserStory.getDays());   
			super.writeIntegerOrNull(xmlUxUserStory, "taskId", uxUserStory.getTaskId());
			super.writeIntegerOrNull(xmlUxUserStory, "assigneeUserInfoId", uxUserStory.getAssigneeUserInfoId());
			super.writeBoolean(xmlUxUserStory, "spike", uxUserStory.getSpike());
			super.writeIntegerOrNull(xmlUxUserStory, "spikeTaskId", uxUserStory.getSpikeTaskId());
			super.writeIntegerOrNull(xmlUxUserStory, "backlogListIndex", uxUserStory.getBacklogListIndex());
			super.writeString(xmlUxUserStory , "vpId", uxUserStory.getVpId());  
			super.writeString(xmlUxUserStory , "baggageId", uxUserStory.getBaggageId());  
			super.writeIntegerOrNull(xmlUxUserStory, "splitFromUserStoryId", uxUserStory.getSplitFromUserStoryId());
			
			// For each collection, a relationship element is added only when the collection has
			// members, with one entry per member id. For example, a story holding tags 7 and 9
			// gets one UxUserStoryTag relationship with two entries, 7 and 9. A story with no tags
			// gets no UxUserStoryTag element at all.
			if(!uxUserStory.tags.isEmpty())
			{
				XmlElement xmlUxUserStoryTagRootElement = super.addRelationship(xmlUxUserStory, "UxUserStoryTag");
				
				// The collection hands back a raw Iterator, so each member is cast to its type
				// before its id is written.
				for(Iterator uxUserStoryTagIter = uxUserStory.tags.getIterator(); uxUserStoryTagIter.hasNext();)
				{					
					UxUserStoryTag uxUserStoryTag = (UxUserStoryTag) uxUserStoryTagIter.next();
					super.writeEntry(xmlUxUserStoryTagRootElement, uxUserStoryTag.getId());
				}
			}
			
			if(!uxUserStory.logs.isEmpty())
			{
				XmlElement xmlUxUserStoryLogRootElement = super.addRelationship(xmlUxUserStory, "UxUserStoryLog");
				
				for(Iterator uxUserStoryLogIter = uxUserStory.logs.getIterator(); uxUserStoryLogIter.hasNext();)
				{					
					UxUserStoryLog uxUserStoryLog = (UxUserStoryLog) uxUserStoryLogIter.next();
					super.writeEntry(xmlUxUserStoryLogRootElement, uxUserStoryLog.getId());
				}
			}
			
			// References, dependent models and followers use the same pattern. Each is written
			// under the relationship name that UxUserStoryImporter passes to readEntryValues.
			if(!uxUserStory.references.isEmpty())
			{
				XmlElement xmlUxReferenceRootElement = super.addRelationship(xmlUxUserStory, "UxReference"); 
				
				for(Iterator uxReferenceIter = uxUserStory.references.getIterator(); uxReferenceIter.hasNext();)
				{					
					UxReference uxReference = (UxReference) uxReferenceIter.next();
					super.writeEntry(xmlUxReferenceRootElement, uxReference.getId());
				}
			}
			
			if(!uxUserStory.dependentModels.isEmpty())
			{
				XmlElement xmlUxDependentModelRootElement = super.addRelationship(xmlUxUserStory, "UxDependentModel");
				
				for(Iterator uxDependentModelIter = uxUserStory.dependentModels.getIterator(); uxDependentModelIter.hasNext();)
				{					
					UxDependentModel uxDependentModel = (UxDependentModel) uxDependentModelIter.next();
					super.writeEntry(xmlUxDependentModelRootElement, uxDependentModel.getId());
				}
			}
			
			if(!uxUserStory.followers.isEmpty())
			{
				XmlElement xmlUxFollowerRootElement = super.addRelationship(xmlUxUserStory, "UxFollower");
				
				for(Iterator uxFollowerIter = uxUserStory.followers.getIterator(); uxFollowerIter.hasNext();)
				{					
					UxFollower uxFollower = (UxFollower) uxFollowerIter.next();
					super.writeEntry(xmlUxFollowerRootElement, uxFollower.getId());
				}
			}   
	}	
}
