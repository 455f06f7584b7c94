/*
 * Issues sequential integer ids per organization for 35 entity kinds, each from its own counter
 * that records the last id used. A static map from organization id to instance holds the
 * sequencers. initializeAll fills that map at startup: it creates one sequencer per stored
 * organization and seeds every counter from one grouped maximum query per entity.
 * createForCurrentOrganization adds or reseeds the entry for the organization InstanceConfig
 * reports, getCurrent returns that entry and removeCurrent drops it; all three lock on the map,
 * which initializeAll must have created first. The next methods then pre-increment their counter
 * under the instance lock, and in debug mode every seeded counter is first raised by 1000.
 */
package app.diskusage;

import com.vp.vpserver.server.model.JobHistory;
import com.vp.vpserver.server.model.PmLabel;
import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmStakeholder;
import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamMember;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWStakeholderGroup;
import com.vp.vpserver.server.model.TmFavorite;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneStatus;
import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxReference;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.WebAssetTag;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;

/**
 * Hands out sequential ids per organization, seeded from the highest ids already stored.
 */
public class OrganizationIdSequencer {
	/**
	 * The organization this instance counts for, fixed at construction; both creation paths
	 * register the instance under this same id.
	 */
	private final int organizationId;
	/**
	 * Each counter field below holds the last id already issued or found stored, not the next one.
	 * It starts at 0, so an organization with no stored rows gets 1 as its first id. Being
	 * volatile, values that the seeding code writes directly, without the instance lock, become
	 * visible to threads that later call the next methods.
	 */
	private volatile int projectId;
	private volatile int taskId;
	private volatile int stageId;
	/**
	 * Unlike the other counters this one is a short: it is seeded through shortValue and returned
	 * as a short by nextStatusId.
	 */
	private volatile short statusId;
	private volatile int milestoneId;
	/**
	 * Counter for TmTag ids only. UxTag, WebAssetTag and WebTag also store a tagId column, but
	 * each of them has its own counter below.
	 */
	private volatile int tagId;
	private volatile int userInfoId;
	private volatile int favoriteId;
	/**
	 * Seeded from the diagramId column of TWPublishDiagram. webDiagramId reads the same column
	 * name from WebDiagram, and the two counters advance independently.
	 */
	private volatile int publishDiagramId;
	private volatile int webDiagramId;
	private volatile int topicId;
	private volatile int topicContentId;
	private volatile int useCaseId;
	private volatile int useCaseStatementId;
	private volatile int userStoryId;
	private volatile int uxTagId;
	private volatile int sprintId;
	private volatile int conversationId;
	private volatile int confirmationId;
	private volatile int stepId;
	private volatile int referenceId;
	private volatile int taggedValueId;
	private volatile int sprintTeamId;
	private volatile int sprintTeamMemberId;
	/**
	 * Seeded from TWStakeholderGroup.groupId. VPUserGroup is counted separately in userGroupId.
	 */
	private volatile int groupId;
	private volatile int cardId;
	private volatile int releaseId;
	private volatile int mapId;
	private volatile int labelId;
	private volatile int stakeholderId;
	private volatile int webAssetTagId;
	private volatile int webTagId;
	private volatile int teamId;
	private volatile int userGroupId;
	private volatile int historyId;
	/**
	 * Registry shared by all static methods, keyed by organization id. It is null until
	 * initializeAll has built it and is set back to null when that build fails. getCurrent,
	 * removeCurrent and createForCurrentOrganization synchronize on it, and synchronizing on a
	 * null reference throws NullPointerException, so initializeAll must have completed first. A
	 * HashMap has no locking of its own, which is why those three methods hold the map's monitor
	 * around each access.
	 */
	private static HashMap<Integer, OrganizationIdSequencer> sequencersByOrganization;//organizationId -> sequencer
	
	/**
	 * Private, so instances come only from initializeAll and createForCurrentOrganization, which
	 * register each one in the map; every counter stays at 0 until one of those paths seeds it.
	 */
	private OrganizationIdSequencer(int organizationId) {
		this.organizationId = organizationId;
	}
	
	public int getOrganizationId() {
		return organizationId;
	}
	
	/**
	 * Pre-increments under the instance lock, so concurrent callers for the same organization each
	 * get a different value. With projectId seeded to a stored maximum of 41, successive calls
	 * return 42, 43 and so on. Every next method below follows this pattern on its own counter,
	 * and sequencers of different organizations never share a lock.
	 */
	public synchronized int nextProjectId() {
		projectId++;
		return projectId;
	}
	
	public synchronized int nextTaskId() {
		taskId++;
		return taskId;
	}
	
	public synchronized int nextStageId() {
		stageId++;
		return stageId;
	}
	
	/**
	 * The counter is a short, so once it reaches Short.MAX_VALUE (32767) the next increment gives
	 * -32768 under Java arithmetic.
	 */
	public synchronized short nextStatusId() {
		statusId++;
		return statusId;
	}
	
	public synchronized int nextMilestoneId() {
		milestoneId++;
		return milestoneId;
	}
	
	public synchronized int nextTmTagId() {
		tagId++;
		return tagId;
	}
	
	public synchronized int nextUserInfoId() {
		userInfoId++;
		return userInfoId;
	}
	
	public synchronized int nextFavoriteId() {
		favoriteId++;
		return favoriteId;
	}
	
	/**
	 * Shares a column name with nextWebDiagramId but not a counter, so each of the two can return
	 * the same number once.
	 */
	public synchronized int nextPublishDiagramId() {
		publishDiagramId++;
		return publishDiagramId;
	}
	
	public synchronized int nextWebDiagramId() {
		webDiagramId++;
		return webDiagramId;
	}
	
	public synchronized int nextTopicId() {
		topicId++;
		return topicId;
	}
	
	public synchronized int nextTopicContentId() {
		topicContentId++;
		return topicContentId;
	}
	
	public synchronized int nextUseCaseId() {
		useCaseId++;
		return useCaseId;
	}
	
	public synchronized int nextUseCaseStatementId() {
		useCaseStatementId++;
		return useCaseStatementId;
	}
	
	public synchronized int nextUserStoryId() {
		userStoryId++;
		return userStoryId;
	}
	
	public synchronized int nextUxTagId() {
		uxTagId++;
		return uxTagId;
	}
	
	public synchronized int nextSprintId() {
		sprintId++;
		return sprintId;
	}
	
	public synchronized int nextConversationId() {
		conversationId++;
		return conversationId;
	}
	
	public synchronized int nextConfirmationId() {
		confirmationId++;
		return confirmationId;
	}
	
	public synchronized int nextStepId() {
		stepId++;
		return stepId;
	}
	
	public synchronized int nextReferenceId() {
		referenceId++;
		return referenceId;
	}
	
	public synchronized int nextTaggedValueId() {
		taggedValueId++;
		return taggedValueId;
	}

	public synchronized int nextSprintTeamId() {
		sprintTeamId++;
		return sprintTeamId;
	}

	public synchronized int nextSprintTeamMemberId() {
		sprintTeamMemberId++;
		return sprintTeamMemberId;
	}

	public synchronized int nextGroupId() {
		groupId++;
		return groupId;
	}

	public synchronized int nextCardId() {
		cardId++;
		return cardId;
	}

	public synchronized int nextReleaseId() {
		releaseId++;
		return releaseId;
	}
		
	public synchronized int nextMapId() {
		mapId++;
		return mapId;
	}
	
	public synchronized int nextLabelId() {
		labelId++;
		return labelId;
	}
	
	public synchronized int nextStakeholderId() {
		stakeholderId++;
		return stakeholderId;
	}
	
	public synchronized int nextWebAssetTagId() {
		webAssetTagId++;
		return webAssetTagId;
	}
	
	public synchronized int nextWebTagId() {
		webTagId++;
		return webTagId;
	}
	
	public synchronized int nextTeamId() {
		teamId++;
		return teamId;
	}
	
	public synchronized int nextUserGroupId() {
		userGroupId++;
		return userGroupId;
	}
	
	/**
	 * Each counter here has matching code in four places: a seeding query in
	 * createForCurrentOrganization, a loop in initializeAll, and a line in each of the two debug
	 * shift blocks. A counter left out of a seeding path stays at 0, and one left out of a shift
	 * block is not offset.
	 */
	public synchronized int nextHistoryId() {
		historyId++;
		return historyId;
	}
	
	
	/**
	 * The lookup uses the organization taken from InstanceConfig, not a caller-supplied id. The
	 * map is read under the same lock on the map itself that removeCurrent() and
	 * createForCurrentOrganization() hold while they mutate it.
	 */
	public static OrganizationIdSequencer getCurrent() {
		final int organizationId = InstanceConfig.getDefaultOrganizationId();
		OrganizationIdSequencer sequencer;
		synchronized (sequencersByOrganization) {
			sequencer = sequencersByOrganization.get(organizationId);
		}
		// A missing entry is only logged, not thrown, so callers receive null. This happens when
		// createForCurrentOrganization has not run for this organization, when removeCurrent has
		// dropped it, or when initializeAll skipped it.
		if (sequencer == null) {
			ErrorLogger.error(new RuntimeException("missing create IdSequencer for organization #" + organizationId));
		}
		return sequencer;
	}
	
	/**
	 * Removing an absent key does nothing. Instances already handed out keep counting from where
	 * they are, but the next createForCurrentOrganization builds a fresh one that starts at 0 or
	 * is reseeded from the database.
	 */
	public static void removeCurrent() {
		final int organizationId = InstanceConfig.getDefaultOrganizationId();
		ErrorLogger.info("deleteIdSequencer for org #" + organizationId);
		synchronized (sequencersByOrganization) {
			// Runs under the same monitor that getCurrent reads under, so a concurrent getCurrent
			// sees either the old entry or no entry.
			sequencersByOrganization.remove(organizationId);
		}
	}
	
	/**
	 * Ensures the registry holds a sequencer for InstanceConfig's default organization and returns
	 * it. With readExistingMaxId true, the counters are seeded from per-organization maximum
	 * queries whether the instance is new or already registered. With false, a new instance keeps
	 * every counter at 0, and an existing instance is returned with an error logged.
	 */
	public static OrganizationIdSequencer createForCurrentOrganization(boolean readExistingMaxId) {
		// Unlike initializeAll, this path handles only the one organization that InstanceConfig
		// reports at call time.
		final int organizationId = InstanceConfig.getDefaultOrganizationId();
		ErrorLogger.info("createIdSequencer for org #" + organizationId + "; readExistingMaxId=" + readExistingMaxId);
		
		OrganizationIdSequencer sequencer;
		// Records whether this call inserted the instance, so that on failure only an entry added
		// by this call is rolled back.
		boolean created = false;
		// The check and the insert happen inside one synchronized block, so two concurrent calls
		// for the same organization share one instance, and only one of them sees created as true.
		synchronized (sequencersByOrganization) {
			sequencer = sequencersByOrganization.get(organizationId);
			if (sequencer == null) {
				sequencer = new OrganizationIdSequencer(organizationId);
				sequencersByOrganization.put(organizationId, sequencer);
				created = true;
			} else if (sequencer != null && !readExistingMaxId) {
				// When readExistingMaxId is true, finding an existing entry is the expected case
				// and it is reseeded below.
				ErrorLogger.error(new RuntimeException("already created IdSequencer for organization #" + organizationId));
			}
		}
		
		// Seeding runs after the map lock is released, so a newly created instance is already
		// reachable through getCurrent while its counters are being filled.
		if (readExistingMaxId) {
			try {
				// One session from the persistence manager serves every maximum query below.
				PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
				
				{
					// Each block reads the highest stored id for this organization only; the
					// organization id is an int and is concatenated into the query as a number.
					// max over no rows yields null, which fails the instanceof Number test and
					// leaves the counter at its current value, 0 for a new instance. For example,
					// stored projectIds 3, 7 and 41 set projectId to 41, so nextProjectId then
					// returns 42.
					Object result = session.createQuery("select max(projectId) from "
							+ TWProject.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.projectId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(taskId) from "
							+ TmTask.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.taskId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(stageId) from "
							+ TmTaskStage.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.stageId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(statusId) from "
							+ TmMilestoneStatus.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						// shortValue keeps only the low 16 bits of the maximum, so a stored 70000
						// would become 4464.
						sequencer.statusId = ((Number) result).shortValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(milestoneId) from "
							+ TmMilestone.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.milestoneId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(tagId) from "
							+ TmTag.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.tagId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(userInfoId) from "
							+ VPUserInfo.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.userInfoId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(favoriteId) from "
							+ TmFavorite.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.favoriteId = ((Number) result).intValue();
					}
				}
				
				{
					// This block puts TWPublishDiagram's maximum diagramId into publishDiagramId.
					// The next block reads the same column name from WebDiagram into webDiagramId.
					Object result = session.createQuery("select max(diagramId) from "
							+ TWPublishDiagram.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.publishDiagramId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(diagramId) from "
							+ WebDiagram.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.webDiagramId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(topicId) from "
							+ TWPublisherTopic.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.topicId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(topicContentId) from "
							+ TWPublisherTopicContent.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.topicContentId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(useCaseId) from "
							+ UxUseCase.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.useCaseId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(useCaseStatementId) from "
							+ UxUseCaseStatement.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.useCaseStatementId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(userStoryId) from "
							+ UxUserStory.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.userStoryId = ((Number) result).intValue();
					}
				}
				
				{
					// UxTag's column is also called tagId, but its maximum goes into uxTagId, not
					// into the TmTag counter.
					Object result = session.createQuery("select max(tagId) from "
							+ UxTag.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.uxTagId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(sprintId) from "
							+ UxSprint.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.sprintId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(conversationId) from "
							+ UxUserStoryConversation.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.conversationId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(confirmationId) from "
							+ UxUserStoryConfirmation.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.confirmationId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(stepId) from "
							+ UxConfirmationStep.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.stepId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(referenceId) from "
							+ UxReference.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.referenceId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(taggedValueId) from "
							+ UxTaggedValue.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.taggedValueId = ((Number) result).intValue();
					}
				}

				{
					Object result = session.createQuery("select max(sprintTeamId) from "
							+ ScSprintTeam.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.sprintTeamId = ((Number) result).intValue();
					}
				}

				{
					Object result = session.createQuery("select max(sprintTeamMemberId) from "
							+ ScSprintTeamMember.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.sprintTeamMemberId = ((Number) result).intValue();
					}
				}

				{
					// Stakeholder groups feed the groupId counter. VPUserGroup is seeded into
					// userGroupId further down.
					Object result = session.createQuery("select max(groupId) from "
							+ TWStakeholderGroup.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.groupId = ((Number) result).intValue();
					}
				}

				{
					Object result = session.createQuery("select max(cardId) from "
							+ ScCard.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.cardId = ((Number) result).intValue();
					}
				}

				{
					Object result = session.createQuery("select max(releaseId) from "
							+ ScRelease.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.releaseId = ((Number) result).intValue();
					}
				}

				{
					Object result = session.createQuery("select max(mapId) from "
							+ PmMap.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.mapId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(labelId) from "
							+ PmLabel.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.labelId = ((Number) result).intValue();
					}
				}

				{
					Object result = session.createQuery("select max(stakeholderId) from "
							+ PmStakeholder.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.stakeholderId = ((Number) result).intValue();
					}
				}
				
				{
					// WebAssetTag and WebTag both store tagId, and each feeds its own counter,
					// webAssetTagId here and webTagId next.
					Object result = session.createQuery("select max(tagId) from "
							+ WebAssetTag.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.webAssetTagId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(tagId) from "
							+ WebTag.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.webTagId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(teamId) from "
							+ ScTeam.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.teamId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(userGroupId) from "
							+ VPUserGroup.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.userGroupId = ((Number) result).intValue();
					}
				}
				
				{
					Object result = session.createQuery("select max(historyId) from "
							+ JobHistory.class.getName()
							+ " where orgId = " + organizationId).uniqueResult();
					if (result instanceof Number) {
						sequencer.historyId = ((Number) result).intValue();
					}
				}
				
			} catch (PersistentException e) {
				// A PersistentException from any query stops seeding partway. Counters set by
				// earlier blocks keep their new values and later ones keep their old values.
				ErrorLogger.error(e);
				// Only an entry this call inserted is removed, and only if the registry still maps
				// the organization to this very instance (identity comparison). A sequencer that
				// existed before the call stays registered, and so does one put in place meanwhile
				// by removeCurrent followed by another create.
				if (created) {
					synchronized (sequencersByOrganization) {
						if (sequencersByOrganization.get(organizationId) == sequencer) {
							sequencersByOrganization.remove(organizationId);
						}
					}
				}
				// Wrapping the error in an unchecked exception means callers get no return value
				// on failure and need not declare PersistentException.
				throw new RuntimeException(e);
			}
		}
				
		// For example, a seeded projectId of 41 becomes 1041, so the first new id is 1042, and a
		// counter left at 0 becomes 1000 and issues 1001. The compound assignment on the short
		// statusId narrows back to short implicitly.
		if (ErrorLogger.isDebugMode()) {// shift every counter by 1000
			sequencer.projectId += 1000;
			sequencer.taskId += 1000;
			sequencer.stageId += 1000;
			sequencer.statusId += 1000;
			sequencer.milestoneId += 1000;
			sequencer.tagId += 1000;
			sequencer.userInfoId += 1000;
			sequencer.favoriteId += 1000;
			sequencer.publishDiagramId += 1000;
			sequencer.webDiagramId += 1000;
			sequencer.topicId += 1000;
			sequencer.topicContentId += 1000;
			sequencer.useCaseId += 1000;
			sequencer.useCaseStatementId += 1000;
			sequencer.userStoryId += 1000;
			sequencer.uxTagId += 1000;
			sequencer.sprintId += 1000;
			sequencer.conversationId += 1000;
			sequencer.confirmationId += 1000;
			sequencer.stepId += 1000;
			sequencer.referenceId += 1000;
			sequencer.taggedValueId += 1000;
			sequencer.sprintTeamId += 1000;
			sequencer.sprintTeamMemberId += 1000;
			sequencer.groupId += 1000;
			sequencer.cardId += 1000;
			sequencer.releaseId += 1000;
			sequencer.mapId += 1000;
			sequencer.labelId += 1000;
			sequencer.stakeholderId += 1000;
			
			sequencer.webAssetTagId += 1000;
			sequencer.webTagId += 1000;
			sequencer.teamId += 1000;
			sequencer.userGroupId += 1000;
			sequencer.historyId += 1000;
		}
		// The returned object is the one held in the registry, so getCurrent for the same
		// organization yields this same instance until removeCurrent drops it.
		return sequencer;
	}

	/**
	 * Builds the whole registry once. It creates a sequencer for every organization id stored in
	 * VPOrganization, then seeds each counter from one grouped maximum query per entity. Later
	 * calls return immediately while the map is non-null, and after a PersistentException the map
	 * is null again so a later call starts over.
	 */
	public static void initializeAll() {
		if (sequencersByOrganization != null) {
			return;//already done
		}
		ErrorLogger.info("initialize OrganizationIdSequencer....");
		// The field is assigned before any query runs, so a call made while the queries are
		// running sees a non-null map and returns at once.
		sequencersByOrganization = new HashMap<>();
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			
			//create one for each organization
			List<?> organizationList = session.createQuery("select id from "
					+ VPOrganization.class.getName()).list();
			// The double cast is unchecked, so each id must come back as an Integer or the loop
			// throws ClassCastException. Every listed organization gets an instance, even one with
			// no stored rows, and its counters then start at 0.
			for (Integer organizationId : (List<Integer>) (List<?>) organizationList) {
				sequencersByOrganization.put(organizationId, new OrganizationIdSequencer(organizationId));
			}
			
			//TWProject
			List<Object[]> projectList = session.createQuery("select orgId, max(projectId) from "
					+ TWProject.class.getName()
					+ " group by orgId").list();
			// Each row is orgId followed by the maximum projectId for an organization that has
			// projects; an organization with none produces no row and keeps projectId at 0. orgId
			// is cast straight to Integer, while the maximum goes through Number, so any numeric
			// column type works for it.
			for (Object[] item: projectList) {
				int orgId = (Integer) item[0];
				int projectId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					// A row whose orgId has no registered sequencer is only warned about and
					// skipped. That organization stays unregistered until
					// createForCurrentOrganization adds it.
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + TWProject.class.getSimpleName() + "."));
				} else {
					sequencer.projectId = projectId;
				}
			}
			
			//TmTask
			List<Object[]> taskList = session.createQuery("select orgId, max(taskId) from "
					+ TmTask.class.getName()
					+ " group by orgId").list();
			for (Object[] item: taskList) {
				int orgId = (Integer) item[0];
				int taskId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + TmTask.class.getSimpleName() + "."));
				} else {
					sequencer.taskId = taskId;
				}
			}
			
			//TmTaskStage
			List<Object[]> stageList = session.createQuery("select orgId, max(stageId) from "
					+ TmTaskStage.class.getName()
					+ " group by orgId").list();
			for (Object[] item: stageList) {
				int orgId = (Integer) item[0];
				int stageId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + TmTaskStage.class.getSimpleName() + "."));
				} else {
					sequencer.stageId = stageId;
				}
			}
			
			//TmMilestoneStatus
			List<Object[]> statusList = session.createQuery("select orgId, max(statusId) from "
					+ TmMilestoneStatus.class.getName()
					+ " group by orgId").list();
			for (Object[] item: statusList) {
				int orgId = (Integer) item[0];
				// statusId is narrowed to short here as well, keeping only the low 16 bits of the
				// grouped maximum.
				short statusId = ((Number) item[1]).shortValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + TmMilestoneStatus.class.getSimpleName() + "."));
				} else {
					sequencer.statusId = statusId;
				}
			}
			
			//TmMilestone
			List<Object[]> milestoneList = session.createQuery("select orgId, max(milestoneId) from "
					+ TmMilestone.class.getName()
					+ " group by orgId").list();
			for (Object[] item: milestoneList) {
				int orgId = (Integer) item[0];
				int milestoneId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + TmMilestone.class.getSimpleName() + "."));
				} else {
					sequencer.milestoneId = milestoneId;
				}
			}
			
			//TmTag
			List<Object[]> tagList = session.createQuery("select orgId, max(tagId) from "
					+ TmTag.class.getName()
					+ " group by orgId").list();
			for (Object[] item: tagList) {
				int orgId = (Integer) item[0];
				int tagId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + TmTag.class.getSimpleName() + "."));
				} else {
					sequencer.tagId = tagId;
				}
			}
			
			//VPUserInfo
			List<Object[]> userInfoList = session.createQuery("select orgId, max(userInfoId) from "
					+ VPUserInfo.class.getName()
					+ " group by orgId").list();
			for (Object[] item: userInfoList) {
				int orgId = (Integer) item[0];
				int userInfoId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + VPUserInfo.class.getSimpleName() + "."));
				} else {
					sequencer.userInfoId = userInfoId;
				}
			}
			
			//TmFavorite
			List<Object[]> favoriteList = session.createQuery("select orgId, max(favoriteId) from "
					+ TmFavorite.class.getName()
					+ " group by orgId").list();
			for (Object[] item: favoriteList) {
				int orgId = (Integer) item[0];
				int favoriteId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + TmFavorite.class.getSimpleName() + "."));
				} else {
					sequencer.favoriteId = favoriteId;
				}
			}
			
			//TWPublishDiagram
			List<Object[]> diagramList = session.createQuery("select orgId, max(diagramId) from "
					+ TWPublishDiagram.class.getName()
					+ " group by orgId").list();
			// TWPublishDiagram and WebDiagram both report diagramId; this loop feeds
			// publishDiagramId and the next loop feeds webDiagramId.
			for (Object[] item: diagramList) {
				int orgId = (Integer) item[0];
				int diagramId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + TWPublishDiagram.class.getSimpleName() + "."));
				} else {
					sequencer.publishDiagramId = diagramId;
				}
			}
			
			//WebDiagram
			List<Object[]> weDiagramList = session.createQuery("select orgId, max(diagramId) from "
					+ WebDiagram.class.getName()
					+ " group by orgId").list();
			for (Object[] item: weDiagramList) {
				int orgId = (Integer) item[0];
				int diagramId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + WebDiagram.class.getSimpleName() + "."));
				} else {
					sequencer.webDiagramId = diagramId;
				}
			}
			
			//TWPublisherTopic
			List<Object[]> topicList = session.createQuery("select orgId, max(topicId) from "
					+ TWPublisherTopic.class.getName()
					+ " group by orgId").list();
			for (Object[] item: topicList) {
				int orgId = (Integer) item[0];
				int topicId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + TWPublisherTopic.class.getSimpleName() + "."));
				} else {
					sequencer.topicId = topicId;
				}
			}
			
			//TWPublisherTopicContent
			List<Object[]> topicContentList = session.createQuery("select orgId, max(topicContentId) from "
					+ TWPublisherTopicContent.class.getName()
					+ " group by orgId").list();
			for (Object[] item: topicContentList) {
				int orgId = (Integer) item[0];
				int topicContentId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + TWPublisherTopicContent.class.getSimpleName() + "."));
				} else {
					sequencer.topicContentId = topicContentId;
				}
			}
			
			//UxUseCase
			List<Object[]> useCaseList = session.createQuery("select orgId, max(useCaseId) from "
					+ UxUseCase.class.getName()
					+ " group by orgId").list();
			for (Object[] item: useCaseList) {
				int orgId = (Integer) item[0];
				// The local is named taggedValueId here and in several following loops, but each
				// loop assigns the maximum of its own entity's column to the matching counter,
				// here useCaseId.
				int taggedValueId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + UxUseCase.class.getSimpleName() + "."));
				} else {
					sequencer.useCaseId = taggedValueId;
				}
			}
			
			//UxUseCaseStatement
			List<Object[]> useCaseStatementList = session.createQuery("select orgId, max(useCaseStatementId) from "
					+ UxUseCaseStatement.class.getName()
					+ " group by orgId").list();
			for (Object[] item: useCaseStatementList) {
				int orgId = (Integer) item[0];
				int taggedValueId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + UxUseCaseStatement.class.getSimpleName() + "."));
				} else {
					sequencer.useCaseStatementId = taggedValueId;
				}
			}
			
			//UxUserStory
			List<Object[]> userStoryList = session.createQuery("select orgId, max(userStoryId) from "
					+ UxUserStory.class.getName()
					+ " group by orgId").list();
			for (Object[] item: userStoryList) {
				int orgId = (Integer) item[0];
				int taggedValueId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + UxUserStory.class.getSimpleName() + "."));
				} else {
					sequencer.userStoryId = taggedValueId;
				}
			}
			
			//UxTag
			List<Object[]> uxTagList = session.createQuery("select orgId, max(tagId) from "
					+ UxTag.class.getName()
					+ " group by orgId").list();
			for (Object[] item: uxTagList) {
				int orgId = (Integer) item[0];
				int taggedValueId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + UxTag.class.getSimpleName() + "."));
				} else {
					// UxTag's maximum tagId lands in uxTagId; TmTag's maximum went to tagId
					// earlier.
					sequencer.uxTagId = taggedValueId;
				}
			}
			
			//UxSprint
			List<Object[]> sprintList = session.createQuery("select orgId, max(sprintId) from "
					+ UxSprint.class.getName()
					+ " group by orgId").list();
			for (Object[] item: sprintList) {
				int orgId = (Integer) item[0];
				int taggedValueId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + UxSprint.class.getSimpleName() + "."));
				} else {
					sequencer.sprintId = taggedValueId;
				}
			}
			
			//UxUserStoryConversation
			List<Object[]> conversationList = session.createQuery("select orgId, max(conversationId) from "
					+ UxUserStoryConversation.class.getName()
					+ " group by orgId").list();
			for (Object[] item: conversationList) {
				int orgId = (Integer) item[0];
				int taggedValueId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + UxUserStoryConversation.class.getSimpleName() + "."));
				} else {
					sequencer.conversationId = taggedValueId;
				}
			}
			
			//UxUserStoryConfirmation
			List<Object[]> confirmationList = session.createQuery("select orgId, max(confirmationId) from "
					+ UxUserStoryConfirmation.class.getName()
					+ " group by orgId").list();
			for (Object[] item: confirmationList) {
				int orgId = (Integer) item[0];
				int taggedValueId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + UxUserStoryConfirmation.class.getSimpleName() + "."));
				} else {
					sequencer.confirmationId = taggedValueId;
				}
			}
			
			//UxConfirmationStep
			List<Object[]> confirmationStepList = session.createQuery("select orgId, max(stepId) from "
					+ UxConfirmationStep.class.getName()
					+ " group by orgId").list();
			for (Object[] item: confirmationStepList) {
				int orgId = (Integer) item[0];
				int taggedValueId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + UxConfirmationStep.class.getSimpleName() + "."));
				} else {
					sequencer.stepId = taggedValueId;
				}
			}
			
			//UxReference
			List<Object[]> referenceList = session.createQuery("select orgId, max(referenceId) from "
					+ UxReference.class.getName()
					+ " group by orgId").list();
			for (Object[] item: referenceList) {
				int orgId = (Integer) item[0];
				int taggedValueId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + UxReference.class.getSimpleName() + "."));
				} else {
					sequencer.referenceId = taggedValueId;
				}
			}
			
			//UxTaggedValue
			List<Object[]> taggedValueList = session.createQuery("select orgId, max(taggedValueId) from "
					+ UxTaggedValue.class.getName()
					+ " group by orgId").list();
			for (Object[] item: taggedValueList) {
				int orgId = (Integer) item[0];
				int taggedValueId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + UxTaggedValue.class.getSimpleName() + "."));
				} else {
					sequencer.taggedValueId = taggedValueId;
				}
			}

			//ScSprintTeam
			List<Object[]> sprintTeamList = session.createQuery("select orgId, max(sprintTeamId) from "
					+ ScSprintTeam.class.getName()
					+ " group by orgId").list();
			for (Object[] item: sprintTeamList) {
				int orgId = (Integer) item[0];
				int sprintTeamId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + ScSprintTeam.class.getSimpleName() + "."));
				} else {
					sequencer.sprintTeamId = sprintTeamId;
				}
			}

			//ScSprintTeamMember
			List<Object[]> sprintTeamMemberList = session.createQuery("select orgId, max(sprintTeamMemberId) from "
					+ ScSprintTeamMember.class.getName()
					+ " group by orgId").list();
			for (Object[] item: sprintTeamMemberList) {
				int orgId = (Integer) item[0];
				int sprintTeamMemberId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + ScSprintTeamMember.class.getSimpleName() + "."));
				} else {
					sequencer.sprintTeamMemberId = sprintTeamMemberId;
				}
			}

			//TWStakeholderGroup
			List<Object[]> stakeholderGroupList = session.createQuery("select orgId, max(groupId) from "
					+ TWStakeholderGroup.class.getName()
					+ " group by orgId").list();
			for (Object[] item: stakeholderGroupList) {
				int orgId = (Integer) item[0];
				int stakeholderGroupId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + TWStakeholderGroup.class.getSimpleName() + "."));
				} else {
					// Stakeholder group maxima go to groupId. VPUserGroup fills userGroupId near
					// the end.
					sequencer.groupId = stakeholderGroupId;
				}
			}

			//ScCard
			List<Object[]> cardList = session.createQuery("select orgId, max(cardId) from "
					+ ScCard.class.getName()
					+ " group by orgId").list();
			for (Object[] item: cardList) {
				int orgId = (Integer) item[0];
				int cardId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + ScCard.class.getSimpleName() + "."));
				} else {
					sequencer.cardId = cardId;
				}
			}

			//ScRelease
			List<Object[]> releaseList = session.createQuery("select orgId, max(releaseId) from "
					+ ScRelease.class.getName()
					+ " group by orgId").list();
			for (Object[] item: releaseList) {
				int orgId = (Integer) item[0];
				int releaseId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + ScRelease.class.getSimpleName() + "."));
				} else {
					sequencer.releaseId = releaseId;
				}
			}
			
			//PmMap
			List<Object[]> mapList = session.createQuery("select orgId, max(mapId) from "
					+ PmMap.class.getName()
					+ " group by orgId").list();
			for (Object[] item: mapList) {
				int orgId = (Integer) item[0];
				int mapId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + PmMap.class.getSimpleName() + "."));
				} else {
					sequencer.mapId = mapId;
				}
			}
			
			//PmLabel
			List<Object[]> labelList = session.createQuery("select orgId, max(labelId) from "
					+ PmLabel.class.getName()
					+ " group by orgId").list();
			for (Object[] item: labelList) {
				int orgId = (Integer) item[0];
				int labelId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + PmLabel.class.getSimpleName() + "."));
				} else {
					sequencer.labelId = labelId;
				}
			}
			
			//PmStakeholder
			List<Object[]> stakeholderList = session.createQuery("select orgId, max(stakeholderId) from "
					+ PmStakeholder.class.getName()
					+ " group by orgId").list();
			for (Object[] item: stakeholderList) {
				int orgId = (Integer) item[0];
				int stakeholderId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + PmStakeholder.class.getSimpleName() + "."));
				} else {
					sequencer.stakeholderId = stakeholderId;
				}
			}
			
			//WebAssetTag
			List<Object[]> webAssetTagList = session.createQuery("select orgId, max(tagId) from "
					+ WebAssetTag.class.getName()
					+ " group by orgId").list();
			for (Object[] item: webAssetTagList) {
				int orgId = (Integer) item[0];
				int webAssetTagId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + WebAssetTag.class.getSimpleName() + "."));
				} else {
					// Web asset tags and web tags share the tagId column name, but they are
					// written to separate counters.
					sequencer.webAssetTagId = webAssetTagId;
				}
			}
			
			//WebTag
			List<Object[]> webTagList = session.createQuery("select orgId, max(tagId) from "
					+ WebTag.class.getName()
					+ " group by orgId").list();
			for (Object[] item: webTagList) {
				int orgId = (Integer) item[0];
				int webTagId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + WebTag.class.getSimpleName() + "."));
				} else {
					sequencer.webTagId = webTagId;
				}
			}
			
			//ScTeam
			List<Object[]> teamList = session.createQuery("select orgId, max(teamId) from "
					+ ScTeam.class.getName()
					+ " group by orgId").list();
			for (Object[] item: teamList) {
				int orgId = (Integer) item[0];
				int teamId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + ScTeam.class.getSimpleName() + "."));
				} else {
					sequencer.teamId = teamId;
				}
			}
			
			//VPUserGroup
			List<Object[]> userGroupList = session.createQuery("select orgId, max(userGroupId) from "
					+ VPUserGroup.class.getName()
					+ " group by orgId").list();
			for (Object[] item: userGroupList) {
				int orgId = (Integer) item[0];
				int userGroupId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + VPUserGroup.class.getSimpleName() + "."));
				} else {
					sequencer.userGroupId = userGroupId;
				}
			}
			
			//JobHistory
			List<Object[]> historyList = session.createQuery("select orgId, max(historyId) from "
					+ JobHistory.class.getName()
					+ " group by orgId").list();
			for (Object[] item: historyList) {
				int orgId = (Integer) item[0];
				int historyId = ((Number) item[1]).intValue();
				OrganizationIdSequencer sequencer = sequencersByOrganization.get(orgId);
				if (sequencer == null) {
					ErrorLogger.warn(new RuntimeException("missing IdSequencer for organization #" + orgId + " on " + JobHistory.class.getSimpleName() + "."));
				} else {
					// This is the last grouped query. A counter that has no loop here keeps 0 for
					// every organization until debug mode or createForCurrentOrganization changes
					// it.
					sequencer.historyId = historyId;
				}
			}
			
		} catch (PersistentException e) {
			ErrorLogger.error(e);
			// Sequencers created in this attempt are discarded along with any counters already
			// seeded, and the next call repeats the whole build from the organization list.
			sequencersByOrganization = null;//retried on the next call
			return;
		}
		
		// Uses the same offset as createForCurrentOrganization, applied once to every registered
		// organization after all queries have succeeded. Organizations with no stored rows also
		// move from 0 to 1000, and the short statusId is narrowed back implicitly.
		if (ErrorLogger.isDebugMode()) {// shift every counter of every organization by 1000
			for (Map.Entry<Integer, OrganizationIdSequencer> entry: sequencersByOrganization.entrySet()) {
				OrganizationIdSequencer sequencer = entry.getValue();
				sequencer.projectId += 1000;
				sequencer.taskId += 1000;
				sequencer.stageId += 1000;
				sequencer.statusId += 1000;
				sequencer.milestoneId += 1000;
				sequencer.tagId += 1000;
				sequencer.userInfoId += 1000;
				sequencer.favoriteId += 1000;
				sequencer.publishDiagramId += 1000;
				sequencer.webDiagramId += 1000;
				sequencer.topicId += 1000;
				sequencer.topicContentId += 1000;
				sequencer.useCaseId += 1000;
				sequencer.useCaseStatementId += 1000;
				sequencer.userStoryId += 1000;
				sequencer.uxTagId += 1000;
				sequencer.sprintId += 1000;
				sequencer.conversationId += 1000;
				sequencer.confirmationId += 1000;
				sequencer.stepId += 1000;
				sequencer.referenceId += 1000;
				sequencer.taggedValueId += 1000;
				sequencer.sprintTeamId += 1000;
				sequencer.sprintTeamMemberId += 1000;
				sequencer.groupId += 1000;
				sequencer.cardId += 1000;
				sequencer.releaseId += 1000;
				sequencer.mapId += 1000;
				sequencer.labelId += 1000;
				sequencer.stakeholderId += 1000;
				
				sequencer.webAssetTagId += 1000;
				sequencer.webTagId += 1000;
				sequencer.teamId += 1000;
				sequencer.userGroupId += 1000;
				sequencer.historyId += 1000;
			}
		}
	}

}
