/*
 * Records a change history for user stories as log rows, each tagged with a numeric type code.
 * Each public recording method pairs a type code with a delegate that fills the type-specific
 * fields. addLog then stamps the author and time, attaches the log to the story, saves the story
 * and schedules a refresh. When a referenced item such as a status, sprint, tag, epic or task pool
 * is removed, updateProjectLogs finds the matching logs across a project and rewrites them to keep
 * a readable name in place of the lost id. Refresh notices wait for the active Hibernate
 * transaction through a registered synchronization, or run at once when none is active. HTML
 * titles and text are reduced to plain text before storing.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.UxUserStoryConversationCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStoryLog;
import com.vp.vpserver.server.model.UxUserStoryLogCriteria;
import com.vp.vpserver.server.model.UxUserStoryLogDAO;
import com.vp.vpserver.server.model.UxUserStoryLogMember;
import com.vp.vpserver.server.model.UxUserStoryLogTag;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.IOException;
import java.io.StringReader;

import org.hibernate.Transaction;
import org.hibernate.criterion.Projections;
import org.hibernate.resource.transaction.spi.TransactionStatus;
import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.file.RefreshController;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import java.io.Reader;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public class UxLogHelper {

	/**
	 * Callback that fills the type-specific fields of a new log; addLog calls update once, after
	 * the type is set but before the author and time, so a delegate cannot override those two.
	 */
	static interface CreateLogDelegate {
		void update(UxUserStoryLog log);
	}
	
	/**
	 * Adds a filter for rewriting existing logs: updateProjectLogs and updateStoryLogs call update
	 * and save a log only when accept returns true for it.
	 */
	static interface UpdateLogDelegate extends CreateLogDelegate {
		boolean accept(UxUserStoryLog log);
	}
	
	/**
	 * Stores the statement id on a type 1 log; useCaseStatementDeleted later rewrites type 1 logs
	 * for a project.
	 */
	public static void createUserStoryFromUseCaseStatement(UxUserStory userStory, int user, final int useCaseStatement) throws PersistentException {
		addLog(userStory, (short) 1, user, new CreateLogDelegate() {
					
					@Override
					public void update(UxUserStoryLog log) {
						log.setUseCaseStatementId(useCaseStatement);
					}
				});
	}
	
	/**
	 * The empty delegate leaves the log with only its type, author and timestamp.
	 */
	public static void createGeneralUserStory(UxUserStory userStory, int user) throws PersistentException {
		addLog(userStory, (short) 32, user, new CreateLogDelegate() {
					
			@Override
			public void update(UxUserStoryLog log) {
			}
		});
	}
	
	public static void createUserStoryInUseCase(UxUserStory userStory, int user, final int useCase) throws PersistentException {
		addLog(userStory, (short) 2, user, new CreatedInUseCaseLogWriter(useCase));
	}

	/**
	 * Both ids are boxed and handed to the writer as given; useCaseDeleted later rewrites type 3
	 * and type 2 logs.
	 */
	public static void useCaseChanged(UxUserStory userStory, int user, final Integer fromUseCase, final Integer useCase) throws PersistentException {
		addLog(userStory, (short) 3, user, new UseCaseChangeLogWriter(fromUseCase, useCase));
	}
	
	public static void addToSprint(UxUserStory userStory, int user, final int sprint) throws PersistentException {
		addLog(userStory, (short) 4, user, new SprintAddLogWriter(sprint));
	}
	
	public static void removeFromSprint(UxUserStory userStory, int user, final int sprint) throws PersistentException {
		addLog(userStory, (short) 5, user, new SprintRemoveLogWriter(sprint));
	}

	public static void idChanged(UxUserStory userStory, int user, final String fromId, final String id) throws PersistentException {
		addLog(userStory, (short) 6, user, new IdChangeLogWriter(fromId, id));
	}

	public static void descriptionChanged(UxUserStory userStory, int user, final String description) throws PersistentException {
		addLog(userStory, (short) 7, user, new DescriptionChangeLogWriter(description));
	}

	public static void nameChanged(UxUserStory userStory, int user, final String fromName, final String name) throws PersistentException {
		addLog(userStory, (short) 8, user, new NameChangeLogWriter(fromName, name));
	}
	
	/**
	 * Task pool ids are kept in the milestone fields; taskPoolDeleted later rewrites type 9 logs.
	 */
	public static void taskPoolChanged(UxUserStory userStory, int user, final Integer fromTaskPool, final Integer taskPool) throws PersistentException {
		addLog(userStory, (short) 9, user, new CreateLogDelegate() {
					
			@Override
			public void update(UxUserStoryLog log) {
				log.setFromMilestoneId(fromTaskPool);
				log.setMilestoneId(taskPool);
			}
		});
	}
	
	/**
	 * One member row is added per array entry, so a repeated id gives repeated rows and an empty
	 * array gives a log with no members; each row also adds 1024 to the storage estimate in
	 * addLog.
	 */
	public static void addMembers(UxUserStory userStory, int user, final int[] members) throws PersistentException {
		addLog(userStory, (short) 10, user, new CreateLogDelegate() {
					
			@Override
			public void update(UxUserStoryLog log) {
				for(int member : members) {
					UxUserStoryLogMember _member = new UxUserStoryLogMember();
					_member.setUserInfoId(member);
					log.members.add(_member);
				}
			}
		});
	}

	/**
	 * Built exactly like addMembers; only the type code 11 tells a removal apart from an addition.
	 */
	public static void removeMembers(UxUserStory userStory, int user, final int[] members) throws PersistentException {
		addLog(userStory, (short) 11, user, new CreateLogDelegate() {
					
			@Override
			public void update(UxUserStoryLog log) {
				for(int member : members) {
					UxUserStoryLogMember _member = new UxUserStoryLogMember();
					_member.setUserInfoId(member);
					log.members.add(_member);
				}
			}
		});
	}

	/**
	 * Status ids go into the content id fields; statusDeleted later swaps them for the status
	 * name.
	 */
	public static void statusChanged(UxUserStory userStory, int user, final short fromStatus, final short status) throws PersistentException {
		addLog(userStory, (short) 12, user, new CreateLogDelegate() {
					
			@Override
			public void update(UxUserStoryLog log) {
				log.setFromContentId(fromStatus);
				log.setContentId(status);
			}
		});
	}

	/**
	 * Example: a log that changed status 3 to 5, when status 5 is deleted, gets contentId cleared
	 * and content set to the name, while fromContentId stays 3. Because accept checks both sides,
	 * a log naming the status on either side is rewritten, and both branches run when from and to
	 * are the same status.
	 */
	public static void statusDeleted(String project, final short status, final String statusName) throws PersistentException {
		updateProjectLogs(project, new short[] { 12 }, new UpdateLogDelegate() {
			
			@Override
			public boolean accept(UxUserStoryLog log) {
				return log.getContentId() != null && log.getContentId().shortValue() == status
						|| log.getFromContentId() != null && log.getFromContentId().shortValue() == status;
			}
			
			@Override
			public void update(UxUserStoryLog log) {
				if (log.getContentId() != null && log.getContentId().shortValue() == status) {
					log.setContentId(null);
					log.setContent(statusName);
				}
				if (log.getFromContentId() != null && log.getFromContentId().shortValue() == status) {
					log.setFromContentId(null);
					log.setFromContent(statusName);
				}
			}
		});
	}
	
	/**
	 * The type 25 reference id is what referenceDeleted later searches for.
	 */
	public static void referenceAdded(UxUserStory userStory, int user, final int reference) throws PersistentException {
		addLog(userStory, (short) 25, user, new CreateLogDelegate() {
					
			@Override
			public void update(UxUserStoryLog log) {
				log.setReferenceId(reference);
			}
		});
	}
	
	/**
	 * A single delegate does two jobs: it rewrites the story's existing type 25 logs for this
	 * reference, replacing the id with the name and refType, and it fills the new type 26 log. The
	 * rewrite runs first, and accept only matches type 25, so the new deletion log is never
	 * rewritten.
	 */
	public static void referenceDeleted(UxUserStory userStory, int user, int reference, String referenceName, short refType) throws PersistentException {
		final CreateLogDelegate delegate = new CreateLogDelegate() {

			@Override
			public void update(UxUserStoryLog log) {
				log.setReferenceId(null);
				log.setContent(referenceName);
				log.setRefType(refType);
			}
		};
		updateStoryLogs(userStory, new UpdateLogDelegate() {
			
			@Override
			public void update(UxUserStoryLog log) {
				delegate.update(log);
			}
			
			@Override
			public boolean accept(UxUserStoryLog log) {
				// Only this story's own logs are searched, not the whole project.
				return log.getType() == 25 && log.getReferenceId() != null && log.getReferenceId().intValue() == reference;
			}
		});
		addLog(userStory, (short) 26, user, delegate);
	}
	
	public static void addTag(final UxUserStory userStory, int user, int tag) throws PersistentException {
		addTags(userStory, user, new int[] {tag});
	}
	
	/**
	 * One tag row is added per array entry; duplicates give duplicate rows, and each row adds 1024
	 * to the storage estimate in addLog.
	 */
	public static void addTags(final UxUserStory userStory, int user, final int[] tags) throws PersistentException {
		addLog(userStory, (short) 13, user, new CreateLogDelegate() {
			
			@Override
			public void update(UxUserStoryLog log) {
				for(int tag : tags) {
					UxUserStoryLogTag _tag = new UxUserStoryLogTag();
					_tag.setTagId(tag);
					log.tags.add(_tag);
				}
			}
		});
	}
	
	public static void removeTag(final UxUserStory userStory, int user, int tag) throws PersistentException {
		removeTags(userStory, user, new int[] {tag});
	}
	
	public static void removeTags(final UxUserStory userStory, int user, final int[] tags) throws PersistentException {
		addLog(userStory, (short) 14, user, new CreateLogDelegate() {
			
			@Override
			public void update(UxUserStoryLog log) {
				for(int tag : tags) {
					UxUserStoryLogTag _tag = new UxUserStoryLogTag();
					_tag.setTagId(tag);
					log.tags.add(_tag);
				}
			}
		});
	}
	
	/**
	 * Both titles pass through html2PlainText, so a null title stays null in the log.
	 */
	public static void confirmationUpdated(UxUserStory userStory, int user, String newTitle, String oldTitle) throws PersistentException {
		final String _oldTitle = oldTitle, _newTitle = newTitle;
		addLog(userStory, (short) 16, user, new CreateLogDelegate() {
					
			@Override
			public void update(UxUserStoryLog log) {
				log.setFromContent(html2PlainText(_oldTitle));
				log.setContent(html2PlainText(_newTitle));
			}
		});
	}
	
	public static void confirmationAdded(UxUserStory userStory, int user, String title) throws PersistentException {
		addLog(userStory, (short) 29, user, createContentDelegate(title));
	}
	
	public static void confirmationDeleted(UxUserStory userStory, int user, String title) throws PersistentException {
		addLog(userStory, (short) 30, user, createContentDelegate(title));
	}
	
	public static void confirmationReordered(UxUserStory userStory, int user, String title) throws PersistentException {
		addLog(userStory, (short) 31, user, createContentDelegate(title));
	}
	
	public static void confirmConfirmation(UxUserStory userStory, int user, String title) throws PersistentException {
		addLog(userStory, (short) 27, user, createContentDelegate(title));
	}
	
	public static void unconfirmConfirmation(UxUserStory userStory, int user, String title) throws PersistentException {
		addLog(userStory, (short) 28, user, createContentDelegate(title));
	}
	
	/**
	 * Shared by the five confirmation events that store only the title as plain text.
	 */
	private static CreateLogDelegate createContentDelegate(final String title) {
		return new CreateLogDelegate() {
			
			@Override
			public void update(UxUserStoryLog log) {
				log.setContent(html2PlainText(title));
			}
		};
	}
	
	public static void confirmationStepAdded(UxUserStory userStory, int user, final UxUserStoryConfirmation confirmation) throws PersistentException {
		addLog(userStory, (short) 36, user, new ConfirmationStepAddLogWriter(confirmation));
	}
	
	/**
	 * Merges repeated step edits into one log. Example: user 7 edits the steps of one confirmation
	 * twice; the first edit appends a type 37 log, and the second finds that log as the latest and
	 * overwrites its content and time instead of adding a row. The merge path saves only the log
	 * and makes no storage report.
	 */
	public static void confirmationStepUpdated(UxUserStory userStory, int user, final UxUserStoryConfirmation confirmation) throws PersistentException {
		UxUserStoryLog prev = null;
		// Linear scan for the latest log by logAt; with equal times the strict comparison keeps
		// the first one found in array order.
		for(UxUserStoryLog log: userStory.logs.toArray()) {
			if (prev == null || prev.getLogAt() < log.getLogAt()) {
				prev = log;
			}
		}
		// The content is built before the branch so that both paths store the same text; it is
		// null when the confirmation has no steps.
		final String content = getConfirmationStepLogContent(confirmation);
		// merge into the latest log when the same user keeps editing the same confirmation's steps
		if (prev != null && prev.getLogBy() == user && prev.getContentId() != null && prev.getContentId().intValue() == confirmation.getConfirmationId() && (prev.getType() == 37 || prev.getType() == 36)) {
			prev.setContent(content);
			prev.setLogAt(System.currentTimeMillis());
			UxUserStoryLogDAO.save(prev);	
			notifyAfterCommit(userStory.getTwProjectId(), prev.getLogAt());
		}
		else {
			addLog(userStory, (short) 37, user, new ConfirmationStepUpdateLogWriter(confirmation, content));
		}
	}
	
	/**
	 * Steps are read in confirmationListIndex order, numbered from 1 and joined by newlines with
	 * no trailing newline. Example: steps "a" and "b", with "x" expected only for "b", give "1.
	 * a\n2. b (exp: x)". A blank expected result is skipped, and zero steps return null rather
	 * than an empty string.
	 */
	protected static String getConfirmationStepLogContent(UxUserStoryConfirmation confirmation) {
		UxConfirmationStep[] steps = confirmation.steps.toArray("confirmationListIndex");
		if (steps.length == 0) return null;
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < steps.length; i++) {
			builder.append(String.valueOf(i + 1)).append(". ").append(html2PlainText(steps[i].getStep()));
			String er = steps[i].getExpectedResult();
			if (er != null && er.trim().length() > 0) {
				builder.append(" (exp: ").append(html2PlainText(er)).append(")");
			}
			if (i < (steps.length - 1)) {
				builder.append("\n");
			}
		}
		return builder.toString();
	}
	
	/**
	 * Same merge scheme as confirmationStepUpdated, but the latest log is reused whenever it is
	 * type 15 by the same user. The stored text is the whole conversation list, rebuilt on every
	 * call.
	 */
	public static void conversationUpdated(UxUserStory userStory, int user) throws PersistentException {
		UxUserStoryLog prev = null;
		for(UxUserStoryLog log: userStory.logs.toArray()) {
			if (prev == null || prev.getLogAt() < log.getLogAt()) {
				prev = log;
			}
		}
		final String text = conversationText(userStory);
		if (prev != null && prev.getLogBy() == user && prev.getType() == 15) {
			prev.setContent(text);
			prev.setLogAt(System.currentTimeMillis());
			UxUserStoryLogDAO.save(prev);	
			notifyAfterCommit(userStory.getTwProjectId(), prev.getLogAt());
		}
		else {
			addLog(userStory, (short) 15, user, new ConversationUpdateLogWriter(text));
		}
	}
	
	/**
	 * Loads the story's conversations ordered by userStoryListIndex and joins their plain-text
	 * names with newlines; no conversations give an empty string, not null.
	 */
	private static String conversationText(UxUserStory userStory) throws PersistentException {
		StringBuilder builder = new StringBuilder();
		UxUserStoryConversationCriteria conversationCriteria = new UxUserStoryConversationCriteria();
		conversationCriteria.userStoryId.eq(userStory.getId());
		conversationCriteria.userStoryListIndex.order(true);
		UxUserStoryConversation[] conversations = conversationCriteria.listUxUserStoryConversation();
		for(int i = 0; i < conversations.length; i++) {
			builder.append(html2PlainText(conversations[i].getName()));
			if (i < (conversations.length - 1)) {
				builder.append("\n");
			}
		}
		return builder.toString();
	}
	
	/**
	 * The caller supplies the type code directly, with no check against the codes the other
	 * methods use.
	 */
	public static void createLog(UxUserStory userStory, short typeId, final String name, int user) throws PersistentException {
		addLog(userStory, typeId, user, new CustomTypeLogWriter(name));
	}

	/**
	 * Shared by every recording method: it creates the log, lets the delegate fill it, stamps the
	 * author and current time, adds the log to the story's collection and saves the story.
	 */
	private static void addLog(UxUserStory userStory, short typeId, int user, CreateLogDelegate delegate) throws PersistentException {
		UxUserStoryLog log = UxUserStoryLogDAO.createUxUserStoryLog();
		log.setType(typeId);
		delegate.update(log);
		log.setLogBy(user);
		log.setLogAt(System.currentTimeMillis());
		userStory.logs.add(log);
		UxUserStoryDAO.save(userStory);
		// A PersistentException from reaching the session, the storage report or the notice is
		// logged and swallowed, so the caller still sees success; errors from the save above do
		// propagate.
		try {
			Transaction tx = VPServerDesignPersistentManager.instance().getSession().getTransaction();
			// report the estimated storage taken by the new log
			if (InstanceConfig.isCloudOrEmbedded()) {
				// Estimate: 2048 bytes per log plus 1024 per member and per tag. Example: a log
				// with three tags gives 2048 + 3072 = 5120 before SizeFormatter.adjust. The last
				// argument says whether an active transaction is running.
				long sz = SizeFormatter.adjust(2048L + log.members.size() * 1024L + log.tags.size() * 1024L);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), 
						userStory.getTwProjectId(), sz, tx != null && tx.getStatus() == TransactionStatus.ACTIVE);
			}			
			// The log's own timestamp is passed on as the modification time.
			notifyAfterCommit(userStory.getTwProjectId(), log.getLogAt());
		} catch (PersistentException e) {
			ErrorLogger.log(e);
		}
	}
	
	public static void useCaseStatementDeleted(String project, final int useCaseStatement, final String role, final String action, final String benefit) throws PersistentException {
		updateProjectLogs(project, new short[] { 1 }, new UseCaseStatementDeletedLogRewriter(role, action, benefit, useCaseStatement));
	}

	/**
	 * Types 4 and 5 both carry a sprint id, so both are rewritten when the sprint goes.
	 */
	public static void sprintDeleted(String project, int sprint, String sprintName) throws PersistentException {
		updateProjectLogs(project, new short[] { 4, 5 }, new SprintDeletedLogRewriter(sprintName, sprint));
	}
	
	public static void tagDeleted(String project, int tag, String tagName) throws PersistentException {
		updateProjectLogs(project, new short[] { 13, 14 }, new TagDeletedLogRewriter(tag, tagName));
	}
	
	public static void taskPoolDeleted(String project, final int tp, final String tpName) throws PersistentException {
		updateProjectLogs(project, new short[] { 9 }, new TaskPoolDeletedLogRewriter(tp, tpName));
	}
	
	public static void useCaseDeleted(String project, final int useCase, final String useCaseName) throws PersistentException {
		updateProjectLogs(project, new short[] { 3, 2 }, new UseCaseDeletedLogRewriter(useCase, useCaseName));
	}

	public static void addEstimation(UxUserStory userStory, int user, final int userInfoId, 
			final Float estimationDays,	final String estimator) throws PersistentException {
		addLog(userStory, (short) 33, user, new EstimationAddLogWriter(userInfoId, estimationDays, estimator));
	}

	public static void updateEstimation(UxUserStory userStory, int user, final Integer oldUserInfoId, 
			final Integer userInfoId, final Float oldEstimationDays, final Float estimationDays,	
			final String estimator) throws PersistentException {
		addLog(userStory, (short) 34, user, new EstimationUpdateLogWriter(oldUserInfoId, userInfoId, oldEstimationDays, estimationDays, estimator));
	}

	public static void deleteEstimation(UxUserStory userStory, int user, final int userInfoId) throws PersistentException {
		addLog(userStory, (short) 35, user, new EstimationDeleteLogWriter(userInfoId));
	}

	/**
	 * The detached subquery selects the ids of all logs that belong to stories in the project,
	 * through an alias on ORM_Logs. The outer query keeps only those ids with one of the given
	 * types. Matching logs are filtered again in memory by accept and saved one by one. A project
	 * refresh is flagged even when no log matched.
	 */
	private static void updateProjectLogs(String project, short[] type, UpdateLogDelegate delegate) throws PersistentException {
		UxUserStoryDetachedCriteria hql = new UxUserStoryDetachedCriteria();
		hql.twProjectId.eq(project);
		hql.createAlias("ORM_Logs", "logs");
		hql.setProjection(Projections.property("logs.Id"));
		UxUserStoryLogCriteria logs = new UxUserStoryLogCriteria();
		logs.Id.in(hql);
		logs.type.in(type);
		for(UxUserStoryLog log : logs.listUxUserStoryLog()) {
			if (delegate.accept(log)) {
				delegate.update(log);
				UxUserStoryLogDAO.save(log);
			}
		}
		notifyProjectChanged(project);
	}
	
	/**
	 * Scans the story's logs already in memory, with no query, then flags the story's project for
	 * refresh.
	 */
	private static void updateStoryLogs(UxUserStory userStory, UpdateLogDelegate delegate) throws PersistentException {
		for(UxUserStoryLog log : userStory.logs.toArray()) {
			if (delegate.accept(log)) {
				delegate.update(log);
				UxUserStoryLogDAO.save(log);
			}
		}
		notifyProjectChanged(userStory.getTwProjectId());
	}
	
	/**
	 * With no active transaction the quota update is applied at once; otherwise a
	 * LogQuotaUpdateSync is registered on the transaction. A PersistentException here propagates
	 * to the caller, unlike in notifyProjectChanged.
	 */
	private static void notifyAfterCommit(final String projectId, final long mod) throws PersistentException {
		Transaction tx = VPServerDesignPersistentManager.instance().getSession().getTransaction();
		if (tx == null || tx.getStatus() != TransactionStatus.ACTIVE) {
			RefreshController.getInstance().applyQuotaUpdate(projectId, mod);
			return;
		}
		tx.registerSynchronization(new LogQuotaUpdateSync(projectId, mod));
	}

	/**
	 * Uses the same transaction test as notifyAfterCommit but marks the project as pending. Errors
	 * are logged rather than thrown, so a rewrite of logs does not fail on its notice.
	 */
	private static void notifyProjectChanged(final String projectId) {
		try {
			Transaction tx = VPServerDesignPersistentManager.instance().getSession().getTransaction();
			if (tx == null || tx.getStatus() != TransactionStatus.ACTIVE) {
				RefreshController.getInstance().markRunningPending(projectId);
				return;
			}
			tx.registerSynchronization(new LogRefreshPendingSync(projectId));
		} catch (PersistentException e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Null gives null. On an IOException the error is logged and the text gathered so far is
	 * returned. Example: "a<br>b" becomes "a b"; other tags add no separator.
	 */
	public static String html2PlainText(String html) {
		if (html == null) return null;
		Html2PlainText parser = new Html2PlainText();
		try {
			parser.parse(new StringReader(html));
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		return parser.getText();
	}

	public static void createTaggedValue(UxUserStory userStory, int user, final int tvId, 
			final String tvName, final short tvType, final Integer enumTypeId) throws PersistentException {
		addLog(userStory, (short) 38, user, new TaggedValueCreateLogWriter(tvId, tvName, tvType, enumTypeId));
	}

	public static void updateTaggedValueName(UxUserStory userStory, int user, final int tvId, 
			final String oldTvName, final String tvName) throws PersistentException {
		addLog(userStory, (short) 39, user, new TaggedValueRenameLogWriter(tvId, oldTvName, tvName));
	}

	public static void updateTaggedValueValue(UxUserStory userStory, int user, final int tvId, 
			final String tvName, final short tvType, final String tvValue) throws PersistentException {
		addLog(userStory, (short) 40, user, new TaggedValueValueChangeLogWriter(tvId, tvName, tvType, tvValue));
	}

	public static void deleteTaggedValue(UxUserStory userStory, int user, final String tvName) throws PersistentException {
		addLog(userStory, (short) 41, user, new TaggedValueDeleteLogWriter(tvName));
	}

	/**
	 * Only type 38 logs, as written by createTaggedValue, are rewritten when an enum type is
	 * deleted.
	 */
	public static void taggedValueEnumTypeDeleted(String project, final int type, final String enumTypeName) throws PersistentException {
		updateProjectLogs(project, new short[] { 38 }, new TaggedValueEnumTypeDeletedLogRewriter(enumTypeName, type));
	}

	public static void createUserStoryInEpic(UxUserStory userStory, int user, final int epic) throws PersistentException {
		addLog(userStory, (short) 42, user, new CreatedInEpicLogWriter(epic));
	}

	/**
	 * The old epic is boxed and may be passed as null, while the new epic is a plain int; both go
	 * to the writer as given.
	 */
	public static void epicChanged(UxUserStory userStory, int user, final Integer epic, final int epic1) throws PersistentException {
		addLog(userStory, (short) 43, user, new EpicChangeLogWriter(epic, epic1));
	}

	public static void addedToSprintBacklog(UxUserStory userStory, int user) throws PersistentException {
		addLog(userStory, (short) 44, user, new SprintBacklogAddLogWriter());
	}

	public static void removedToSprintBacklog(UxUserStory userStory, int user) throws PersistentException {
		addLog(userStory, (short) 45, user, new SprintBacklogRemoveLogWriter());
	}

	public static void setStoryPoint(UxUserStory userStory, int user, final String estimationPt) throws PersistentException {
		addLog(userStory, (short) 46, user, new StoryPointLogWriter(estimationPt));
	}

	/**
	 * Types 42 and 43 both refer to an epic, so both are rewritten when it is deleted.
	 */
	public static void epicDeleted(String project, final int epicId, final String epic) throws PersistentException {
		updateProjectLogs(project, new short[] { 42, 43 }, new EpicDeletedLogRewriter(epicId, epic));
	}
	
	/**
	 * Writes two logs in order: type 47 on the source story pointing at the result, then type 48
	 * on the result pointing back at the source. Each addLog saves its own story.
	 */
	public static void split(UxUserStory userStory, int user, final UxUserStory result) throws PersistentException {
		addLog(userStory, (short) 47, user, new SplitSourceLogWriter(result));
		addLog(result, (short) 48, user, new SplitResultLogWriter(userStory));
	}
	

	/**
	 * Collects text from an HTML parse. parse must run before getText, because parse creates the
	 * buffer that getText reads; a second parse starts a fresh buffer.
	 */
	static class Html2PlainText extends HTMLEditorKit.ParserCallback {

		private StringBuffer	buffer;

		public void parse(Reader reader) throws IOException {
			buffer = new StringBuffer();
			ParserDelegator delegator = new ParserDelegator();
			// The true argument makes the Swing parser ignore any charset declared inside the
			// HTML, since the input is already a Java string.
			delegator.parse(reader, this, Boolean.TRUE);
		}

		@Override
		public void handleText(char[] data, int pos) {
			// The whole character array is appended as given, and the position is ignored.
			buffer.append(data);
		}

		@Override
		public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
			super.handleSimpleTag(t, a, pos);
			// line breaks become spaces in the plain text
			if (t == HTML.Tag.BR) {
				buffer.append(' ');
			}
		}

		public String getText() {
			return buffer.toString();
		}
	}
}
