package app.task;

import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.server.model.TWFileInfoCriteria;
import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmAttachmentDAO;
import com.vp.vpserver.server.model.TmBucketFile;
import com.vp.vpserver.server.model.TmBucketFileCriteria;
import com.vp.vpserver.server.model.TmBucketFileDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;

import core.io.FileCopier;
import v.AppLog.ErrorLogger;
import common.util.FileHasher;

/**
 * Collects attachments for a task from uploaded paths, bucket files and linked teamwork files, and
 * keeps the files it copied so callers can remove them afterwards.
 */
class AttachmentUpdate implements AttachmentSync {

	final TaskService owner;
	final String[] filePaths;
	final String[] fileNames;
	final String[] mimeTypes;
	final String[] diagramIds;
	final String projectId;
	final String[] stateIds;
	final Integer[] boundXs;
	final Integer[] boundYs;
	final Integer[] boundWidths;
	final Integer[] boundHeights;
	final String[] twFileIds;
	final int[] bucketFileIds;
	final String teamworkPath;
	final HttpServletRequest request;
	final ServletContext servletContext;

	private List<TmAttachment> attachments;
	private List<File> tempFiles;
	private List<File> uploadedFiles;
	private TmBucketFile[] bucketFiles;

	private boolean changed;

	AttachmentUpdate(TaskService owner, String[] filePaths, String[] fileNames, String[] mimeTypes, String[] diagramIds, String projectId, String[] stateIds,
			Integer[] boundXs, Integer[] boundYs, Integer[] boundWidths, Integer[] boundHeights, String[] twFileIds, int[] bucketFileIds, String teamworkPath,
			HttpServletRequest request, ServletContext servletContext) {
		super();
		this.owner = owner;
		this.filePaths = filePaths;
		this.fileNames = fileNames;
		this.mimeTypes = mimeTypes;
		this.diagramIds = diagramIds;
		this.projectId = projectId;
		this.stateIds = stateIds;
		this.boundXs = boundXs;
		this.boundYs = boundYs;
		this.boundWidths = boundWidths;
		this.boundHeights = boundHeights;
		this.twFileIds = twFileIds;
		this.bucketFileIds = bucketFileIds;
		this.teamworkPath = teamworkPath;
		this.request = request;
		this.servletContext = servletContext;
		// tempFiles is created once here, not per call, so deleteTempFiles works even if
		// applyAttachments never ran.
		tempFiles = new ArrayList<File>();
	}

	@Override
	public long applyAttachments(TmTask task, TmTaskStage activeStage, long modifiedDate) throws PersistentException {
		long indexSize = 0L;
		// These lists are reset on each call, so getAttachments reflects only the latest apply.
		uploadedFiles = new ArrayList<File>();
		attachments = new ArrayList<TmAttachment>();
		// fileNames and mimeTypes are indexed by i as well, so they must be at least as long as
		// filePaths.
		if (filePaths != null && filePaths.length > 0) {
			for (int i = 0; i < filePaths.length; i++) {
				String filePath = filePaths[i];
				File sourceFile = null;
				// A null path means an entry with no local file, such as a teamwork reference; it
				// gets no size, md5 or copy.
				if (filePath != null) {
					MemberTaskService service = new MemberTaskService(owner.clientHash.getUserInfoId(), owner.clientHash);
					sourceFile = service.getUploadedFile(filePath);
					uploadedFiles.add(sourceFile);
				}
				TmAttachment attachment = TmAttachmentDAO.createTmAttachment();
				attachment.setDeleted(false);
				attachment.setModifiedAt(modifiedDate);
				attachment.setName(fileNames[i]);
				if (sourceFile != null) {
					attachment.setSize(sourceFile.length());
					try {
						attachment.setMd5(FileHasher.md5(sourceFile));
					} catch (IOException e) {
						ErrorLogger.log(e);
					}
				}
				attachment.setMimeType(mimeTypes[i]);
				// When diagramIds covers index i, stateIds and all four bound arrays must cover it
				// too, or this throws.
				if (diagramIds != null && diagramIds.length > i) {
					attachment.setProjectId(projectId);
					attachment.setDiagramId(diagramIds[i]);
					attachment.setStateId(stateIds[i]);
					attachment.setBoundX(boundXs[i]);
					attachment.setBoundY(boundYs[i]);
					attachment.setBoundWidth(boundWidths[i]);
					attachment.setBoundHeight(boundHeights[i]);
				}
				if (twFileIds != null && twFileIds.length > i) {
					attachment.setTwFileId(twFileIds[i]);
					attachment.setProjectId(projectId);
				}
				if (sourceFile != null) {
					// The path must be assigned before getAttachmentFile can resolve the target of
					// the copy.
					TaskService.assignAttachmentPath(task, attachment);
					File attachmentFile = TaskService.getAttachmentFile(attachment.getFilePath());
					try {
						FileCopier.copy(sourceFile, attachmentFile);
					} catch (IOException e) {
						throw new PersistentException(e);
					}
					tempFiles.add(attachmentFile);
				} else {
					// set empty for teamwork attachment
					attachment.setFilePath("");
				}
				attachments.add(attachment);
			}
		}
		// The query is limited to the current user, so ids of other users' bucket files yield no
		// attachments.
		if (bucketFileIds != null && bucketFileIds.length > 0) {
			TmBucketFileCriteria criteria = new TmBucketFileCriteria();
			criteria.userInfoId.eq(owner.clientHash.getUserInfoId());
			criteria.Id.in(bucketFileIds);
			bucketFiles = criteria.listTmBucketFile();
			for (TmBucketFile file : bucketFiles) {
				TmAttachment attachment = TmAttachmentDAO.createTmAttachment();
				attachment.setDeleted(false);
				attachment.setModifiedAt(modifiedDate);
				attachment.setName(file.getName());
				attachment.setSize(file.getSize());
				// Every bucket file is stored with the PNG mime type, whatever its name.
				attachment.setMimeType("image/png");
				TaskService.assignAttachmentPath(task, attachment);
				File attachmentFile = TaskService.getAttachmentFile(attachment.getFilePath());
				MemberTaskService service = new MemberTaskService(owner.clientHash.getUserInfoId(), owner.clientHash);
				File sourceFile = service.getBucketFile(file);
				try {
					FileCopier.copy(sourceFile, attachmentFile);
				} catch (IOException e) {
					throw new PersistentException(e);
				}
				try {
					attachment.setMd5(FileHasher.md5(attachmentFile));
				} catch (IOException e) {
					ErrorLogger.log(e);
				}
				tempFiles.add(attachmentFile);
				attachments.add(attachment);
			}
		}

		for (TmAttachment attachment : attachments) {
			task.attachments.add(attachment);
			activeStage.attachments.add(attachment);
			// Each attachment adds its size plus 2 KB to the index size; a 10,000-byte file adds
			// 12,048.
			indexSize += attachment.getSize() + 2 * 1024L;
		}

		boolean attachmentChanged = false;

		// remove old teamwork files
		Map<String, TmAttachment> deletableAttachments = new HashMap<String, TmAttachment>();
		// Iterates a copy so entries can be removed from the stage while looping.
		for (TmAttachment attachment : activeStage.attachments.toArray()) {
			// Teamwork attachments on the stage but not on the task are candidates for removal,
			// keyed "projectId/twFileId"; a later link with the same key keeps them.
			if (task.attachments.contains(attachment) == false && attachment.getTwFileId() != null) {
				deletableAttachments.put(attachment.getProjectId() + '/' + attachment.getTwFileId(), attachment);
				activeStage.attachments.remove(attachment);
				attachmentChanged = true;
			}
		}

		// Starts as an empty array so the link check below works when no teamwork path is given.
		String[][] links = new ArrayList<String[]>().toArray(new String[0][]);
		if (teamworkPath != null && teamworkPath.trim().length() > 0 && request != null) {
			links = FileLinkParser.extractFileLinks(request.getServerName(), request.getServerPort(), teamworkPath);
		}

		// Any link at all marks the attachments as changed, even if every one was already present.
		if (links != null && links.length > 0) {
			attachmentChanged = true;
			long untilDate = System.currentTimeMillis();
			for (String[] link : links) {
				String projectId = link[0];
				String twId = link[1];
				try {
					// Removing the key here means a still-linked attachment is kept rather than
					// deleted below.
					TmAttachment teamworkAttachment = deletableAttachments.remove(projectId + '/' + twId);
					if (teamworkAttachment == null) {
						// add new teamwork files
						TWFileInfoCriteria teamworkFileCriteria = new TWFileInfoCriteria();
						teamworkFileCriteria.TwId.eq(twId);
						teamworkFileCriteria.createAlias("tWProject", "p", JoinType.LEFT_OUTER_JOIN);
						teamworkFileCriteria.createAlias("tWBranch", "b", JoinType.LEFT_OUTER_JOIN);
						teamworkFileCriteria.add(Restrictions.or(Restrictions.eq("p.TwId", projectId), Restrictions.eq("b.TwId", projectId)));
						teamworkFileCriteria
								.setProjection(Projections.projectionList().add(Projections.property("CurrentName")).add(Projections.property("CurrentSize"))
										.add(Projections.property("CurrentChecksum")));
						Object[] fileArray = (Object[]) teamworkFileCriteria.uniqueResult();
						String name = null;
						long size = 0L;
						String md5 = null;
						// With no matching file, the attachment is still created with an empty
						// name and mime type and size 0.
						if (fileArray != null) {
							name = (String) fileArray[0];
							size = ((Number) fileArray[1]).longValue();
							md5 = (String) fileArray[2];
						}
						teamworkAttachment = TmAttachmentDAO.createTmAttachment();
						teamworkAttachment.setModifiedAt(untilDate);
						teamworkAttachment.setDeleted(false);
						teamworkAttachment.setName(name == null ? "" : name);
						teamworkAttachment.setMimeType(name == null ? "" : servletContext.getMimeType(name));
						teamworkAttachment.setSize(size);
						teamworkAttachment.setMd5(md5);
						teamworkAttachment.setProjectId(projectId);
						teamworkAttachment.setTwFileId(twId);
						teamworkAttachment.setFilePath("");
						// New teamwork attachments add only the 2 KB overhead, not their file
						// size.
						indexSize += 2 * 1024L;
					}
					activeStage.attachments.add(teamworkAttachment);
				} catch (PersistentException e) {
					ErrorLogger.log(e);
				}
			}
		}
		changed = attachmentChanged;

		// remove unlinked teamwork files
		for (TmAttachment attachment : deletableAttachments.values()) {
			indexSize -= 2 * 1024L;
			try {
				TmAttachmentDAO.delete(attachment);
			} catch (PersistentException e) {
				ErrorLogger.log(e);
			}
			activeStage.attachments.remove(attachment);
		}
		return indexSize;
	}

	@Override
	public List<TmAttachment> getAttachments() {
		return attachments;
	}

	@Override
	public void validate() throws PersistentException, TaskManagementException {
		// Every non-null id must match a teamwork file in projectId that is not flagged deleted,
		// or the whole update is rejected.
		if (twFileIds != null)
			for (String twFileId : twFileIds) {
				if (twFileId != null) {
					TWFileInfoCriteria teamworkFileCriteria = new TWFileInfoCriteria();
					teamworkFileCriteria.TwId.eq(twFileId);
					teamworkFileCriteria.createAlias("tWProject", "p", JoinType.LEFT_OUTER_JOIN);
					teamworkFileCriteria.createAlias("tWBranch", "b", JoinType.LEFT_OUTER_JOIN);
					teamworkFileCriteria.add(Restrictions.or(Restrictions.eq("p.TwId", projectId), Restrictions.eq("b.TwId", projectId)));
					teamworkFileCriteria.add(Restrictions.or(Restrictions.isNull("Deleted"), Restrictions.eq("Deleted", false)));
					if (teamworkFileCriteria.uniqueTWFileInfo() == null) {
						// file not found
						throw new TaskManagementException("Teamwork file not found or deleted.");
					}
				}
			}
	}

	@Override
	public boolean hasAttachments() {
		// Teamwork ids and links are not counted here; only uploads and bucket files are.
		if (filePaths != null && filePaths.length > 0)
			return true;
		if (bucketFileIds != null && bucketFileIds.length > 0)
			return true;
		return false;
	}

	@Override
	public void deleteTempFiles() {
		for (File f : tempFiles) {
			f.delete();
		}
	}

	@Override
	public void deleteBucketFiles() throws PersistentException {
		// bucketFiles stays null until applyAttachments has loaded them, so nothing is deleted
		// before that.
		if (bucketFiles != null)
			for (TmBucketFile f : bucketFiles) {
				MemberTaskService service = new MemberTaskService(owner.clientHash.getUserInfoId(), owner.clientHash);
				File file = service.getBucketFile(f);
				TmBucketFileDAO.delete(f);
				// The record is deleted before the file, and the file only if it still exists.
				if (file.exists())
					file.delete();
			}
	}

	@Override
	public void deleteUploadedFiles() throws PersistentException {
		if (uploadedFiles != null)
			for (File f : uploadedFiles) {
				f.delete();
			}
	}

	@Override
	public boolean isChanged() {
		return changed;
	}
}
