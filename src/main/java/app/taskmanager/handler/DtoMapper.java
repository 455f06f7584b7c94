/*
 * Converts client-side transfer objects into TWK model objects for the task area (tasks,
 * milestones, logs, inbox, tags) and the modeling area (diagrams, topics, references, procedures,
 * flows of events, decision tables, notifications), plus one conversion from a server search
 * history record into a DTO. Every method is static and keeps no state between calls: each builds
 * a fresh target, copies values through matching getters and setters, and hands nested objects and
 * arrays to smaller converters. Most nested arrays are null-checked and rebuilt element by element
 * in source order. Shared copy helpers fill the common fields of subtype targets, and procedure
 * steps, flow-of-event steps and folder children are converted recursively.
 */
package app.taskmanager.handler;

import com.vp.selritia.model.TWKAttachment;
import com.vp.selritia.model.TWKAuthorLookup;
import com.vp.selritia.model.TWKCompositeDetail;
import com.vp.selritia.model.TWKConnector;
import com.vp.selritia.model.TWKContentMark;
import com.vp.selritia.model.TWKDecisionTableAction;
import com.vp.selritia.model.TWKDecisionTableActionCell;
import com.vp.selritia.model.TWKDecisionTableCell;
import com.vp.selritia.model.TWKDecisionTableCondition;
import com.vp.selritia.model.TWKDecisionTableConditionCell;
import com.vp.selritia.model.TWKDecisionTableModel;
import com.vp.selritia.model.TWKDecisionTableRule;
import com.vp.selritia.model.TWKDiagram;
import com.vp.selritia.model.TWKDiagramDetail;
import com.vp.selritia.model.TWKDiagramElement;
import com.vp.selritia.model.TWKDiagramImage;
import com.vp.selritia.model.TWKDiagramReference;
import com.vp.selritia.model.TWKDiagramSummary;
import com.vp.selritia.model.TWKDocumentation;
import com.vp.selritia.model.TWKDocumentationLink;
import com.vp.selritia.model.TWKFileFolderReference;
import com.vp.selritia.model.TWKFileReference;
import com.vp.selritia.model.TWKFolderReference;
import com.vp.selritia.model.TWKModel;
import com.vp.selritia.model.TWKNotification;
import com.vp.selritia.model.TWKNotificationDetail;
import com.vp.selritia.model.TWKSelriTiaProject;
import com.vp.selritia.model.TWKProcedure;
import com.vp.selritia.model.TWKProcedureStep;
import com.vp.selritia.model.TWKPushMessage;
import com.vp.selritia.model.TWKReference;
import com.vp.selritia.model.TWKRequirement;
import com.vp.selritia.model.TWKSearchHistory;
import com.vp.selritia.model.TWKSearchReplyResult;
import com.vp.selritia.model.TWKSearchTopicResult;
import com.vp.selritia.model.TWKShape;
import com.vp.selritia.model.TWKShapeDetail;
import com.vp.selritia.model.TWKShapeReference;
import com.vp.selritia.model.TWKSubDiagram;
import com.vp.selritia.model.TWKTaggedValue;
import com.vp.selritia.model.TWKTopicContent;
import com.vp.selritia.model.TWKTopicDetail;
import com.vp.selritia.model.TWKTopicReply;
import com.vp.selritia.model.TWKTopicSummary;
import com.vp.selritia.model.TWKURLReference;
import com.vp.selritia.model.foe.TWKFOEExtension;
import com.vp.selritia.model.foe.TWKFOEStep;
import com.vp.selritia.model.foe.TWKFOEStepContainer;
import com.vp.selritia.model.foe.TWKFOETestingProcedure;
import com.vp.selritia.model.foe.TWKFOETestingProcedureContainer;
import com.vp.selritia.model.foe.TWKFlowOfEvent;
import com.vp.task.model.TWKAbstractLog;
import com.vp.task.model.TWKAssignedTask;
import com.vp.task.model.TWKHolidayMonth;
import com.vp.task.model.TWKInbox;
import com.vp.task.model.TWKInboxMessage;
import com.vp.task.model.TWKLog;
import com.vp.task.model.TWKMemberLookup;
import com.vp.task.model.TWKMessageLog;
import com.vp.task.model.TWKMilestoneLookup;
import com.vp.task.model.TWKProjectLookup;
import com.vp.task.model.TWKProperty;
import com.vp.task.model.TWKRepeativeSetting;
import com.vp.task.model.TWKSearchTask;
import com.vp.task.model.TWKSubTaskMovement;
import com.vp.task.model.TWKTag;
import com.vp.task.model.TWKTagLookup;
import com.vp.task.model.TWKTagTask;
import com.vp.task.model.TWKTask;
import com.vp.task.model.TWKTaskAttachment;
import com.vp.task.model.TWKTaskDetail;
import com.vp.task.model.TWKTaskLookup;
import com.vp.task.model.TWKTaskPreview;
import com.vp.task.model.TWKTaskProject;
import com.vp.vpserver.client.model.selritia.AttachmentDTO;
import com.vp.vpserver.client.model.selritia.AuthorLookupDTO;
import com.vp.vpserver.client.model.selritia.CompositeDetailDTO;
import com.vp.vpserver.client.model.selritia.ConnectorDTO;
import com.vp.vpserver.client.model.selritia.ContentMarkDTO;
import com.vp.vpserver.client.model.selritia.DecisionTableActionCellDTO;
import com.vp.vpserver.client.model.selritia.DecisionTableActionDTO;
import com.vp.vpserver.client.model.selritia.DecisionTableCellDTO;
import com.vp.vpserver.client.model.selritia.DecisionTableConditionCellDTO;
import com.vp.vpserver.client.model.selritia.DecisionTableConditionDTO;
import com.vp.vpserver.client.model.selritia.DecisionTableModelDTO;
import com.vp.vpserver.client.model.selritia.DecisionTableRuleDTO;
import com.vp.vpserver.client.model.selritia.DiagramDTO;
import com.vp.vpserver.client.model.selritia.DiagramDetailDTO;
import com.vp.vpserver.client.model.selritia.DiagramElementDTO;
import com.vp.vpserver.client.model.selritia.DiagramImageDTO;
import com.vp.vpserver.client.model.selritia.DiagramReferenceDTO;
import com.vp.vpserver.client.model.selritia.DiagramSummaryDTO;
import com.vp.vpserver.client.model.selritia.DocumentationDTO;
import com.vp.vpserver.client.model.selritia.DocumentationLinkDTO;
import com.vp.vpserver.client.model.selritia.FileFolderReferenceDTO;
import com.vp.vpserver.client.model.selritia.FileReferenceDTO;
import com.vp.vpserver.client.model.selritia.FolderReferenceDTO;
import com.vp.vpserver.client.model.selritia.ModelDTO;
import com.vp.vpserver.client.model.selritia.NotificationDTO;
import com.vp.vpserver.client.model.selritia.NotificationDetailDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaProjectDTO;
import com.vp.vpserver.client.model.selritia.ProcedureDTO;
import com.vp.vpserver.client.model.selritia.ProcedureStepDTO;
import com.vp.vpserver.client.model.selritia.PushMessageDTO;
import com.vp.vpserver.client.model.selritia.ReferenceDTO;
import com.vp.vpserver.client.model.selritia.RequirementDTO;
import com.vp.vpserver.client.model.selritia.SearchHistoryDTO;
import com.vp.vpserver.client.model.selritia.SearchReplyResultDTO;
import com.vp.vpserver.client.model.selritia.SearchTopicResultDTO;
import com.vp.vpserver.client.model.selritia.ShapeDTO;
import com.vp.vpserver.client.model.selritia.ShapeDetailDTO;
import com.vp.vpserver.client.model.selritia.ShapeReferenceDTO;
import com.vp.vpserver.client.model.selritia.SubDiagramDTO;
import com.vp.vpserver.client.model.selritia.TaggedValueDTO;
import com.vp.vpserver.client.model.selritia.TopicContentDTO;
import com.vp.vpserver.client.model.selritia.TopicDetailDTO;
import com.vp.vpserver.client.model.selritia.TopicReplyDTO;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;
import com.vp.vpserver.client.model.selritia.URLReferenceDTO;
import com.vp.vpserver.client.model.selritia.foe.FOEExtensionDTO;
import com.vp.vpserver.client.model.selritia.foe.FOEStepContainerDTO;
import com.vp.vpserver.client.model.selritia.foe.FOEStepDTO;
import com.vp.vpserver.client.model.selritia.foe.FOETestingProcedureContainerDTO;
import com.vp.vpserver.client.model.selritia.foe.FOETestingProcedureDTO;
import com.vp.vpserver.client.model.selritia.foe.FlowOfEventDTO;
import com.vp.vpserver.client.model.task.AbstractLogDTO;
import com.vp.vpserver.client.model.task.AssignedTaskDTO;
import com.vp.vpserver.client.model.task.HolidayMonthDTO;
import com.vp.vpserver.client.model.task.InboxDTO;
import com.vp.vpserver.client.model.task.InboxMessageDTO;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.MessageLogDTO;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.ProjectLookupDTO;
import com.vp.vpserver.client.model.task.PropertyDTO;
import com.vp.vpserver.client.model.task.RepeativeSettingDTO;
import com.vp.vpserver.client.model.task.SearchTaskDTO;
import com.vp.vpserver.client.model.task.SubTaskMovementDTO;
import com.vp.vpserver.client.model.task.TagDTO;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.TagTaskDTO;
import com.vp.vpserver.client.model.task.TaskAttachmentDTO;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.TaskLookupDTO;
import com.vp.vpserver.client.model.task.TaskPreviewDTO;
import com.vp.vpserver.client.model.task.TaskProjectDTO;
import com.vp.vpserver.server.model.PmSearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so nothing is shared between calls; a converter's output depends only on its
 * argument, and the nested objects it builds are created fresh on every call rather than reused.
 */
public class DtoMapper {
	
	/**
	 * Copies a search hit field by field into a new TWKSearchTask. Compared with toTask it adds
	 * project id and assignee name and has no schedule or read flags. Values such as tags are
	 * passed along exactly as the getters return them, not converted, so no null checks are needed
	 * here.
	 */
	public static TWKSearchTask toSearchTask(SearchTaskDTO dto){
		TWKSearchTask task = new TWKSearchTask();
		task.setId(dto.getId());
		task.setSubject(dto.getSubject());
		task.setDueDate(dto.getDueDate());
		task.setStatus(dto.getStatus());
		task.setAssignTo(dto.getAssignTo());
		task.setTags(dto.getTags());
		task.setMilestoneId(dto.getMilestoneId());
		task.setMilestoneName(dto.getMilestoneName());
		task.setRepeativeType(dto.getRepeativeType());
		task.setProjectId(dto.getProjectId());
		task.setAssignToName(dto.getAssignToName());
		task.setParentTaskId(dto.getParentTaskId());
		return task;
	}
	
	/**
	 * Same task values as toTask plus schedule type and the remind-me and unread flags, which are
	 * read through is-prefixed boolean getters. Every value is copied directly, so a null field on
	 * the DTO simply becomes a null field on the result.
	 */
	public static TWKAssignedTask toAssignedTask(AssignedTaskDTO dto){
		TWKAssignedTask task = new TWKAssignedTask();
		task.setId(dto.getId());
		task.setSubject(dto.getSubject());
		task.setDueDate(dto.getDueDate());
		task.setStatus(dto.getStatus());
		task.setAssignTo(dto.getAssignTo());
		task.setTags(dto.getTags());
		task.setMilestoneId(dto.getMilestoneId());
		task.setMilestoneName(dto.getMilestoneName());
		task.setRepeativeType(dto.getRepeativeType());
		task.setScheduleType(dto.getScheduleType());
		task.setRemindMe(dto.isRemindMe());
		task.setUnread(dto.isUnread());
		task.setParentTaskId(dto.getParentTaskId());
		return task;
	}
	
	/**
	 * Base task conversion, also used by toTaskDetail for its basic info. It copies neither
	 * project id nor verifier; toTaskDetail reads those two straight from the DTO's basic info
	 * instead of from the TWKTask built here.
	 */
	public static TWKTask toTask(TaskDTO dto){
		TWKTask task = new TWKTask();
		task.setId(dto.getId());
		task.setSubject(dto.getSubject());
		task.setDueDate(dto.getDueDate());
		task.setStatus(dto.getStatus());
		task.setAssignTo(dto.getAssignTo());
		task.setTags(dto.getTags());
		task.setMilestoneId(dto.getMilestoneId());
		task.setMilestoneName(dto.getMilestoneName());
		task.setRepeativeType(dto.getRepeativeType());
		task.setParentTaskId(dto.getParentTaskId());
		return task;
	}
	
	/**
	 * Copies id, name, status, default flag and health. toTaskPreview and toTaskDetail call this
	 * without a null check on the milestone, so the DTO they pass must exist; toTaskProject calls
	 * it once per element of the milestones array.
	 */
	public static TWKMilestoneLookup toMilestoneLookup(MilestoneLookupDTO dto){
		TWKMilestoneLookup lookup = new TWKMilestoneLookup();
		lookup.setId(dto.getId());
		lookup.setName(dto.getName());
		lookup.setStatus(dto.getStatus());
		lookup.setDefault(dto.isDefault());
		lookup.setHealth(dto.getHealth());
		return lookup;
	}
	
	/**
	 * The poster is optional and only converted when present, leaving the preview's poster unset
	 * otherwise. Content, preview type and project id are copied as given.
	 */
	public static TWKTaskPreview toTaskPreview(TaskPreviewDTO dto){
		TWKTaskPreview preview = new TWKTaskPreview();
		preview.setCommentPostedAt(dto.getCommentPostedAt());
		if (dto.getCommentPostedBy() != null) {
			preview.setCommentPostedBy(toMemberLookup(dto.getCommentPostedBy()));
		}
		preview.setContent(dto.getContent());
		// Unlike the poster, the milestone is converted unconditionally, so the preview DTO must
		// carry one: toMilestoneLookup reads its id at once and a null milestone throws
		// NullPointerException.
		preview.setMilestone(toMilestoneLookup(dto.getMilestone()));
		preview.setPreviewType(dto.getPreviewType());
		preview.setProjectId(dto.getProjectId());
		return preview;
	}
	
	/**
	 * Builds the lookup through the three-argument constructor instead of setters. Shared by
	 * toTaskPreview, toTaskProject and toMessageLog for every member reference they convert.
	 */
	public static TWKMemberLookup toMemberLookup(MemberLookupDTO dto){
		return new TWKMemberLookup(dto.getId(), dto.getName(), dto.getEmail());
	}
	
	/**
	 * Carries only id and name of the project.
	 */
	public static TWKProjectLookup toProjectLookup(ProjectLookupDTO dto){
		TWKProjectLookup lookup = new TWKProjectLookup();
		lookup.setId(dto.getId());
		lookup.setName(dto.getName());
		return lookup;
	}
	
	/**
	 * Assembles the full task view: counts, text, followers, submitter and timestamps are copied,
	 * while basic info, milestone, project, parent, logs and repeat setting go through their own
	 * converters. Basic info and milestone are converted without null checks, so both must be
	 * present on the DTO.
	 */
	public static TWKTaskDetail toTaskDetail(TaskDetailDTO dto){
		TWKTaskDetail detail = new TWKTaskDetail();
		
		detail.setAttachmentsCount(dto.getAttachmentsCount());
		detail.setAutoSavedComment(dto.getAutoSavedComment());
		detail.setBasicInfo(toTask(dto.getBasicInfo()));
		detail.setDependsOnTasksCount(dto.getDependsOnTasksCount());
		detail.setDescription(dto.getDescription());
		detail.setFollowers(dto.getFollowers());
		detail.setLogsCount(dto.getLogsCount());
		detail.setMilestone(toMilestoneLookup(dto.getMilestone()));
		
		// Project and parent are optional; when either is null the matching field of the detail is
		// simply not set.
		if(dto.getProject() != null){
			detail.setProject(toTaskProject(dto.getProject()));
		}
		
		if(dto.getParent() != null){
			detail.setParent(toTaskLookup(dto.getParent()));
		}
		
		// Project id and verifier come from the nested basic info rather than from top-level
		// getters of this DTO, which is a second reason basic info must not be null.
		detail.setProjectId(dto.getBasicInfo().getProjectId());
		detail.setSubmitBy(dto.getSubmitBy());
		detail.setSubTasksCount(dto.getSubTasksCount());
		detail.setVerifyBy(dto.getBasicInfo().getVerifyBy());
		detail.setScheduleType(dto.getScheduleType());
		
		// Logs are rebuilt one to one in the same order through toLog; a null array leaves the
		// detail's logs unset rather than empty. Example: three LogDTOs yield a three-element
		// TWKLog array whose slot 0 holds the conversion of logs[0].
		LogDTO[] logs = dto.getLogs();
		if(logs != null){
			TWKLog[] logs1 = new TWKLog[logs.length];
			for (int i = 0; i < logs1.length; i++) {
				logs1[i] = toLog(logs[i]);
			}
			detail.setLogs(logs1);
		}
		
		if(dto.getRepeativeSetting() != null)
			detail.setRepeativeSetting(toRepeativeSetting(dto.getRepeativeSetting()));
		
		// The conditional always yields an int: a null remind-before becomes -1, while a present
		// value is unboxed as is. For example a value of 30 is stored as 30, and a missing one as
		// -1.
		detail.setRemindBefore(dto.getRemindBefore() != null ? dto.getRemindBefore().intValue() : -1);
		detail.setLastReplyMember(dto.getLastReplyMember());
		detail.setCreatedAt(dto.getCreatedAt());
		return detail;
	}
	
	/**
	 * Minimal id-and-name view of the parent task; only toTaskDetail calls it, and only when a
	 * parent exists.
	 */
	private static TWKTaskLookup toTaskLookup(TaskLookupDTO dto) {
		TWKTaskLookup lookup = new TWKTaskLookup();
		lookup.setId(dto.getId());
		lookup.setName(dto.getName());		
		return lookup;
	}

	/**
	 * Copies day, month and weekday as given; no range checks are made here.
	 */
	public static TWKRepeativeSetting toRepeativeSetting(RepeativeSettingDTO dto){
		TWKRepeativeSetting setting = new TWKRepeativeSetting();
		setting.setDay(dto.getDay());
		setting.setMonth(dto.getMonth());
		setting.setWeekday(dto.getWeekday());
		return setting;
	}
	
	/**
	 * Converts up to four optional arrays of a project: members, non-members, milestones and
	 * sub-task movements. Each null array leaves that field unset; each non-null one becomes a
	 * same-length array in the same order.
	 */
	public static TWKTaskProject toTaskProject(TaskProjectDTO dto){
		TWKTaskProject project = new TWKTaskProject();
		
		MemberLookupDTO[] members = dto.getMembers();
		if(members != null){
			TWKMemberLookup[] lookups = new TWKMemberLookup[members.length];
			for (int i = 0; i < members.length; i++) {
				lookups[i] = toMemberLookup(members[i]);
			}
			project.setMembers(lookups);
		}
		
		// Non-members go through the same toMemberLookup conversion as members; only the target
		// setter differs.
		MemberLookupDTO[] nonMembers = dto.getNonMembers();
		if(nonMembers != null){
			TWKMemberLookup[] lookups = new TWKMemberLookup[nonMembers.length];
			for (int i = 0; i < nonMembers.length; i++) {
				lookups[i] = toMemberLookup(nonMembers[i]);
			}
			project.setNonMembers(lookups);
		}
		
		MilestoneLookupDTO[] milestones = dto.getMilestones();
		if(milestones != null){
			TWKMilestoneLookup[] lookups = new TWKMilestoneLookup[milestones.length];
			for (int i = 0; i < milestones.length; i++) {
				lookups[i] = toMilestoneLookup(milestones[i]);
			}
			project.setMilestones(lookups);
		}
		
		// Uses a for-each with its own counter instead of an indexed loop; the counter starts at 0
		// and rises by one per element, so movements are filled in source order just as the other
		// loops fill theirs.
		SubTaskMovementDTO[] subTaskMovements = dto.getSubTaskMovements();
		if(subTaskMovements != null){
			TWKSubTaskMovement[] movements = new TWKSubTaskMovement[subTaskMovements.length];
			int i = 0;
			for (SubTaskMovementDTO subTaskMovementDTO : subTaskMovements) {
				movements[i] = toSubTaskMovement(subTaskMovementDTO);
				i++;
			}
			project.setSubTaskMovements(movements);
		}
		
		return project;
	}
	
	/**
	 * Copies id, subject, the assignee and verifier loss flags and the lost follower value as
	 * given.
	 */
	private static TWKSubTaskMovement toSubTaskMovement(SubTaskMovementDTO dto) {
		TWKSubTaskMovement movement = new TWKSubTaskMovement();
		movement.setId(dto.getId());
		movement.setSubject(dto.getSubject());
		movement.setAssigneeLoss(dto.isAssigneeLoss());
		movement.setVeriferLoss(dto.isVeriferLoss());
		movement.setLossFollower(dto.getLossFollower());	
		return movement;
	}

	/**
	 * Fills the fields shared by TWKLog and TWKMessageLog into a log the caller has already
	 * created. It returns nothing, so the caller keeps the target and then adds the fields of its
	 * own subtype. Unlike the other copy helpers in this class, it takes the DTO first and the
	 * target second.
	 */
	private static void copyAbstractLog(AbstractLogDTO dto, TWKAbstractLog log){
		// Attachments are optional; when present each is converted by toTaskAttachment into an
		// array of the same length and order.
		TaskAttachmentDTO[] attachments = dto.getAttachments();
		if(attachments != null){
			TWKTaskAttachment[] attachments1 = new TWKTaskAttachment[attachments.length];
			for (int i = 0; i < attachments1.length; i++) {
				attachments1[i] = toTaskAttachment(attachments[i]);
			}
			log.setAttachments(attachments1);
		}
		log.setChangeDueDate(dto.getChangeDueDate());
		log.setChangeTags(dto.getChangeTags());
		log.setContent(dto.getContent());
		log.setId(dto.getId());
		log.setLogAt(dto.getLogAt());
		log.setType(dto.getType());
		log.setProjectId(dto.getProjectId());
		log.setMilestoneId(dto.getMilestoneId());
	}
	
	/**
	 * Common fields go through copyAbstractLog first; change user info and logger are then passed
	 * through as returned, without conversion or null checks, unlike toMessageLog which converts
	 * them.
	 */
	public static TWKLog toLog(LogDTO dto){
		TWKLog log = new TWKLog();
		copyAbstractLog(dto, log);
		
		log.setChangeUserInfo(dto.getChangeUserInfo());
		log.setLogBy(dto.getLogBy());
		
		return log;
	}
	
	/**
	 * Besides id, name, type and deleted flag, copies the attachment's diagram, state and bounding
	 * box. The project id is taken from the DTO's getSelritiaProjectId getter.
	 */
	public static TWKTaskAttachment toTaskAttachment(TaskAttachmentDTO dto){
		TWKTaskAttachment attachment = new TWKTaskAttachment();
		attachment.setDeleted(dto.isDeleted());
		attachment.setId(dto.getId());
		attachment.setName(dto.getName());
		attachment.setType(dto.getType());
		
		attachment.setProjectId(dto.getSelritiaProjectId());
		attachment.setDiagramId(dto.getDiagramId());
		attachment.setStateId(dto.getStateId());
		attachment.setBoundX(dto.getBoundX());
		attachment.setBoundY(dto.getBoundY());
		attachment.setBoundWidth(dto.getBoundWidth());
		attachment.setBoundHeight(dto.getBoundHeight());
		
		return attachment;
	}
	
	/**
	 * Copies id, name and both colour values as given.
	 */
	public static TWKTagLookup toTagLookup(TagLookupDTO dto){
		TWKTagLookup lookup = new TWKTagLookup();
		lookup.setId(dto.getId());
		lookup.setName(dto.getName());
		lookup.setColor(dto.getColor());
		lookup.setFgColor(dto.getFgColor());
		return lookup;
	}

	/**
	 * Logs are optional and, when present, each goes through toMessageLog in order. The remaining
	 * entry values, including follow, unread and remind flags and total log count, are copied as
	 * given.
	 */
	public static TWKInboxMessage toInboxMessage(InboxMessageDTO dto){
		TWKInboxMessage message = new TWKInboxMessage();
		message.setFollow(dto.isFollow());
		MessageLogDTO[] logs = dto.getLogs();
		if(logs != null){
			TWKMessageLog[] logs1 = new TWKMessageLog[logs.length];
			for (int i = 0; i < logs1.length; i++) {
				logs1[i] = toMessageLog(logs[i]);
			}
			message.setLogs(logs1);
		}
		message.setMessageId(dto.getMessageId());
		message.setTags(dto.getTags());
		message.setTaskId(dto.getTaskId());
		message.setTaskSubject(dto.getTaskSubject());
		message.setTotalLogCount(dto.getTotalLogCount());
		message.setUnread(dto.isUnread());
		message.setRemind(dto.isRemind());
		return message;
	}
	
	/**
	 * Shares copyAbstractLog with toLog but converts the two member fields, each only when
	 * present. A null change user or logger therefore stays unset instead of reaching
	 * toMemberLookup, which would fail on it.
	 */
	public static TWKMessageLog toMessageLog(MessageLogDTO dto){
		TWKMessageLog log = new TWKMessageLog();
		copyAbstractLog(dto, log);
		
		MemberLookupDTO changeUserInfo = dto.getChangeUserInfo();
		if(changeUserInfo != null)
			log.setChangeUserInfo(toMemberLookup(changeUserInfo));
		
		MemberLookupDTO logBy = dto.getLogBy();
		if(logBy != null)
			log.setLogBy(toMemberLookup(logBy));
		
		return log;
	}
	
	/**
	 * Unlike most array conversions here, messages is read without a null check, so the inbox DTO
	 * must carry a messages array. An empty array gives an empty TWKInboxMessage array; two
	 * messages give two entries converted in order by toInboxMessage.
	 */
	public static TWKInbox toInbox(InboxDTO dto){
		TWKInbox inbox = new TWKInbox();
		inbox.setHasOldReadMessages(dto.isHasOldReadMessages());
		
		InboxMessageDTO[] messages = dto.getMessages();
		TWKInboxMessage[] messages1 = new TWKInboxMessage[messages.length];
		for (int i = 0; i < messages1.length; i++) {
			messages1[i] = toInboxMessage(messages[i]);
		}
		inbox.setMessages(messages1);
		
		inbox.setShowMessagesFrom(dto.getShowMessagesFrom());
		return inbox;
	}
	
	/**
	 * Copies the tag's look and counters. Its task rows go into a List rather than an array, added
	 * in source order; a null tasks array leaves the list unset instead of setting an empty one.
	 */
	public static TWKTag toTag(TagDTO dto){
		TWKTag tag = new TWKTag();
		tag.setColor(dto.getColor());
		tag.setDescription(dto.getDescription());
		tag.setFgColor(dto.getFgColor());
		tag.setId(dto.getId());
		tag.setName(dto.getName());
		tag.setShownTaskRows(dto.getShownTaskRows());
		
		TagTaskDTO[] tasks = dto.getTasks();
		if(tasks != null){
			List<TWKTagTask> list = new ArrayList<TWKTagTask>();
			for (TagTaskDTO dto2 : tasks) {
				list.add(toTagTask(dto2));
			}
			tag.setTasks(list);
		}	
		
		tag.setTotalActiveTasks(dto.getTotalActiveTasks());
		tag.setTotalClosedTasks(dto.getTotalClosedTasks());
		return tag;
	}
	
	/**
	 * Carries the task values of toTask except parent task id, plus the assignee's name, email and
	 * modified time used to show the assignee next to the row.
	 */
	public static TWKTagTask toTagTask(TagTaskDTO dto){
		TWKTagTask task = new TWKTagTask();
		task.setId(dto.getId());
		task.setSubject(dto.getSubject());
		task.setDueDate(dto.getDueDate());
		task.setStatus(dto.getStatus());
		task.setAssignTo(dto.getAssignTo());
		task.setTags(dto.getTags());
		task.setMilestoneId(dto.getMilestoneId());
		task.setMilestoneName(dto.getMilestoneName());
		task.setRepeativeType(dto.getRepeativeType());
		
		task.setAssignToName(dto.getAssignToName());
		task.setAssignToEmail(dto.getAssignToEmail());
		task.setAssignToModifiedAt(dto.getAssignToModifiedAt());
		
		return task;
	}
	
	/**
	 * Copies id and property value.
	 */
	public static TWKProperty toProperty(PropertyDTO dto){
		TWKProperty property = new TWKProperty();
		property.setId(dto.getId());
		property.setProperty(dto.getProperty());
		return property;
	}
	
	// Start of Modeling part
	public static TWKDiagramSummary toDiagramSummary(DiagramSummaryDTO dto) {
		// Flat copy of the summary values, including ids, type, thumbnail path and visit, modify
		// and share details; no nested converters are called.
		TWKDiagramSummary summary = new TWKDiagramSummary();
		summary.setId(dto.getId());
		summary.setName(dto.getName());
		summary.setTwId(dto.getTwId());
		summary.setWireframeStateId(dto.getWireframeStateId());
		summary.setProjectTwId(dto.getProjectTwId());
		summary.setType(dto.getType());
		summary.setThumbnailPath(dto.getThumbnailPath());
		summary.setLastModified(dto.getLastModified());
		summary.setLastVisited(dto.getLastVisited());
		summary.setSharedOn(dto.getSharedOn());
		summary.setSharedBy(dto.getSharedBy());
		summary.setCommentsMadeByUser(dto.getCommentsMadeByUser());
		return summary;
	}
	
	/**
	 * Builds the full diagram view. The image and the decision table model are optional and
	 * converted only when present; each of the four arrays (topics, members, shapes, connectors)
	 * is rebuilt in order when non-null and left unset when null.
	 */
	public static TWKDiagram toDiagram(DiagramDTO dto) {
		TWKDiagram diagram = new TWKDiagram();
		diagram.setId(dto.getId());
		diagram.setName(dto.getName());
		diagram.setProjectRevision(dto.getProjectRevision());
		if (dto.getDiagramImage() != null)
			diagram.setDiagramImage(toDiagramImage(dto.getDiagramImage()));
		
		// Each topic summary goes through toTopicSummary, which also converts its mark positions.
		TopicSummaryDTO[] topics = dto.getTopics();
		if (topics != null) {
			int length = topics.length;
			TWKTopicSummary[] summarys = new TWKTopicSummary[length];
			for (int i = 0; i < length; i++)
				summarys[i] = toTopicSummary(topics[i]);
			diagram.setTopics(summarys);
		}
		
		diagram.setFollowed(dto.isFollowed());
		
		AuthorLookupDTO[] diagramMembers = dto.getDiagramMembers();
		if (diagramMembers != null) {
			int length = diagramMembers.length;
			TWKAuthorLookup[] lookups = new TWKAuthorLookup[length];
			for (int i = 0; i < length; i++)
				lookups[i] = toAuthorLookup(diagramMembers[i]);
			diagram.setDiagramMembers(lookups);
		}
		
		// Shapes and connectors both start from copyDiagramElement for their shared element
		// fields, then add their own geometry.
		ShapeDTO[] shapes = dto.getShapes();
		if (shapes != null) {
			int length = shapes.length;
			TWKShape[] shapes1 = new TWKShape[length];
			for (int i = 0; i < length; i++)
				shapes1[i] = toShape(shapes[i]);
			diagram.setShapes(shapes1);
		}
		
		ConnectorDTO[] connectors = dto.getConnectors();
		if (connectors != null) {
			int length = connectors.length;
			TWKConnector[] connectors1 = new TWKConnector[length];
			for (int i = 0; i < length; i++)
				connectors1[i] = toConnector(connectors[i]);
			diagram.setConnectors(connectors1);
		}
		
		// The decision table is converted as a whole tree through toDecisionTableModel, including
		// rules, cells, actions and conditions.
		if (dto.getDecisionTableModel() != null)
			diagram.setDecisionTableModel(toDecisionTableModel(dto.getDecisionTableModel()));
		diagram.setShareLayerOption(dto.getShareLayerOption());
		diagram.setLayerIds(dto.getLayerIds());
		diagram.setLastModified(dto.getLastModified());
		return diagram;
	}
	
	/**
	 * Copies topic metadata and counts, then converts the mark positions. getMarks is called again
	 * for each element rather than held in a local, so the loop reads the array that getter
	 * returns on each call.
	 */
	public static TWKTopicSummary toTopicSummary(TopicSummaryDTO dto) {
		TWKTopicSummary summary = new TWKTopicSummary();
		summary.setId(dto.getId());
		summary.setPostAt(dto.getPostAt());
		summary.setPostBy(dto.getPostBy());
		summary.setPostByName(dto.getPostByName());
		summary.setSubject(dto.getSubject());
		summary.setStatus(dto.getStatus());
		summary.setLastReplyAt(dto.getLastReplyAt());
		summary.setPreviewContent(dto.getPreviewContent());
		if (dto.getMarks() != null) {
			int length = dto.getMarks().length;
			TWKContentMark[] marks = new TWKContentMark[length];
			for (int i = 0; i < length; i++)
				marks[i] = toContentMark(dto.getMarks()[i]);
			summary.setMarks(marks);
		}
		summary.setActionType(dto.getActionType());
		summary.setCompositeId(dto.getCompositeId());
		summary.setSelectedModelIds(dto.getSelectedModelIds());
		summary.setTotalReplyCount(dto.getTotalReplyCount());
		return summary;
	}
	
	/**
	 * Copies mark index and position.
	 */
	public static TWKContentMark toContentMark(ContentMarkDTO dto) {
		TWKContentMark mark = new TWKContentMark();
		mark.setMarkIndex(dto.getMarkIndex());
		mark.setMarkX(dto.getMarkX());
		mark.setMarkY(dto.getMarkY());
		return mark;
	}
	
	/**
	 * Copies the post text, author, time and mark position, then converts optional attachments in
	 * order through toAttachment; a null attachments array leaves them unset.
	 */
	public static TWKTopicContent toTopicContent(TopicContentDTO dto) {
		TWKTopicContent content = new TWKTopicContent();
		content.setContentId(dto.getContentId());
		content.setContent(dto.getContent());
		content.setMarkIndex(dto.getMarkIndex());
		content.setMarkX(dto.getMarkX());
		content.setMarkY(dto.getMarkY());
		content.setPostBy(dto.getPostBy());
		content.setPostByName(dto.getPostByName());
		content.setPostAt(dto.getPostAt());
		
		AttachmentDTO[] attachments = dto.getAttachments();
		if (attachments != null) {
			int length = attachments.length;
			TWKAttachment[] attachments1 = new TWKAttachment[length];
			for (int i = 0; i < length; i++)
				attachments1[i] = toAttachment(attachments[i]);
			content.setAttachments(attachments1);
		}
		return content;
	}
	
	/**
	 * Shared by toTopicContent and toTopicReply; copies created time, id, name, size and type.
	 */
	private static TWKAttachment toAttachment(AttachmentDTO dto) {
		TWKAttachment attachment = new TWKAttachment();
		attachment.setCreatedAt(dto.getCreatedAt());
		attachment.setId(dto.getId());
		attachment.setName(dto.getName());
		attachment.setSize(dto.getSize());
		attachment.setType(dto.getType());
		return attachment;
	}
	
	/**
	 * The summary is optional; the bounding box is copied, then the contents and replies arrays
	 * are rebuilt in order when present. Project revision, model id and followers are copied as
	 * given.
	 */
	public static TWKTopicDetail toTopicDetail(TopicDetailDTO dto) {
		TWKTopicDetail detail = new TWKTopicDetail();
		if (dto.getSummary() != null)
			detail.setSummary(toTopicSummary(dto.getSummary()));
		detail.setX(dto.getX());
		detail.setY(dto.getY());
		detail.setWidth(dto.getWidth());
		detail.setHeight(dto.getHeight());
		
		TopicContentDTO[] contents = dto.getContents();
		if (contents != null) {
			int length = contents.length;
			TWKTopicContent[] contents1 = new TWKTopicContent[length];
			for (int i = 0; i < length; i++)
				contents1[i] = toTopicContent(contents[i]);
			detail.setContents(contents1);
		}
		
		TopicReplyDTO[] replies = dto.getReplies();
		if (replies != null) {
			int length = replies.length;
			TWKTopicReply[] replys = new TWKTopicReply[length];
			for (int i = 0; i < length; i++)
				replys[i] = toTopicReply(replies[i]);
			detail.setReplies(replys);
		}
		
		detail.setProjectRevision(dto.getProjectRevision());
		detail.setModelId(dto.getModelId());
		detail.setFollowers(dto.getFollowers());
		return detail;
	}
	
	/**
	 * Built like toTopicContent, but a reply carries a bounding box instead of a mark index and
	 * position.
	 */
	public static TWKTopicReply toTopicReply(TopicReplyDTO dto) {
		TWKTopicReply reply = new TWKTopicReply();
		reply.setContentId(dto.getContentId());
		reply.setContent(dto.getContent());
		reply.setPostBy(dto.getPostBy());
		reply.setPostByName(dto.getPostByName());
		reply.setPostAt(dto.getPostAt());
		reply.setX(dto.getX());
		reply.setY(dto.getY());
		reply.setWidth(dto.getWidth());
		reply.setHeight(dto.getHeight());
		
		AttachmentDTO[] attachments = dto.getAttachments();
		if (attachments != null) {
			int length = attachments.length;
			TWKAttachment[] attachments1 = new TWKAttachment[length];
			for (int i = 0; i < length; i++)
				attachments1[i] = toAttachment(attachments[i]);
			reply.setAttachments(attachments1);
		}
		return reply;
	}
	
	/**
	 * Copies placement, tile size, scale levels and relative image paths as given; nothing is
	 * resolved, loaded or checked here.
	 */
	public static TWKDiagramImage toDiagramImage(DiagramImageDTO dto) {
		TWKDiagramImage image = new TWKDiagramImage();
		image.setTopLeftX(dto.getTopLeftX());
		image.setTopLeftY(dto.getTopLeftY());
		image.setWidth(dto.getWidth());
		image.setHeight(dto.getHeight());
		image.setTile(dto.isTile());
		image.setFullImageRelativePath(dto.getFullImageRelativePath());
		image.setTileHeight(dto.getTileHeight());
		image.setTileRelativePaths(dto.getTileRelativePaths());
		image.setOverviewRelativePath(dto.getOverviewRelativePath());
		image.setTileScaleLevels(dto.getTileScaleLevels());
		image.setTileWidth(dto.getTileWidth());
		return image;
	}
	
	/**
	 * Copies identity, modified time and the accepted, viewer and active flags.
	 */
	public static TWKAuthorLookup toAuthorLookup(AuthorLookupDTO dto) {
		TWKAuthorLookup lookup = new TWKAuthorLookup();
		lookup.setId(dto.getId());
		lookup.setName(dto.getName());
		lookup.setEmail(dto.getEmail());
		lookup.setModifiedAt(dto.getModifiedAt());
		lookup.setAccepted(dto.isAccepted());
		lookup.setViewer(dto.isViewer());
		lookup.setActive(dto.isActive());
		return lookup;
	}
	
	/**
	 * Copies name, id, branch name and bulk share flag.
	 */
	public static TWKSelriTiaProject toSelriTiaProject(SelriTiaProjectDTO dto) {
		TWKSelriTiaProject project = new TWKSelriTiaProject();
		project.setName(dto.getName());
		project.setTwId(dto.getTwId());
		project.setBranchName(dto.getBranchName());
		project.setBulkShare(dto.isBulkShare());
		return project;
	}
	
	/**
	 * Flat copy of every notification value; no nested converters are called, and
	 * toNotificationDetail reuses this method for its header.
	 */
	public static TWKNotification toNotification(NotificationDTO dto) {
		TWKNotification notification = new TWKNotification();
		notification.setId(dto.getId());
		notification.setType(dto.getType());
		notification.setTopic(dto.getTopic());
		notification.setTopicId(dto.getTopicId());
		notification.setTopicContentId(dto.getTopicContentId());
		notification.setTopicContent(dto.getTopicContent());
		notification.setProjectId(dto.getProjectId());
		notification.setProjectName(dto.getProjectName());
		notification.setProjectTwId(dto.getProjectTwId());
		notification.setModelId(dto.getModelId());
		notification.setUpdateByUserId(dto.getUpdateByUserId());
		notification.setUpdateByUserName(dto.getUpdateByUserName());
		notification.setUpdateDate(dto.getUpdateDate());
		notification.setRead(dto.isRead());
		notification.setDiagramId(dto.getDiagramId());
		notification.setDiagramVpId(dto.getDiagramVpId());
		notification.setWireframeStateVpId(dto.getWireframeStateVpId());
		notification.setDiagramName(dto.getDiagramName());
		notification.setGroupedCount(dto.getGroupedCount());
		notification.setRevision(dto.getRevision());
		notification.setThumbnailPath(dto.getThumbnailPath());
		notification.setWidth(dto.getWidth());
		notification.setHeight(dto.getHeight());
		notification.setActionType(dto.getActionType());
		notification.setCompositeId(dto.getCompositeId());
		notification.setSelectedModelIds(dto.getSelectedModelIds());
		notification.setCompositeName(dto.getCompositeName());
		notification.setShapeName(dto.getShapeName());
		notification.setOwned(dto.isOwned());
		notification.setFollowed(dto.isFollowed());
		return notification;
	}
	
	/**
	 * Fills the common element fields (id, model id, name, z order, type, hidden flag) into a
	 * shape or connector the caller created. It takes the target first, like copyFoeStepContainer
	 * and copyDecisionTableCell.
	 */
	public static void copyDiagramElement(TWKDiagramElement element, DiagramElementDTO dto) {
		element.setId(dto.getId());
		element.setModelId(dto.getModelId());
		element.setName(dto.getName());
		element.setZ(dto.getZ());
		element.setType(dto.getType());
		element.setHidden(dto.isHidden());
	}
	
	/**
	 * Common fields first, then size, position and the on-connector flag.
	 */
	public static TWKShape toShape(ShapeDTO dto) {
		TWKShape shape = new TWKShape();
		copyDiagramElement(shape, dto);
		shape.setWidth(dto.getWidth());
		shape.setX(dto.getX());
		shape.setY(dto.getY());
		shape.setHeight(dto.getHeight());
		shape.setOnConnector(dto.isOnConnector());
		return shape;
	}
	
	/**
	 * Common fields first, then the point coordinates as given.
	 */
	public static TWKConnector toConnector(ConnectorDTO dto) {
		TWKConnector connector = new TWKConnector();
		copyDiagramElement(connector, dto);
		connector.setPointX(dto.getPointX());
		connector.setPointY(dto.getPointY());
		return connector;
	}
	
	/**
	 * Keeps the HTML as given and converts optional links in order; every converter in this class
	 * that carries documentation calls this method.
	 */
	public static TWKDocumentation toDocumentation(DocumentationDTO dto) {
		TWKDocumentation documentation = new TWKDocumentation();
		documentation.setHtml(dto.getHtml());
		DocumentationLinkDTO[] links = dto.getLinks();
		if (links != null) {
			int length = links.length;
			TWKDocumentationLink[] links1 = new TWKDocumentationLink[length];
			for (int i = 0; i < length; i++)
				links1[i] = toDocumentationLink(links[i]);
			documentation.setLinks(links1);
		}
		return documentation;
	}
	
	/**
	 * Collects what is shown for a shape: documentation, references, procedures, flows of events,
	 * requirements, composite details, property names and values, tagged values and sub-diagrams.
	 * Each nested part is optional and left unset when null; each non-null array is rebuilt at the
	 * same length and order.
	 */
	public static TWKShapeDetail toShapeDetail(ShapeDetailDTO dto) {
		TWKShapeDetail detail = new TWKShapeDetail();
		if (dto.getDocumentation() != null)
			detail.setDocumentation(toDocumentation(dto.getDocumentation()));
		
		// References are dispatched by runtime type in toReference, so one array can mix file,
		// folder, shape, diagram and URL references.
		ReferenceDTO[] references = dto.getReferences();
		if (references != null) {
			int length = references.length;
			TWKReference[] references1 = new TWKReference[length];
			for (int i = 0; i < length; i++)
				references1[i] = toReference(references[i]);
			detail.setReferences(references1);
		}
		
		ProcedureDTO[] procedures = dto.getProcedures();
		if (procedures != null) {
			TWKProcedure[] procedures1 = new TWKProcedure[procedures.length];
			for (int i = 0; i < procedures1.length; i++)
				procedures1[i] = toProcedure(procedures[i]);
			detail.setProcedures(procedures1);
		}
		
		FlowOfEventDTO[] flowOfEvents = dto.getFlowOfEvents();
		if (flowOfEvents != null) {
			TWKFlowOfEvent[] events = new TWKFlowOfEvent[flowOfEvents.length];
			for (int i = 0; i < events.length; i++)
				events[i] = toFlowOfEvent(flowOfEvents[i]);
			detail.setFlowOfEvents(events);
		}
		
		RequirementDTO[] requirements = dto.getRequirements();
		if (requirements != null) {
			TWKRequirement[] requirements1 = new TWKRequirement[requirements.length];
			for (int i = 0; i < requirements1.length; i++)
				requirements1[i] = toRequirement(requirements[i]);
			detail.setRequirements(requirements1);
		}
		
		CompositeDetailDTO[] compositeDetails = dto.getCompositeDetails();
		if (compositeDetails != null) {
			TWKCompositeDetail[] details = new TWKCompositeDetail[compositeDetails.length];
			for (int i = 0; i < details.length; i++)
				details[i] = toCompositeDetail(compositeDetails[i]);
			detail.setCompositeDetails(details);
		}
		
		// Property names and values are passed as two separate arrays; they are not paired or
		// checked for equal length here.
		detail.setPropertyNames(dto.getPropertyNames());
		detail.setPropertyValues(dto.getPropertyValues());
		
		TaggedValueDTO[] taggedValues = dto.getTaggedValues();
		if (taggedValues != null) {
			TWKTaggedValue[] values = new TWKTaggedValue[taggedValues.length];
			for (int i = 0; i < values.length; i++)
				values[i] = toTaggedValue(taggedValues[i]);
			detail.setTaggedValues(values);
		}
		
		SubDiagramDTO[] subDiagrams = dto.getSubDiagrams();
		if (subDiagrams != null) {
			int length = subDiagrams.length;
			TWKSubDiagram[] diagrams = new TWKSubDiagram[length];
			for (int i = 0; i < length; i++)
				diagrams[i] = toSubDiagram(subDiagrams[i]);
			detail.setSubDiagrams(diagrams);
		}
		
		return detail;
	}
	
	/**
	 * A tagged value may carry a string, a documentation or a model value. The last two are
	 * converted only when present and do not exclude each other, so the result holds whichever of
	 * them the DTO holds.
	 */
	private static TWKTaggedValue toTaggedValue(TaggedValueDTO dto) {
		TWKTaggedValue value = new TWKTaggedValue();
		value.setName(dto.getName());
		value.setStringValue(dto.getStringValue());
		value.setType(dto.getType());
		value.setMultiplicity(dto.getMultiplicity());
		if (dto.getDocumentationValue() != null)
			value.setDocumentationValue(toDocumentation(dto.getDocumentationValue()));
		if (dto.getModelValue() != null)
			value.setModelValue(toModel(dto.getModelValue()));
		return value;
	}
	
	/**
	 * Only id, name and model type are kept.
	 */
	private static TWKModel toModel(ModelDTO dto) {
		TWKModel model = new TWKModel();
		model.setId(dto.getId());
		model.setName(dto.getName());
		model.setModelType(dto.getModelType());
		return model;
	}
	
	/**
	 * Dispatches on the runtime class of the DTO: the first instanceof test that matches picks the
	 * converter, so if one of these DTO types extended another, the earlier test would win.
	 * Anything else gets a plain TWKReference with description, type and name. Example: a
	 * URLReferenceDTO goes to toUrlReference and comes back with its url set.
	 */
	public static TWKReference toReference(ReferenceDTO dto) {
		if (dto instanceof FileReferenceDTO)
			return toFileReference((FileReferenceDTO) dto);
		if (dto instanceof FolderReferenceDTO)
			return toFolderReference((FolderReferenceDTO) dto);
		if (dto instanceof ShapeReferenceDTO)
			return toShapeReference((ShapeReferenceDTO) dto);
		if (dto instanceof DiagramReferenceDTO)
			return toDiagramReference((DiagramReferenceDTO) dto);
		if (dto instanceof URLReferenceDTO)
			return toUrlReference((URLReferenceDTO) dto);
		TWKReference reference = new TWKReference();
		reference.setDescription(dto.getDescription());
		reference.setType(dto.getType());
		reference.setName(dto.getName());
		return reference;
	}
	
	/**
	 * Copies the shared reference values plus project id, both diagram ids and the diagram type.
	 */
	public static TWKDiagramReference toDiagramReference(DiagramReferenceDTO dto) {
		TWKDiagramReference reference = new TWKDiagramReference();
		reference.setDescription(dto.getDescription());
		reference.setType(dto.getType());
		reference.setName(dto.getName());
		reference.setProjectId(dto.getProjectId());
		reference.setSelriTiaDiagramId(dto.getSelriTiaDiagramId());
		reference.setDiagramType(dto.getDiagramType());
		reference.setDiagramId(dto.getDiagramId());
		return reference;
	}
	
	/**
	 * Carries every value of a diagram reference plus shape type and id, but is built directly
	 * rather than through toDiagramReference.
	 */
	public static TWKShapeReference toShapeReference(ShapeReferenceDTO dto) {
		TWKShapeReference reference = new TWKShapeReference();
		reference.setDescription(dto.getDescription());
		reference.setType(dto.getType());
		reference.setName(dto.getName());
		reference.setProjectId(dto.getProjectId());
		reference.setSelriTiaDiagramId(dto.getSelriTiaDiagramId());
		reference.setDiagramType(dto.getDiagramType());
		reference.setDiagramId(dto.getDiagramId());
		reference.setShapeType(dto.getShapeType());
		reference.setShapeId(dto.getShapeId());
		return reference;
	}
	
	/**
	 * Copies the shared reference values plus the url.
	 */
	public static TWKURLReference toUrlReference(URLReferenceDTO dto) {
		TWKURLReference reference = new TWKURLReference();
		reference.setDescription(dto.getDescription());
		reference.setType(dto.getType());
		reference.setName(dto.getName());
		reference.setUrl(dto.getUrl());
		return reference;
	}
	
	/**
	 * Copies the shared reference values plus file id, path, file revision, MIME type and server
	 * path.
	 */
	public static TWKFileReference toFileReference(FileReferenceDTO dto) {
		TWKFileReference reference = new TWKFileReference();
		reference.setDescription(dto.getDescription());
		reference.setType(dto.getType());
		reference.setName(dto.getName());
		reference.setTwFileId(dto.getTwFileId());
		reference.setPath(dto.getPath());
		reference.setTwFileRevision(dto.getTwFileRevision());
		reference.setMimeType(dto.getMimeType());
		reference.setServerPath(dto.getServerPath());
		return reference;
	}
	
	/**
	 * Children go back through toReference, so a folder inside a folder is converted recursively
	 * to any depth. Each result is cast to TWKFileFolderReference, so every child's converter must
	 * return that type, or a ClassCastException is thrown.
	 */
	public static TWKFolderReference toFolderReference(FolderReferenceDTO dto) {
		TWKFolderReference reference = new TWKFolderReference();
		reference.setDescription(dto.getDescription());
		reference.setType(dto.getType());
		reference.setName(dto.getName());
		reference.setTwFileId(dto.getTwFileId());
		reference.setPath(dto.getPath());
		
		FileFolderReferenceDTO[] children = dto.getChildren();
		if (children != null) {
			TWKFileFolderReference[] references = new TWKFileFolderReference[children.length];
			for (int i = 0; i < references.length; i++)
				references[i] = (TWKFileFolderReference) toReference(children[i]);
			reference.setChildren(references);
		}
		return reference;
	}
	
	/**
	 * Copies the link's thirteen values one to one: display text plus the project, diagram, model
	 * and shape it points to.
	 */
	public static TWKDocumentationLink toDocumentationLink(DocumentationLinkDTO dto) {
		TWKDocumentationLink link = new TWKDocumentationLink();
		link.setShapeType(dto.getShapeType());
		link.setProjectId(dto.getProjectId());
		link.setDisplay(dto.getDisplay());
		link.setShapeName(dto.getShapeName());
		link.setDiagramId(dto.getDiagramId());
		link.setId(dto.getId());
		link.setSelriTiaDiagramId(dto.getSelriTiaDiagramId());
		link.setDiagramType(dto.getDiagramType());
		link.setModelId(dto.getModelId());
		link.setModelType(dto.getModelType());
		link.setModelName(dto.getModelName());
		link.setShapeId(dto.getShapeId());
		link.setDiagramName(dto.getDiagramName());
		return link;
	}
	
	/**
	 * Steps are converted first through the recursive toProcedureStep, then id and name are set; a
	 * null steps array leaves the steps unset.
	 */
	public static TWKProcedure toProcedure(ProcedureDTO dto) {
		TWKProcedure procedure = new TWKProcedure();
		ProcedureStepDTO[] steps = dto.getSteps();
		if (steps != null) {
			TWKProcedureStep[] steps1 = new TWKProcedureStep[steps.length];
			for (int i = 0; i < steps1.length; i++)
				steps1[i] = toProcedureStep(steps[i]);
			procedure.setSteps(steps1);
		}
		procedure.setId(dto.getId());
		procedure.setName(dto.getName());
		return procedure;
	}
	
	/**
	 * Recurses into nested steps before setting name and id; a step tree three levels deep makes
	 * three nested calls. There is no depth limit or cycle check, so the DTO tree must be finite.
	 */
	public static TWKProcedureStep toProcedureStep(ProcedureStepDTO dto) {
		TWKProcedureStep step = new TWKProcedureStep();
		ProcedureStepDTO[] steps = dto.getSteps();
		if (steps != null) {
			TWKProcedureStep[] steps1 = new TWKProcedureStep[steps.length];
			for (int i = 0; i < steps1.length; i++)
				steps1[i] = toProcedureStep(steps[i]);
			step.setSteps(steps1);
		}
		
		step.setName(dto.getName());
		step.setId(dto.getId());
		
		return step;
	}
	
	/**
	 * Copies id, kind, name and requirement id.
	 */
	public static TWKRequirement toRequirement(RequirementDTO dto) {
		TWKRequirement requirement = new TWKRequirement();
		requirement.setId(dto.getId());
		requirement.setKind(dto.getKind());
		requirement.setName(dto.getName());
		requirement.setRequirementId(dto.getRequirementId());
		return requirement;
	}
	
	/**
	 * Top-level steps go through copyFoeStepContainer, which recurses through toFoeStep;
	 * extensions and testing procedure containers are then converted in order when present, and id
	 * and name copied.
	 */
	public static TWKFlowOfEvent toFlowOfEvent(FlowOfEventDTO dto) {
		TWKFlowOfEvent event = new TWKFlowOfEvent();
		copyFoeStepContainer(event, dto);
		
		FOEExtensionDTO[] extensions = dto.getExtensions();
		if (extensions != null) {
			TWKFOEExtension[] extensions1 = new TWKFOEExtension[extensions.length];
			for (int i = 0; i < extensions1.length; i++)
				extensions1[i] = toFoeExtension(extensions[i]);
			event.setExtensions(extensions1);
		}
		
		event.setId(dto.getId());
		event.setName(dto.getName());
		
		FOETestingProcedureContainerDTO[] testingProcedureContainers = dto.getTestingProcedureContainers();
		if (testingProcedureContainers != null) {
			TWKFOETestingProcedureContainer[] containers = new TWKFOETestingProcedureContainer[testingProcedureContainers.length];
			for (int i = 0; i < containers.length; i++)
				containers[i] = toFoeTestingProcedureContainer(testingProcedureContainers[i]);
			event.setTestingProcedureContainers(containers);
		}
		
		return event;
	}
	
	/**
	 * An extension is itself a step container, so copyFoeStepContainer fills its steps, which can
	 * lead back here through toFoeStep for further extensions. Documentation is converted only
	 * when present.
	 */
	public static TWKFOEExtension toFoeExtension(FOEExtensionDTO dto) {
		TWKFOEExtension extension = new TWKFOEExtension();
		copyFoeStepContainer(extension, dto);
		extension.setId(dto.getId());
		
		if (dto.getDocumentation() != null)
			extension.setDocumentation(toDocumentation(dto.getDocumentation()));
		
		return extension;
	}
	
	/**
	 * Standalone wrapper around copyFoeStepContainer for a container that is neither flow, step
	 * nor extension.
	 */
	public static TWKFOEStepContainer toFoeStepContainer(FOEStepContainerDTO dto) {
		TWKFOEStepContainer container = new TWKFOEStepContainer();
		copyFoeStepContainer(container, dto);
		return container;
	}
	
	/**
	 * Shared by flows, extensions, steps and plain containers; a null steps array leaves the
	 * container's steps unset, otherwise each child goes through toFoeStep in order.
	 */
	private static void copyFoeStepContainer(TWKFOEStepContainer container, FOEStepContainerDTO dto) {
		FOEStepDTO[] steps = dto.getSteps();
		if (steps != null) {
			TWKFOEStep[] steps1 = new TWKFOEStep[steps.length];
			for (int i = 0; i < steps1.length; i++)
				steps1[i] = toFoeStep(steps[i]);
			container.setSteps(steps1);
		}
	}
	
	/**
	 * Child steps are converted first through copyFoeStepContainer, each by this same method, then
	 * extensions (which may hold further steps) and testing procedures. Example: a step with two
	 * children, one holding an extension with one step, makes four toFoeStep calls in total.
	 */
	public static TWKFOEStep toFoeStep(FOEStepDTO dto) {
		TWKFOEStep step = new TWKFOEStep();
		copyFoeStepContainer(step, dto);
		
		FOEExtensionDTO[] extensions = dto.getExtensions();
		if (extensions != null) {
			TWKFOEExtension[] extensions1 = new TWKFOEExtension[extensions.length];
			for (int i = 0; i < extensions1.length; i++)
				extensions1[i] = toFoeExtension(extensions[i]);
			step.setExtensions(extensions1);
		}
		
		FOETestingProcedureDTO[] testingProcedures = dto.getTestingProcedures();
		if (testingProcedures != null) {
			TWKFOETestingProcedure[] procedures = new TWKFOETestingProcedure[testingProcedures.length];
			for (int i = 0; i < procedures.length; i++)
				procedures[i] = toFoeTestingProcedure(testingProcedures[i]);
			step.setTestingProcedures(procedures);
		}
		
		step.setId(dto.getId());
		step.setType(dto.getType());
		
		if (dto.getDocumentation() != null)
			step.setDocumentation(toDocumentation(dto.getDocumentation()));
		
		return step;
	}
	
	/**
	 * Only the name is carried over.
	 */
	public static TWKFOETestingProcedureContainer toFoeTestingProcedureContainer(FOETestingProcedureContainerDTO dto) {
		TWKFOETestingProcedureContainer container = new TWKFOETestingProcedureContainer();
		container.setName(dto.getName());
		return container;
	}
	
	/**
	 * Expected result and procedure are optional; both are documentation text.
	 */
	public static TWKFOETestingProcedure toFoeTestingProcedure(FOETestingProcedureDTO dto) {
		// Name is copied as given; a missing expected result or procedure leaves that part unset.
		TWKFOETestingProcedure procedure = new TWKFOETestingProcedure();
		if (dto.getExpectedResult() != null)
			procedure.setExpectedResult(toDocumentation(dto.getExpectedResult()));
		procedure.setName(dto.getName());
		if (dto.getProcedure() != null)
			procedure.setProcedure(toDocumentation(dto.getProcedure()));
		return procedure;
	}
	
	/**
	 * Only documentation and references; references use the same runtime dispatch as shape
	 * details.
	 */
	public static TWKDiagramDetail toDiagramDetail(DiagramDetailDTO dto) {
		TWKDiagramDetail detail = new TWKDiagramDetail();
		if (dto.getDocumentation() != null)
			detail.setDocumentation(toDocumentation(dto.getDocumentation()));
		
		ReferenceDTO[] references = dto.getReferences();
		if (references != null) {
			int length = references.length;
			TWKReference[] references1 = new TWKReference[length];
			for (int i = 0; i < length; i++)
				references1[i] = toReference(references[i]);
			detail.setReferences(references1);
		}
		
		return detail;
	}
	
	/**
	 * Copies name, id, type and the two property arrays, converting documentation only when
	 * present.
	 */
	public static TWKCompositeDetail toCompositeDetail(CompositeDetailDTO dto) {
		TWKCompositeDetail detail = new TWKCompositeDetail();
		detail.setName(dto.getName());
		detail.setId(dto.getId());
		detail.setPropertyNames(dto.getPropertyNames());
		detail.setPropertyValues(dto.getPropertyValues());
		detail.setType(dto.getType());
		if (dto.getDocumentation() != null)
			detail.setDocumentation(toDocumentation(dto.getDocumentation()));
		return detail;
	}
	
	/**
	 * Copies subject and description.
	 */
	public static TWKPushMessage toPushMessage(PushMessageDTO dto) {
		TWKPushMessage message = new TWKPushMessage();
		message.setSubject(dto.getSubject());
		message.setDescription(dto.getDescription());
		return message;
	}
	
	/**
	 * Copies year, month, days and descriptions as given; no calendar checks are made.
	 */
	public static TWKHolidayMonth toHolidayMonth(HolidayMonthDTO dto) {
		TWKHolidayMonth month = new TWKHolidayMonth();
		month.setYear(dto.getYear());
		month.setMonth(dto.getMonth());
		month.setDaysOfMonth(dto.getDaysOfMonth());
		month.setDescriptions(dto.getDescriptions());
		return month;
	}
	
	/**
	 * Converts a rule's action cells and condition cells in order, each array only when non-null,
	 * then copies width and id and converts optional documentation.
	 */
	public static TWKDecisionTableRule toDecisionTableRule(DecisionTableRuleDTO dto) {
		TWKDecisionTableRule rule = new TWKDecisionTableRule();
		DecisionTableActionCellDTO[] actionCells = dto.getActionCells();
		if (actionCells != null) {
			int length = actionCells.length;
			TWKDecisionTableActionCell[] cells = new TWKDecisionTableActionCell[length];
			for (int i = 0; i < length; i++)
				cells[i] = toDecisionTableActionCell(actionCells[i]);
			rule.setActionCells(cells);
		}
		
		DecisionTableConditionCellDTO[] conditionCells = dto.getConditionCells();
		if (conditionCells != null) {
			int length = conditionCells.length;
			TWKDecisionTableConditionCell[] cells = new TWKDecisionTableConditionCell[length];
			for (int i = 0; i < length; i++)
				cells[i] = toDecisionTableConditionCell(conditionCells[i]);
			rule.setConditionCells(cells);
		}
		
		rule.setWidth(dto.getWidth());
		
		if (dto.getDocumentation() != null)
			rule.setDocumentation(toDocumentation(dto.getDocumentation()));
		
		rule.setId(dto.getId());
		return rule;
	}
	
	/**
	 * Copies value and id, converting documentation only when present.
	 */
	public static TWKDecisionTableCondition toDecisionTableCondition(DecisionTableConditionDTO dto) {
		TWKDecisionTableCondition condition = new TWKDecisionTableCondition();
		condition.setValue(dto.getValue());
		if (dto.getDocumentation() != null)
			condition.setDocumentation(toDocumentation(dto.getDocumentation()));
		condition.setId(dto.getId());
		return condition;
	}
	
	/**
	 * Shared cell fields go through copyDecisionTableCell; the cell's condition is converted to a
	 * new TWKDecisionTableCondition, so it is a separate object from any entry in the model's
	 * conditions array.
	 */
	public static TWKDecisionTableConditionCell toDecisionTableConditionCell(DecisionTableConditionCellDTO dto) {
		TWKDecisionTableConditionCell cell = new TWKDecisionTableConditionCell();
		copyDecisionTableCell(cell, dto);
		
		if (dto.getCondition() != null)
			cell.setCondition(toDecisionTableCondition(dto.getCondition()));
		return cell;
	}
	
	/**
	 * Fills value, optional documentation and id for the plain, condition and action cell
	 * converters.
	 */
	private static void copyDecisionTableCell(TWKDecisionTableCell cell, DecisionTableCellDTO dto) {
		cell.setValue(dto.getValue());

		if (dto.getDocumentation() != null)
			cell.setDocumentation(toDocumentation(dto.getDocumentation()));

		cell.setId(dto.getId());
	}
	
	/**
	 * Plain cell with only the shared cell fields.
	 */
	public static TWKDecisionTableCell toDecisionTableCell(DecisionTableCellDTO dto) {
		TWKDecisionTableCell cell = new TWKDecisionTableCell();
		copyDecisionTableCell(cell, dto);
		return cell;
	}
	
	/**
	 * Same pattern as toDecisionTableCondition: value, optional documentation, id.
	 */
	public static TWKDecisionTableAction toDecisionTableAction(DecisionTableActionDTO dto) {
		TWKDecisionTableAction action = new TWKDecisionTableAction();
		action.setValue(dto.getValue());
		if (dto.getDocumentation() != null)
			action.setDocumentation(toDocumentation(dto.getDocumentation()));
		action.setId(dto.getId());
		return action;
	}
	
	/**
	 * Like a condition cell but linking an action, which is converted to a fresh object on every
	 * call.
	 */
	public static TWKDecisionTableActionCell toDecisionTableActionCell(DecisionTableActionCellDTO dto) {
		TWKDecisionTableActionCell cell = new TWKDecisionTableActionCell();
		copyDecisionTableCell(cell, dto);
		if (dto.getAction() != null)
			cell.setAction(toDecisionTableAction(dto.getAction()));
		return cell;
	}
	
	/**
	 * Rebuilds rules, actions and conditions in order when present and copies font size and
	 * condition width. Because each cell converts its own condition or action, two cells pointing
	 * at one condition DTO yield two separate TWKDecisionTableCondition objects.
	 */
	public static TWKDecisionTableModel toDecisionTableModel(DecisionTableModelDTO dto) {
		TWKDecisionTableModel model = new TWKDecisionTableModel();
		DecisionTableRuleDTO[] rules = dto.getRules();
		if (rules != null) {
			int length = rules.length;
			TWKDecisionTableRule[] rules1 = new TWKDecisionTableRule[length];
			for (int i = 0; i < length; i++)
				rules1[i] = toDecisionTableRule(rules[i]);
			model.setRules(rules1);
		}
		
		model.setFontSize(dto.getFontSize());
		
		DecisionTableActionDTO[] actions = dto.getActions();
		if (actions != null) {
			int length = actions.length;
			TWKDecisionTableAction[] actions1 = new TWKDecisionTableAction[length];
			for (int i = 0; i < length; i++)
				actions1[i] = toDecisionTableAction(actions[i]);
			model.setActions(actions1);
		}
		
		DecisionTableConditionDTO[] conditions = dto.getConditions();
		if (conditions != null) {
			int length = conditions.length;
			TWKDecisionTableCondition[] conditions1 = new TWKDecisionTableCondition[length];
			for (int i = 0; i < length; i++)
				conditions1[i] = toDecisionTableCondition(conditions[i]);
			model.setConditions(conditions1);
		}
		
		model.setConditionWidth(dto.getConditionWidth());
		return model;
	}
	
	public static TWKSubDiagram toSubDiagram(SubDiagramDTO dto) {
		TWKSubDiagram diagram = new TWKSubDiagram();
		diagram.setType(dto.getType());
		diagram.setSelriTiaDiagramId(dto.getSelriTiaDiagramId());
		diagram.setName(dto.getName());
		diagram.setId(dto.getId());
		return diagram;
	}
	
	/**
	 * The notification header is required, as it is converted without a null check. All other
	 * parts are optional: each array is rebuilt in order, and the single documentation, procedure
	 * and flow of event are converted only when present.
	 */
	public static TWKNotificationDetail toNotificationDetail(NotificationDetailDTO dto) {
		TWKNotificationDetail detail = new TWKNotificationDetail();
		detail.setNotification(toNotification(dto.getNotification()));
		
		TopicContentDTO[] contents = dto.getContents();
		if (contents != null) {
			int length = contents.length;
			TWKTopicContent[] contents1 = new TWKTopicContent[length];
			for (int i = 0; i < length; i++)
				contents1[i] = toTopicContent(contents[i]);
			detail.setContents(contents1);
		}
		
		TopicReplyDTO[] replies = dto.getReplies();
		if (replies != null) {
			int length = replies.length;
			TWKTopicReply[] replys = new TWKTopicReply[length];
			for (int i = 0; i < length; i++)
				replys[i] = toTopicReply(replies[i]);
			detail.setReplies(replys);
		}
		
		DocumentationDTO documentation = dto.getDocumentation();
		if (documentation != null)
			detail.setDocumentation(toDocumentation(documentation));
		
		ReferenceDTO[] references = dto.getReferences();
		if (references != null) {
			int length = references.length;
			TWKReference[] references1 = new TWKReference[length];
			for (int i = 0; i < length; i++)
				references1[i] = toReference(references[i]);
			detail.setReferences(references1);
		}
		
		ProcedureDTO procedure = dto.getProcedure();
		if (procedure != null)
			detail.setProcedure(toProcedure(procedure));
		
		FlowOfEventDTO flowOfEvent = dto.getFlowOfEvent();
		if (flowOfEvent != null)
			detail.setFlowOfEvent(toFlowOfEvent(flowOfEvent));
		
		RequirementDTO[] requirements = dto.getRequirements();
		if (requirements != null) {
			int length = requirements.length;
			TWKRequirement[] requirements1 = new TWKRequirement[length];
			for (int i = 0; i < length; i++)
				requirements1[i] = toRequirement(requirements[i]);
			detail.setRequirements(requirements1);
		}
		
		CompositeDetailDTO[] compositeDetails = dto.getCompositeDetails();
		if (compositeDetails != null) {
			int length = compositeDetails.length;
			TWKCompositeDetail[] details = new TWKCompositeDetail[length];
			for (int i = 0; i < length; i++)
				details[i] = toCompositeDetail(compositeDetails[i]);
			detail.setCompositeDetails(details);
		}
		
		TaggedValueDTO[] taggedValues = dto.getTaggedValues();
		if (taggedValues != null) {
			int length = taggedValues.length;
			TWKTaggedValue[] values = new TWKTaggedValue[length];
			for (int i = 0; i < length; i++)
				values[i] = toTaggedValue(taggedValues[i]);
			detail.setTaggedValues(values);
		}
		
		return detail;
	}
	
	/**
	 * Runs the other way from the rest of the class: a server search history record becomes a
	 * client DTO, copying words and search time.
	 */
	public static SearchHistoryDTO toSearchHistoryDto(PmSearchHistory history){
		SearchHistoryDTO dto=new SearchHistoryDTO();
		dto.setWords(history.getWords());
		dto.setSearchAt(history.getSearchAt());
		return dto;
	}
	
	/**
	 * Copies search hit identifiers, subject and content, then builds the replies array.
	 */
	public static TWKSearchTopicResult toSearchTopicResult(SearchTopicResultDTO dto){
		TWKSearchTopicResult result = new TWKSearchTopicResult();
		result.setActionType(dto.getActionType());
		result.setDiagramId(dto.getDiagramId());
		result.setDiagramVpId(dto.getDiagramVpId());
		result.setWireframeStateId(dto.getWireframeStateId());
		result.setProjectTwId(dto.getProjectTwId());
		result.setTopicId(dto.getTopicId());
		result.setModelId(dto.getModelId());
		result.setCompositeId(dto.getCompositeId());
		result.setSubject(dto.getSubject());
		result.setContent(dto.getContent());
		
		// A null replies array becomes an empty array, never null: with no replies i stays 0 and a
		// zero-length array is set; with two replies both are converted in order.
		int i = 0;
		if(dto.getReplies() != null)
			i = dto.getReplies().length;
		TWKSearchReplyResult[] results = new TWKSearchReplyResult[i];
		for(int j=0; j<i; j++){
			results[j] = toSearchReplyResult(dto.getReplies()[j]);
		}
		result.setReplies(results);
		return result;
	}
	
	/**
	 * Keeps only content and post time.
	 */
	private static TWKSearchReplyResult toSearchReplyResult(SearchReplyResultDTO dto) {
		TWKSearchReplyResult result = new TWKSearchReplyResult();
		result.setContent(dto.getContent());
		result.setPostAt(dto.getPostAt());
		return result;
	}

	/**
	 * Copies words and search time from the DTO.
	 */
	public static TWKSearchHistory toSearchHistory(SearchHistoryDTO dto){
		TWKSearchHistory history = new TWKSearchHistory();
		history.setWords(dto.getWords());
		history.setSearchAt(dto.getSearchAt());
		return history;
	}
}
