/*
 * Copies a ProjectModel's use cases, statements, tags, sprints, user stories and sprint members
 * into saved Ux records for one project, or for one branch of it. migrateProject runs its stages
 * in a fixed order: use cases, then statements, then tags and sprints when there is no branch,
 * then user stories with their tags, references, conversations and confirmations, then sprint
 * members when there is no branch. Each stage records what it saved in a map keyed by modelId, and
 * later stages link to those records through the maps, so the stages cannot be reordered. With a
 * branch id, use cases, statements and stories that already exist in the project are counted as
 * ignored instead of being created again. The flag that isMigrated and isChanged report is set by
 * any call that gets past the empty check.
 */
package app.export;

import com.vp.vpserver.server.model.UxReference;
import com.vp.vpserver.server.model.UxReferenceDAO;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberDAO;
import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDAO;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseDAO;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDAO;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.UxUserStoryConversationDAO;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.diskusage.OrganizationIdSequencer;

import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import common.modeldata.ConfirmationModel;
import common.modeldata.ConversationModel;
import common.modeldata.ProjectModel;
import common.modeldata.ReferenceModel;
import common.modeldata.SprintMemberModel;
import common.modeldata.SprintModel;
import common.modeldata.TagModel;
import common.modeldata.UseCaseModel;
import common.modeldata.UseCaseStatementModel;
import common.modeldata.UserStoryModel;

/**
 * The maps are filled during migrateProject and never cleared, so on a reused instance they still
 * hold records from earlier calls.
 */
public class ProjectMigrator {

	/**
	 * Use cases saved in this run, keyed by model id; statements and stories link to them through
	 * this map.
	 */
	private final Map<String, UxUseCase> useCaseMap = new HashMap<String, UxUseCase>();
	/**
	 * Statements saved in this run; stories look up their statement id here.
	 */
	private final Map<String, UxUseCaseStatement> statementMap = new HashMap<String, UxUseCaseStatement>();
	/**
	 * Filled only when branchId is null, so on a branch no story tag is linked.
	 */
	private final Map<String, UxTag> tagMap = new HashMap<String, UxTag>();
	/**
	 * Filled only when branchId is null; read by stories and by sprint members.
	 */
	private final Map<String, UxSprint> sprintMap = new HashMap<String, UxSprint>();
	/**
	 * Stories saved in this run; sprint member story links look them up here.
	 */
	private final Map<String, UxUserStory> storyMap = new HashMap<String, UxUserStory>();
	/**
	 * Set before any save, so it stays true even when a later save fails.
	 */
	private boolean migrated = false;
	/**
	 * Set once any statement is iterated, including ones skipped as already existing.
	 */
	private boolean hasStatements = false;

	/**
	 * Returns true when there is nothing to migrate or every save succeeds. Returns false at the
	 * first failed save; the remaining stages and the summary log are then skipped. A null
	 * branchId means a project-level run: nothing is checked for existence, and tags, sprints and
	 * sprint members are created too.
	 */
	public boolean migrateProject(String projectId, String projectName, String branchId, String branchName, ProjectModel project) throws PersistentException {
		// Tags and sprint members are not part of this check, so a model holding only those
		// returns true without saving anything.
		if (project.statements.isEmpty() && project.useCases.isEmpty() && project.userStories.isEmpty() && project.sprints.isEmpty()) {
			return true;
			// Nothing to migrate
		}
		migrated = true;
		UxUseCaseStatement useCaseStatement;
		UxUseCase useCase;
		UxUserStory userStory;
		// One timestamp for the whole call, so every record touched here gets the same modifiedAt
		// and completedAt.
		long timestamp = System.currentTimeMillis();
		int useCaseStatementCreated = 0;
		int useCaseStatementIgnored = 0;
		int useCaseCreated = 0;
		int useCaseIgnored = 0;
		int userStoryCreated = 0;
		int userStoryIgnored = 0;
		int sprintCreated = 0;

		// use cases
		Iterator itUseCase = project.useCases.iterator();
		while (itUseCase.hasNext()) {
			UseCaseModel u = (UseCaseModel) itUseCase.next();
			// The existence check only runs on a branch. A skipped use case is not put in
			// useCaseMap, so statements and stories that refer to it are left unlinked.
			if ((branchId != null) && this.useCaseExists(projectId, u.modelId)) {
				useCaseIgnored++;
				continue;
			}
			useCase = UxUseCaseDAO.createUxUseCase();
			useCase.setUseCaseId(OrganizationIdSequencer.getCurrent().nextUseCaseId());
			useCase.setName(u.name);
			useCase.setModelId(u.modelId);
			useCase.setDescription(u.description);
			useCase.setSyncWithVPP('n');
			useCase.setTwProjectId(projectId);
			useCase.setTwBranchId(branchId);
			useCase.setDesignPropertyOutdated(true);
			useCase.setModifiedAt(timestamp);
			// A failed save ends the whole migration at once; records saved before it are not
			// touched here.
			if (!UxUseCaseDAO.save(useCase)) {
				return false;
			}
			// A repeated modelId replaces the earlier entry, so later links go to the last use
			// case saved with that id.
			useCaseMap.put(u.modelId, useCase);
			useCaseCreated++;
		}

		// use case statements
		Iterator itStatement = project.statements.iterator();
		while (itStatement.hasNext()) {
			// Set before the existence check, so a project whose statements are all ignored still
			// sets it.
			hasStatements = true;
			UseCaseStatementModel s = (UseCaseStatementModel) itStatement.next();
			// Unlike useCaseExists, statementExists does not filter on a deleted flag.
			if ((branchId != null) && this.statementExists(projectId, s.modelId)) {
				useCaseStatementIgnored++;
				continue;
			}
			useCaseStatement = UxUseCaseStatementDAO.createUxUseCaseStatement();
			useCaseStatement.setActor(s.actor);
			useCaseStatement.setFunction(s.function);
			useCaseStatement.setBusinessValue(s.businessValue);
			useCaseStatement.setModelId(s.modelId);
			if ((s.useCase != null) && useCaseMap.containsKey(s.useCase.modelId)) {
				// Links only a use case created in this run; a skipped or absent one leaves
				// the statement unlinked.
				useCaseStatement.setUseCaseId(useCaseMap.get(s.useCase.modelId).getUseCaseId());
			}
			useCaseStatement.setTwProjectId(projectId);
			useCaseStatement.setModifiedAt(timestamp);
			// Shifts the model's index by 100; for example, listIndex 3 is stored as 103.
			useCaseStatement.setUexcelerListIndex(s.listIndex + 100);
			useCaseStatement.setUseCaseStatementId(OrganizationIdSequencer.getCurrent().nextUseCaseStatementId());
			if (!UxUseCaseStatementDAO.save(useCaseStatement)) {
				return false;
			}
			statementMap.put(s.modelId, useCaseStatement);
			useCaseStatementCreated++;
		}

		// On a branch this block is skipped, so no tag or sprint is created and the tag and sprint
		// maps stay empty for the story stage.
		if (branchId == null) {
			// tags
			Iterator itTag = project.tags.iterator();
			while (itTag.hasNext()) {
				TagModel t = (TagModel) itTag.next();
				UxTag tag = UxTagDAO.createUxTag();
				tag.setName(t.name);
				tag.setDescription(t.description);
				// Color(int) reads red, green and blue from the low 24 bits and ignores the rest,
				// so 0x12FF8000 gives "#FF8000".
				Color color = new Color(t.bgColor);
				String colorText = String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
				tag.setBgColor(colorText);
				color = new Color(t.fgColor);
				colorText = String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
				tag.setFgColor(colorText);
				tag.setModelId(t.modelId);
				tag.setTagId(OrganizationIdSequencer.getCurrent().nextUxTagId());
				// Unlike user stories, tags get vpId from IdGenerator; vpId and baggageId are two
				// separate calls, so they get different values.
				tag.setVpId(IdGenerator.nextId());
				tag.setBaggageId(IdGenerator.nextId());
				tag.setInactive(false);
				tag.setModifiedAt(timestamp);
				tag.setTwProjectId(projectId);
				if (!UxTagDAO.save(tag)) {
					return false;
				}
				tagMap.put(t.modelId, tag);
			}

			// sprints
			Iterator itSprint = project.sprints.iterator();
			while (itSprint.hasNext()) {
				SprintModel s = (SprintModel) itSprint.next();
				UxSprint sprint = UxSprintDAO.createUxSprint();
				sprint.setSprintId(OrganizationIdSequencer.getCurrent().nextSprintId());
				sprint.setVpId(IdGenerator.nextId());
				sprint.setBaggageId(IdGenerator.nextId());
				sprint.setName(s.name);
				sprint.setModifiedAt(timestamp);
				// Only status values 0, 1 and 2 are copied; any other value calls no setter.
				switch (s.status) {
				case 0:
					sprint.setStatus((short)0);
					break;
				case 1:
					sprint.setStatus((short)1);
					break;
				case 2:
					sprint.setStatus((short)2);
					break;
				}
				sprint.setTwProjectId(projectId);
				sprint.setStartDate(s.startDate);
				sprint.setFinishDate(s.finishDate);
				sprint.setModelId(s.modelId);
				if (!UxSprintDAO.save(sprint)) {
					return false;
				}
				sprintMap.put(s.modelId, sprint);
				sprintCreated++;
			}
		}
		
		// user stories
		Iterator itStory = project.userStories.iterator();
		while (itStory.hasNext()) {
			UserStoryModel s = (UserStoryModel) itStory.next();
			// On a branch a story that already exists is skipped and is not put in storyMap.
			if ((branchId != null) && this.storyExists(projectId, s.modelId)) {
				userStoryIgnored++;
				continue;
			}
			userStory = UxUserStoryDAO.createUxUserStory();
			userStory.setName(s.name);
			userStory.setDescription(s.description);
			userStory.setUserStoryId(OrganizationIdSequencer.getCurrent().nextUserStoryId());
			// The story's vpId is its model id, not a generated id.
			userStory.setVpId(s.modelId);
			userStory.setBaggageId(IdGenerator.nextId());
			userStory.setModelId(s.modelId);
			userStory.setUserId(s.userId);
			if (s.sprint != null) {
				// sprintMap.get returns null for a sprint not created in this run, as on every
				// branch run, and that null is what setSprint receives.
				userStory.setSprint(this.sprintMap.get(s.sprint.modelId));
				// Index is the story's position in its sprint's list, plus one, times 100: the
				// third story (position 2) gets 300, and a story missing from that list gets 0.
				userStory.setSprintListIndex((s.sprint.userStories.indexOf(s) + 1) * 100);
			}
			userStory.setTwProjectId(projectId);
			userStory.setTwBranchId(branchId);
			if (s.useCase != null) {
				// Gets null when the use case was skipped or not created in this run; the list
				// index is still derived as for sprints.
				userStory.setUseCase(this.useCaseMap.get(s.useCase.modelId));
				userStory.setUseCaseListIndex((s.useCase.userStories.indexOf(s) + 1) * 100);
			} else {
				// With no use case, the story's own listIndex plus 100 is stored instead, as for
				// statements.
				userStory.setUseCaseListIndex(s.listIndex + 100);
			}
			if ((s.statement != null) && statementMap.containsKey(s.statement.modelId)) {
				// Links only a statement created in this run; a skipped or absent one leaves
				// the story unlinked.
				userStory.setUseCaseStatementId(statementMap.get(s.statement.modelId).getUseCaseStatementId());
				userStory.setUseCaseStatementListIndex((s.statement.userStories.indexOf(s) + 1) * 100);
			}
			if ((s.tags != null) && !s.tags.isEmpty()) {
				// The double cast views the raw list as TagModel entries without a check; an
				// element of another type throws ClassCastException when the loop reaches it.
				for (TagModel t : (ArrayList<TagModel>) (ArrayList) s.tags) {
					if (!tagMap.containsKey(t.modelId)) {
						continue;
					}
					UxUserStoryTag tag = UxUserStoryTagDAO.createUxUserStoryTag();
					// Only tags created in this run are linked; on a branch tagMap is empty.
					tag.setTagId(tagMap.get(t.modelId).getTagId());
					userStory.tags.add(tag);
				}
			}
			if ((s.references != null) && !s.references.isEmpty()) {
				// References are numbered 100, 200, 300 in list order, per story.
				int listIndex = 100;
				for (ReferenceModel r : (ArrayList<ReferenceModel>) (ArrayList) s.references) {
					UxReference reference = UxReferenceDAO.createUxReference();
					reference.setReferenceId(OrganizationIdSequencer.getCurrent().nextReferenceId());
					reference.setName(r.name);
					reference.setPath(r.path);
					reference.setContentType(r.contentType);
					reference.setDescription(r.description);
					// Only reference types 1 to 6 are copied; any other value calls no setter.
					switch (r.type) {
					case 1:
						reference.setRefType((short)1);
						break;
					case 2:
						reference.setRefType((short)2);
						break;
					case 3:
						reference.setRefType((short)3);
						break;
					case 4:
						reference.setRefType((short)4);
						break;
					case 5:
						reference.setRefType((short)5);
						break;
					case 6:
						reference.setRefType((short)6);
						break;
					}
					reference.setModelId(r.modelId);
					reference.setModifiedAt(timestamp);
					reference.setListIndex(listIndex);
					listIndex += 100;
					// References are only added to the story's collection here; none is saved
					// through its own DAO.
					userStory.references.add(reference);
				}
			}
			// Statuses 2 and 3 also set completedAt to this run's timestamp; values outside 0 to 3
			// set neither field.
			switch (s.status) {
			case 0:
				userStory.setStatus((short)0);
				break;
			case 1:
				userStory.setStatus((short)1);
				break;
			case 2:
				userStory.setStatus((short)2);
				userStory.setCompletedAt(timestamp);
				break;
			case 3:
				userStory.setStatus((short)3);
				userStory.setCompletedAt(timestamp);
				break;
			}
			userStory.setMilestoneId(s.milestoneId);
			userStory.setDesignPropertyOutdated(true);
			userStory.setModifiedAt(timestamp);
			if (!UxUserStoryDAO.save(userStory)) {
				return false;
			}
			// Put in storyMap only after a successful save, so sprint members link only to saved
			// stories.
			storyMap.put(s.modelId, userStory);
			userStoryCreated++;

			// Conversations are saved after the story because each one refers to the saved story
			// object.
			if ((s.conversations != null) && !s.conversations.isEmpty()) {
				// Numbering restarts at 100 for each story and steps by 100.
				int i = 100;
				for (ConversationModel c : (ArrayList<ConversationModel>) (ArrayList) s.conversations) {
					UxUserStoryConversation conversation = UxUserStoryConversationDAO.createUxUserStoryConversation();
					conversation.setConversationId(OrganizationIdSequencer.getCurrent().nextConversationId());
					conversation.setVpId(IdGenerator.nextId());
					conversation.setBaggageId(IdGenerator.nextId());
					conversation.setName(c.name);
					conversation.setUserStory(userStory);
					conversation.setUserStoryListIndex(i);
					i += 100;
					conversation.setModifiedAt(timestamp);
					conversation.setIndent(c.indent);
					conversation.setModelId(c.modelId);
					if (!UxUserStoryConversationDAO.save(conversation)) {
						return false;
					}
				}
			}
			// Confirmations follow the same rule as conversations: saved after the story, numbered
			// from 100 per story.
			if ((s.confirmations != null) && !s.confirmations.isEmpty()) {
				int i = 100;
				for (ConfirmationModel c : (ArrayList<ConfirmationModel>) (ArrayList) s.confirmations) {
					UxUserStoryConfirmation confirmation = UxUserStoryConfirmationDAO.createUxUserStoryConfirmation();
					confirmation.setConfirmationId(OrganizationIdSequencer.getCurrent().nextConfirmationId());
					confirmation.setVpId(IdGenerator.nextId());
					confirmation.setBaggageId(IdGenerator.nextId());
					confirmation.setName(c.name);
					confirmation.setConfirmed(c.confirmed);
					confirmation.setUserStory(userStory);
					confirmation.setUserStoryListIndex(i);
					i += 100;
					confirmation.setModifiedAt(timestamp);
					confirmation.setModelId(c.modelId);
					if (!UxUserStoryConfirmationDAO.save(confirmation)) {
						return false;
					}
				}
			}
		}
		
		// Sprint members depend on sprintMap, which is filled only on a project-level run, so they
		// are handled only then.
		if (branchId == null) {
			// sprint members
			Iterator itMember = project.sprintMembers.iterator();
			while (itMember.hasNext()) {
				SprintMemberModel s = (SprintMemberModel) itMember.next();
				UxSprintMember member = UxSprintMemberDAO.createUxSprintMember();
				member.setUserInfoId(s.user.id);
				member.setModelId(s.modelId);
				// The member's sprint must have been created in this run; sprintMap holds nothing
				// else.
				UxSprint sprint = this.sprintMap.get(s.sprint.modelId);
				sprint.sprintMembers.add(member);
				// The sprint is saved again with the new member in its set before the member
				// itself is saved.
				if (!UxSprintDAO.save(sprint)) {
					return false;
				}
				if (!UxSprintMemberDAO.save(member)) {
					return false;
				}
				if ((s.userStories != null) && !s.userStories.isEmpty()) {
					int i = 100;
					for (UserStoryModel r : (ArrayList<UserStoryModel>) (ArrayList) s.userStories) {
						UxSprintMemberUserStory story = UxSprintMemberUserStoryDAO.createUxSprintMemberUserStory();
						story.setSprintMember(member);
						// A story not created in this run yields null here.
						story.setUserStory(storyMap.get(r.modelId));
						story.setSprintMemberListIndex(i);
						i += 100;
						if (!UxSprintMemberUserStoryDAO.save(story)) {
							return false;
						}
					}
				}
			}
		}

		// Written only when every save succeeded; on a project-level run the branch name and id
		// print as "null".
		ErrorLogger.logMessage("Migrate project " + projectName + "(" + projectId + "), branch " + branchName + "(" + branchId + "):");
		ErrorLogger.logMessage("\tUse Case Statement: " + useCaseStatementCreated + " created, " + useCaseStatementIgnored + " ignored");
		ErrorLogger.logMessage("\tUse Case: " + useCaseCreated + " created, " + useCaseIgnored + " ignored");
		ErrorLogger.logMessage("\tUser Story: " + userStoryCreated + " created, " + userStoryIgnored + " ignored");
		ErrorLogger.logMessage("\tSprint: " + sprintCreated + " created");

		return true;
	}

	/**
	 * Counts rows with a row-count projection; use cases marked deleted are not counted, so a
	 * deleted one with the same model id is created again.
	 */
	private boolean useCaseExists(String projectId, String modelId) throws PersistentException {
		UxUseCaseCriteria criteria = new UxUseCaseCriteria();
		criteria.twProjectId.eq(projectId);
		criteria.modelId.eq(modelId);
		criteria.deleted.eq(false);
		criteria.setProjection(Projections.rowCount());
		Number count = (Number)criteria.uniqueResult();
		return count.intValue() > 0;
	}

	/**
	 * Matches on project and model id only; deleted status plays no part.
	 */
	private boolean statementExists(String projectId, String modelId) throws PersistentException {
		UxUseCaseStatementCriteria criteria = new UxUseCaseStatementCriteria();
		criteria.twProjectId.eq(projectId);
		criteria.modelId.eq(modelId);
		criteria.setProjection(Projections.rowCount());
		Number count = (Number)criteria.uniqueResult();
		return count.intValue() > 0;
	}

	/**
	 * Matches on project and model id only, like statementExists.
	 */
	private boolean storyExists(String projectId, String modelId) throws PersistentException {
		UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		criteria.twProjectId.eq(projectId);
		criteria.modelId.eq(modelId);
		criteria.setProjection(Projections.rowCount());
		Number count = (Number)criteria.uniqueResult();
		return count.intValue() > 0;
	}

	/**
	 * True once any call on this instance got past the empty check, whether or not its saves
	 * succeeded.
	 */
	public boolean isMigrated() {
		return this.migrated;
	}

	/**
	 * Reports the same flag as isMigrated.
	 */
	public boolean isChanged() {
		return this.migrated;
	}

}
