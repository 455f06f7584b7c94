/*
 * Builds a .vux export file holding a project's statuses, members, sprints, use cases, user
 * stories and their linked records, and returns it with a checksum. exportProject decides whether
 * a new export is needed, deletes older export files for the same id, and calls fillExport.
 * fillExport runs one criteria query per record kind and writes each result into an ExportDocument
 * section, between the document's begin and close calls. The field branchIndexById is filled by
 * buildBranches and read by buildUseCases and buildUserStories, so branches must be built first. A
 * userNames map starts with the project members and is extended by resolveUserName while fillLogs
 * writes log rows.
 */
package app.export;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxReference;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryCriteria;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagCriteria;
import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxTaggedValueCriteria;
import com.vp.vpserver.server.model.UxTaggedValueEnumType;
import com.vp.vpserver.server.model.UxTaggedValueEnumTypeCriteria;
import com.vp.vpserver.server.model.UxTaggedValueEnumValue;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementCriteria;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.UxUserStoryConversationCriteria;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.UxUserStoryLog;
import com.vp.vpserver.server.model.UxUserStoryLogMember;
import com.vp.vpserver.server.model.UxUserStoryLogTag;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.server.uexceler.rest.UeXcelerClient;
import com.vp.vpserver.server.uexceler.rest.UserStoryResource;
import com.vp.vpserver.shared.uexceler.UxMemberDTO;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.InternalServerErrorException;

import org.hibernate.NullPrecedence;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;

import app.file.ModelSyncService;
import app.org.FileUtils2;
import app.project.MergeSource;
import app.project.ProjectLookup;

import v.AppLog.ErrorLogger;
import common.vux.BranchRow;
import common.vux.ConfirmationStep;
import common.vux.Follower;
import common.vux.MemberRow;
import common.vux.ExportDocument;
import common.vux.DocumentInfo;
import common.vux.ReferenceItem;
import common.vux.SprintItem;
import common.vux.SprintMemberItem;
import common.vux.SprintMemberStoryItem;
import common.vux.TagItem;
import common.vux.TaggedValueItem;
import common.vux.EnumTypeItem;
import common.vux.EnumValueItem;
import common.vux.DocumentUtil;
import common.vux.UseCaseItem;
import common.vux.UseCaseStatementItem;
import core.model.UserStoryItem;
import common.vux.ConfirmationItem;
import common.vux.ConversationItem;
import common.vux.EstimationItem;
import common.vux.StoryLogRow;
import common.vux.LogMemberRow;
import common.vux.LogTagRow;
import common.vux.StatusItem;
import common.vux.UserStoryTagItem;
import common.info.AppInfo;

/** The Class UexcelerExporter. */
public class UexcelerExporter {

	/** The branch index by id. */
	private Map<String, Integer> branchIndexById = new HashMap<String, Integer>();

	/**
	 * Export project.
	 *
	 * @param twId
	 *            the tw id
	 * @param modifiedAt
	 *            the modified at
	 * @param scrum
	 *            the scrum
	 * @return the import source
	 * @throws PersistentException
	 *             the persistent exception
	 */
	public ImportSource exportProject(String twId, long modifiedAt, boolean scrum) throws PersistentException {
		// The lookup is made with its second argument false. A missing target ends the call with a
		// JAX-RS InternalServerErrorException, while a null return from this method means no new
		// export is offered.
		MergeSource targetSource = ProjectLookup.findTarget(twId, false);

		if (targetSource == null) {
			throw new InternalServerErrorException("Project " + twId + " not found.");
		}

		TWProject project = targetSource.getParentProject();
		boolean accept = false;
		// The scrum flag chooses which project switch must be on: getScrum for a scrum export,
		// getUeXceler otherwise.
		if (scrum) {
			accept = project.getScrum();
		} else {
			accept = project.getUeXceler();
		}
		// An export is produced only when that switch is true and the stored modification time is
		// strictly later than the caller's modifiedAt. For example, caller 1700 and project 1700
		// gives null, and caller 1600 and project 1700 continues, so an equal or older time tells
		// the caller its copy is current.
		if (accept && project.getUexcelerModifiedAt() > modifiedAt) {
			File vuxDir = ModelSyncService.getVuxDir(project.getProjectDir());

			// twId becomes part of the file names below and the prefix used to delete files, so an
			// id rejected by isUnsafePath returns null before any file is created or removed.
			if (FileUtils2.isUnsafePath(twId)) {
				// unsafe path
				return null;
			}

			// The name joins twId, a fixed tag and the project modification time, with _scrum
			// added for scrum exports. For example, id P1 at time 1700 gives P1_<tag>_1700.vux.
			// Because the time is in the name, a newer modification yields a new name that does
			// not exist yet, and the exists check below then rebuilds the export.
			String fileName = twId + "_" + "20161109" + "_"
					+ String.valueOf(project.getUexcelerModifiedAt());

			if (scrum) {
				fileName += "_scrum";
			}

			File file = new File(vuxDir, fileName + ".vux");
			File checksumFile = new File(vuxDir, fileName + ".vux.checksum");
			String checksum = null;
			// Three cases follow. With no file under the current name, the export is built. With
			// the file present but no checksum file, the checksum is recomputed. With both
			// present, the stored checksum is read.
			if (!file.exists()) {
				// remove any other project vux file
				// remove old file
				File files[] = vuxDir.listFiles();
				// listFiles returns null when the directory cannot be listed, and cleanup is then
				// skipped. Any .vux or .vux.checksum file starting with twId and an underscore is
				// deleted, which includes the export of the other kind, scrum or not, since both
				// share the prefix. Delete results are not checked.
				if (files != null) {
					for (File f : files) {
						if (f.getName().startsWith(twId + "_")) {
							if (f.getName().toLowerCase().endsWith(".vux")
									|| f.getName().toLowerCase().endsWith(".vux.checksum")) {
								f.delete();
							}
						}
					}
				}

				// written becomes true only after both fillExport and the checksum side file
				// succeed. The finally block reads it to decide whether to keep the files.
				ExportDocument doc = ExportDocument.create(file);
				boolean written = false;
				try {
					fillExport(doc, project.getTwId(), twId, project.getLastUserStoryUserIdValue(),
							project.getUexcelerModifiedAt(), project.getUxUseCaseStatement(), scrum);
					// The checksum is the document content after filling, written to a side file
					// so later calls can return it without reopening the export; if filling or
					// writing fails the error is logged, the incomplete files are deleted and the
					// result carries a null checksum.
					checksum = doc.getContent();
					// The content string is written as it is, with no line terminator. The third
					// branch reads it back with readLine.
					PrintWriter pw = new PrintWriter(new FileWriter(checksumFile));
					try {
						pw.write(checksum);
					} finally {
						pw.close();
					}
					written = true;
				} catch (SQLException e) {
					ErrorLogger.log(e);
				} catch (IOException e) {
					ErrorLogger.log(e);
				} finally {
					// dispose runs on every path, after fillExport has already closed the document
					// in its own finally. A PersistentException from fillExport is not caught
					// here. It reaches the caller only after this block has deleted both files.
					doc.dispose();
					if (!written) {
						checksum = null;
						file.delete();
						checksumFile.delete();
					}
				}
			} else if (!checksumFile.exists()) {
				// The export exists but its checksum file does not, so the checksum is recomputed
				// from the existing document and saved; the document is disposed afterwards.
				ExportDocument doc = ExportDocument.open(file);
				try {
					checksum = doc.getContent();
					PrintWriter pw = new PrintWriter(new FileWriter(checksumFile));
					try {
						pw.write(checksum);
					} finally {
						pw.close();
					}
				} catch (SQLException e) {
					// Errors are only logged. If getContent failed, checksum stays null. If only
					// writing the side file failed, checksum keeps its computed value. Either way
					// the existing export file is returned.
					ErrorLogger.log(e);
				} catch (IOException e) {
					ErrorLogger.log(e);
				} finally {
					doc.dispose();
				}
			} else {
				try {
					// Only the first line of the side file is taken as the checksum. An empty file
					// makes readLine return null, and a read error leaves checksum null, but the
					// export file is still returned.
					BufferedReader br = new BufferedReader(new FileReader(checksumFile));
					try {
						checksum = br.readLine();
					} finally {
						br.close();
					}
				} catch (IOException e) {
					ErrorLogger.log(e);
				}
			}
			// In this branch the result always points at the export file for the current
			// modification time, and its checksum may be null.
			return new ImportSource(file, checksum);
		}
		return null;
	}

	/**
	 * Fill export.
	 *
	 * @param doc
	 *            the doc
	 * @param projectTwId
	 *            the project tw id
	 * @param exportTwId
	 *            the export tw id
	 * @param lastUserStoryUserIdValue
	 *            the last user story user id value
	 * @param uexcelerModifiedAt
	 *            the uexceler modified at
	 * @param uxUseCaseStatement
	 *            the ux use case statement
	 * @param scrum
	 *            the scrum
	 * @throws SQLException
	 *             the SQL exception
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private void fillExport(ExportDocument doc, String projectTwId, String exportTwId, long lastUserStoryUserIdValue,
			long uexcelerModifiedAt, boolean uxUseCaseStatement, boolean scrum)
					throws SQLException, PersistentException {
		// perform required initialization
		DocumentUtil.prepare(doc);
		// begin export
		doc.begin();
		// All sections are written between begin and close. The finally closes the document
		// however the body exits, and exportProject disposes it afterwards.
		try {

			// store basic info
			doc.setInfo(new DocumentInfo(exportTwId, "20161109", null, "20260622", AppInfo.VERSION,
					lastUserStoryUserIdValue, uexcelerModifiedAt, uxUseCaseStatement));

			// store statuses
			StatusItem statuses[] = buildStatuses(projectTwId);
			doc.statuses().setItems(statuses);

			// userNames maps ids to display names. It is filled from the project members here and
			// passed to fillLogs, where resolveUserName adds any id it has not seen.
			HashMap<Integer, String> userNames = new HashMap<Integer, String>();

			// store members
			MemberRow members[] = buildMembers(projectTwId);
			// Each member name is stored under the row's key.
			for (MemberRow mem : members) {
				userNames.put(mem.key(), mem.getName());
			}

			// build estimation members
			ArrayList<Integer> estimationUserInfoIds = new ArrayList<Integer>();

			// build estimations
			EstimationItem estimations[] = buildEstimations(projectTwId);
			// Estimations can name users missing from the member list. Each such id is collected
			// once: nulls, ids already in userNames and ids already collected are skipped, so the
			// list holds no duplicates.
			for (EstimationItem est : estimations) {
				Integer userInfoId = est.getUserInfoId();
				if (userInfoId != null && !userNames.containsKey(userInfoId) && !estimationUserInfoIds.contains(userInfoId)) {
					estimationUserInfoIds.add(userInfoId);
				}
			}

			// parse sprint members
			List<SprintMemberItem> sprintMemberItems = new ArrayList<SprintMemberItem>();
			// store sprints
			fillSprints(doc, projectTwId, sprintMemberItems);

			// fillSprints has just added one SprintMemberItem per sprint member of every sprint,
			// so this loop must follow it. It adds sprint users not yet known to the same list of
			// extra ids.
			for (SprintMemberItem sprintMemberItem : sprintMemberItems) {
				Integer userInfoId = sprintMemberItem.getUserInfoId();
				if (userInfoId != null && !userNames.containsKey(userInfoId) && !estimationUserInfoIds.contains(userInfoId)) {
					estimationUserInfoIds.add(userInfoId);
				}
			}

			// Extra users become additional member rows so their names and photos are in the
			// export. When VPUserInfoDAO finds no user, the row gets an empty name and
			// modification time 0. The key is set directly to the user info id instead of from
			// key(). These names are not added to userNames, so fillLogs loads them again through
			// the DAO if it needs them.
			if (!estimationUserInfoIds.isEmpty()) {
				ArrayList<MemberRow> ara = new ArrayList<MemberRow>(Arrays.asList(members));
				for (Integer userInfoId : estimationUserInfoIds) {
					VPUserInfo vpUser = VPUserInfoDAO.loadByUserInfoId(userInfoId.intValue());
					MemberRow m = new MemberRow();
					m.setUserInfoId(userInfoId);

					if (vpUser != null) {
						m.setName(vpUser.getName());
						m.setModifiedAt(vpUser.getModifiedAt());
					} else {
						m.setName("");
						m.setModifiedAt(0);
					}

					m.setKey(userInfoId);

					// get photo
					try {
						// A failed photo fetch is logged and the row is kept without a photo.
						m.setPhoto(UeXcelerClient.getMemberPhoto(userInfoId, 72));
					} catch (IOException e) {
						ErrorLogger.log(e);
					}

					ara.add(m);
				}
				// The array is rebuilt with the original rows first, then the extra rows in the
				// order they were collected. For example, 3 project members and 2 extra ids give 5
				// rows.
				members = ara.toArray(new MemberRow[ara.size()]);
			}

			// Members are written only after sprints, because the extra rows depend on the sprint
			// members gathered by fillSprints.
			doc.members().setItems(members);

			// store branches
			BranchRow branches[] = buildBranches(projectTwId);
			// Building branches fills branchIndexById, which buildUseCases and buildUserStories
			// read below, so this call must stay before them.
			doc.branches().setItems(branches);

			// store tags
			TagItem tags[] = buildTags(projectTwId);
			doc.tags().setItems(tags);

			// Enum types and enum values each run their own query over the project's enum types.
			EnumTypeItem enumTypes[] = buildEnumTypes(projectTwId);
			doc.enumTypes().setItems(enumTypes);

			EnumValueItem enumValues[] = buildEnumValues(projectTwId);
			doc.enumValues().setItems(enumValues);

			// store use case statements
			UseCaseStatementItem useCaseStatements[] = buildUseCaseStatements(projectTwId);
			// Statements are written before use cases and user stories. Only this order is shown,
			// and no dependency between them is visible here.
			doc.useCaseStatements().setItems(useCaseStatements);

			// store use cases
			UseCaseItem useCases[] = buildUseCases(projectTwId);
			doc.useCases().setItems(useCases);

			// store user stories
			UserStoryItem userStories[] = buildUserStories(projectTwId);
			// Stories, followers, tags, estimations, logs, references and tagged values each
			// re-query the stories through listUserStories, so each builder issues its own query.
			doc.userStories().setItems(userStories);

			// store followers
			Follower followers[] = buildFollowers(projectTwId);
			// Followers, user story tags, estimations, sprint members and log links go through
			// setLinks. Most other sections go through setItems.
			doc.followers().setLinks(followers);

			// store conversations
			ConversationItem conversations[] = buildConversations(projectTwId);
			doc.conversations().setItems(conversations);

			// store confirmations
			ConfirmationItem confirmations[] = buildConfirmations(projectTwId);
			doc.confirmations().setItems(confirmations);

			// store confirmation steps
			ConfirmationStep confirmationSteps[] = buildConfirmationSteps(projectTwId);
			doc.confirmationSteps().setItems(confirmationSteps);

			// store user story tags
			UserStoryTagItem userStoryTags[] = buildUserStoryTags(projectTwId);
			doc.userStoryTags().setLinks(userStoryTags);

			// store estimations
			doc.estimations().setLinks(estimations);

			// store logs
			fillLogs(doc, projectTwId, userNames);

			// store references
			ReferenceItem references[] = buildReferences(projectTwId);
			doc.references().setItems(references);

			// store tagged values
			TaggedValueItem taggedValues[] = buildTaggedValues(projectTwId);
			doc.taggedValues().setItems(taggedValues);

			// For a scrum export, a ScrumSchemaCreator built with this exporter is set as the
			// document listener. It is the last step before the finally closes the document.
			if (scrum) {
				ScrumSchemaCreator schemaCreator = new ScrumSchemaCreator(this);
				doc.setListener(schemaCreator);
			}

		} finally {
			doc.close();
		}
	}

	/**
	 * Builds the statuses.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the status item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private StatusItem[] buildStatuses(String projectTwId) throws PersistentException {

		// Statuses are read in ascending projectListIndex order, so the array follows the
		// project's status list.
		List<StatusItem> statuses = new ArrayList<StatusItem>();
		UxUserStoryStatusCriteria usCriteria = new UxUserStoryStatusCriteria();
		usCriteria.twProjectId.eq(projectTwId);
		usCriteria.projectListIndex.order(true);
		for (UxUserStoryStatus status : usCriteria.listUxUserStoryStatus()) {
			StatusItem statusItem = new StatusItem();
			statusItem.setAllConfirmationsCompleted(status.getAllConfirmationsCompleted());
			// Color.decode parses the stored color strings. A missing foreground falls back to
			// black, while the background is decoded as stored.
			statusItem.setBgColor(Color.decode(status.getBgColor()));
			statusItem.setDescription(status.getDescription());
			statusItem.setFgColor(Color.decode((status.getFgColor() == null ? "#000000" : status.getFgColor())));
			statusItem.setStatusId(status.getStatusId());
			statusItem.setProjectListIndex(status.getProjectListIndex());
			statusItem.setName(status.getName());
			statusItem.setReadOnly(status.getReadOnly());
			statusItem.setReadOnlyExceptConfirmations(status.getReadOnlyExceptConfirmations());
			// key() is computed from the fields set above, so setKey has to come after them. The
			// other builders follow the same pattern.
			statusItem.setKey(statusItem.key());
			statuses.add(statusItem);
		}

		return statuses.toArray(new StatusItem[statuses.size()]);
	}

	/**
	 * Builds the enum types.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the enum type item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private EnumTypeItem[] buildEnumTypes(String projectTwId) throws PersistentException {
		List<EnumTypeItem> enumTypes = new ArrayList<EnumTypeItem>();
		UxTaggedValueEnumTypeCriteria etCriteria = new UxTaggedValueEnumTypeCriteria();
		etCriteria.twProjectId.eq(projectTwId);
		for (UxTaggedValueEnumType enumType : etCriteria.listUxTaggedValueEnumType()) {
			EnumTypeItem enumTypeItem = new EnumTypeItem();
			enumTypeItem.setEnumId(enumType.getEnumId());
			enumTypeItem.setName(enumType.getName());
			enumTypeItem.setModelId(enumType.getModelId());
			enumTypeItem.setKey(enumTypeItem.key());
			enumTypes.add(enumTypeItem);
		}
		return enumTypes.toArray(new EnumTypeItem[enumTypes.size()]);
	}

	/**
	 * Builds the enum values.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the enum value item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private EnumValueItem[] buildEnumValues(String projectTwId) throws PersistentException {
		List<EnumValueItem> enumValues = new ArrayList<EnumValueItem>();
		UxTaggedValueEnumTypeCriteria etCriteria = new UxTaggedValueEnumTypeCriteria();
		etCriteria.twProjectId.eq(projectTwId);
		// sortIndex is not reset per type. It numbers values across all enum types: two types with
		// 2 and 3 values give indexes 1 to 2 and 3 to 5. Within a type, values come from toArray
		// ordered by enumTypeListIndex.
		int sortIndex = 1;
		for (UxTaggedValueEnumType enumType : etCriteria.listUxTaggedValueEnumType()) {
			for (UxTaggedValueEnumValue enumValue : enumType.enumValues
					.toArray("enumTypeListIndex")) {
				EnumValueItem enumValueItem = new EnumValueItem();
				enumValueItem.setEnumId(enumType.getEnumId());
				enumValueItem.setEnumTypeListIndex(enumValue.getEnumTypeListIndex());
				enumValueItem.setValue(enumValue.getValue());
				enumValueItem.setSortIndex(sortIndex++);
				enumValues.add(enumValueItem);
			}
		}
		return enumValues.toArray(new EnumValueItem[enumValues.size()]);
	}

	/**
	 * Builds the members.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the member row[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private MemberRow[] buildMembers(String projectTwId) throws PersistentException {
		List<MemberRow> members = new ArrayList<MemberRow>();
		// Members come from ProjectResource.listMembersInternal rather than a criteria query. Each
		// row's key is computed once its id, name and modification time are set.
		for (UxMemberDTO m : ProjectResource.listMembersInternal(projectTwId)) {
			MemberRow mm = new MemberRow();
			mm.setUserInfoId(m.getUserInfoId());
			mm.setName(m.getName());
			mm.setModifiedAt(m.getModifiedAt());
			mm.setKey(mm.key());

			// get photo
			try {
				// A failed photo fetch is logged and the member row is kept without a photo.
				mm.setPhoto(UeXcelerClient.getMemberPhoto(m.getUserInfoId(), 72));
			} catch (IOException e) {
				ErrorLogger.log(e);
			}

			members.add(mm);
		}
		return members.toArray(new MemberRow[members.size()]);
	}

	/**
	 * Builds the tags.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the tag item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private TagItem[] buildTags(String projectTwId) throws PersistentException {
		List<TagItem> tags = new ArrayList<TagItem>();
		UxTagCriteria tagCriteria = new UxTagCriteria();
		tagCriteria.twProjectId.eq(projectTwId);

		for (UxTag t : tagCriteria.listUxTag()) {
			TagItem tt = new TagItem();
			tt.setTagId(t.getTagId());
			tt.setDescription(t.getDescription());
			// Both tag colors are decoded as stored, with no fallback as statuses have.
			tt.setBgColor(Color.decode(t.getBgColor()));
			tt.setFgColor(Color.decode(t.getFgColor()));
			tt.setName(t.getName());
			tt.setInactive(t.getInactive());
			tt.setModelId(t.getModelId());
			tt.setKey(tt.key());

			tags.add(tt);
		}
		return tags.toArray(new TagItem[tags.size()]);
	}

	/**
	 * Builds the branches.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the branch row[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private BranchRow[] buildBranches(String projectTwId) throws PersistentException {
		List<BranchRow> branches = new ArrayList<BranchRow>();
		TWBranchCriteria criteria = new TWBranchCriteria();
		criteria.createTWProjectCriteria().TwId.eq(projectTwId);
		// Only this project's branches with Delete false and BranchType 0 are listed.
		criteria.Delete.eq(false);
		criteria.BranchType.eq(0);

		TWBranch b[] = criteria.listTWBranch();
		// Indexes start at 1 in list order, so 3 branches get 1, 2 and 3. Each branch twId maps to
		// its index in branchIndexById. The map is an instance field and is not cleared here, so
		// entries from an earlier call on the same exporter stay.
		int index = 1;

		for (TWBranch branch : b) {
			BranchRow row = new BranchRow();
			row.setBranchName(branch.getBranchName());
			row.setTwId(branch.getTwId());
			row.setSortIndex(index);

			branchIndexById.put(branch.getTwId(), index);
			index++;
			branches.add(row);
		}

		return branches.toArray(new BranchRow[branches.size()]);
	}

	/**
	 * Builds the use cases.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the use case item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private UseCaseItem[] buildUseCases(String projectTwId) throws PersistentException {
		List<UseCaseItem> useCases = new ArrayList<UseCaseItem>();

		UxUseCaseCriteria criteria = new UxUseCaseCriteria();
		criteria.twProjectId.eq(projectTwId);
		criteria.deleted.eq(false);
		for (UxUseCase useCase : criteria.listUxUseCase()) {
			UseCaseItem item = new UseCaseItem();
			item.setDescription(useCase.getDescription());
			item.setModelId(useCase.getModelId());
			item.setUseCaseId(useCase.getUseCaseId());
			// A branch id with no entry in branchIndexById, such as a branch filtered out by
			// buildBranches, gives a null branch index.
			item.setBranchIndex(branchIndexById.get(useCase.getTwBranchId()));

			item.setName(useCase.getName());
			item.setKey(item.key());
			useCases.add(item);
		}

		return useCases.toArray(new UseCaseItem[useCases.size()]);
	}

	/**
	 * Builds the use case statements.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the use case statement item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private UseCaseStatementItem[] buildUseCaseStatements(String projectTwId) throws PersistentException {
		List<UseCaseStatementItem> statements = new ArrayList<UseCaseStatementItem>();

		UxUseCaseStatementCriteria criteria = new UxUseCaseStatementCriteria();
		criteria.twProjectId.eq(projectTwId);

		// Each statement keeps its use case id as a plain id. Its list index comes from the
		// uexceler list index column.
		for (UxUseCaseStatement s : criteria.listUxUseCaseStatement()) {
			UseCaseStatementItem item = new UseCaseStatementItem();
			item.setActor(s.getActor());
			item.setFunction(s.getFunction());
			item.setBusinessValue(s.getBusinessValue());
			item.setUseCaseId(s.getUseCaseId());
			item.setListIndex(s.getUexcelerListIndex());
			item.setUseCaseStatementId(s.getUseCaseStatementId());
			item.setModelId(s.getModelId());
			item.setKey(item.key());
			statements.add(item);
		}

		return statements.toArray(new UseCaseStatementItem[statements.size()]);
	}

	/**
	 * Builds the user stories.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the user story item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private UserStoryItem[] buildUserStories(String projectTwId) throws PersistentException {
		List<UserStoryItem> userStories = new ArrayList<UserStoryItem>();
		// toUserStoryRow is static and cannot see branchIndexById, so the branch index is added
		// here after mapping.
		for (UxUserStory userStory : listUserStories(projectTwId)) {
			UserStoryItem item = toUserStoryRow(userStory);
			item.setBranchIndex(branchIndexById.get(userStory.getTwBranchId()));
			userStories.add(item);
		}

		return userStories.toArray(new UserStoryItem[userStories.size()]);
	}

	/**
	 * Builds the followers.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the follower[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private Follower[] buildFollowers(String projectTwId) throws PersistentException {
		List<Follower> followers = new ArrayList<Follower>();
		// One Follower link is made per follower entry, so a story with 3 followers gives 3 links.
		for (UxUserStory userStory : listUserStories(projectTwId)) {
			for (UxFollower f : userStory.followers.toArray()) {
				Follower follower = new Follower();
				follower.setUserInfoId(f.getUserInfoId());
				follower.setUserStoryId(userStory.getUserStoryId());
				followers.add(follower);
			}
		}
		return followers.toArray(new Follower[followers.size()]);
	}

	/**
	 * To user story row.
	 *
	 * @param u
	 *            the u
	 * @return the user story item
	 * @throws PersistentException
	 *             the persistent exception
	 */
	public static UserStoryItem toUserStoryRow(UxUserStory u) throws PersistentException {
		// The mapper uses only the given story and the milestone lookup, not exporter state, so
		// other code can call it statically.
		UserStoryItem userStory = new UserStoryItem();
		userStory.setName(u.getName());
		userStory.setUserStoryId(u.getUserStoryId());
		userStory.setDescription(u.getDescription());
		userStory.setStatus((int) u.getStatus());

		userStory.setMilestoneId(u.getMilestoneId());
		// The milestone name is loaded only when an id is present and the milestone exists.
		// Otherwise only the id is stored.
		if (u.getMilestoneId() != null) {
			TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(u.getMilestoneId());
			if (milestone != null) {
				userStory.setMilestoneName(milestone.getName());
			}
		}

		userStory.setUseCaseListIndex(u.getUseCaseListIndex());
		// Nullable list indexes are copied only when present, so an absent value leaves the item's
		// own default in place. The statement and kanban indexes below work the same way.
		if (u.getSprintListIndex() != null) {
			userStory.setSprintListIndex(u.getSprintListIndex());
		}

		userStory.setCompletedAt(u.getCompletedAt());
		userStory.setModelId(u.getModelId());
		userStory.setUserId(u.getUserId());
		userStory.setUseCaseStatementId(u.getUseCaseStatementId());
		if (u.getUseCaseStatementListIndex() != null) {
			userStory.setUseCaseStatementListIndex(u.getUseCaseStatementListIndex());
		}

		// set use case id
		userStory.setUseCaseId(u.getUseCase() == null ? null : u.getUseCase().getUseCaseId());

		// set sprint id
		userStory.setSprintId(u.getSprint() == null ? null : u.getSprint().getSprintId());

		// set kanban status
		if (u.getKanbanStatusListIndex() != null) {
			userStory.setKanbanStatusListIndex(u.getKanbanStatusListIndex());
		}

		userStory.setKey(userStory.key());
		return userStory;
	}

	/**
	 * Builds the conversations.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the conversation item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private ConversationItem[] buildConversations(String projectTwId) throws PersistentException {
		List<ConversationItem> conversations = new ArrayList<ConversationItem>();

		UxUserStoryConversationCriteria userStoryConversationCriteria = new UxUserStoryConversationCriteria();
		// The conversation criteria is joined to its user story, so only conversations whose story
		// matches this project and has deleted false are listed.
		UxUserStoryCriteria userStoryCriteria = userStoryConversationCriteria.createUserStoryCriteria();
		userStoryCriteria.twProjectId.eq(projectTwId);
		userStoryCriteria.deleted.eq(false);

		for (UxUserStoryConversation c : userStoryConversationCriteria.listUxUserStoryConversation()) {
			ConversationItem item = new ConversationItem();
			item.setName(c.getName());
			item.setUserStoryListIndex(c.getUserStoryListIndex());
			item.setIndent(c.getIndent());
			item.setConversationId(c.getConversationId());
			item.setUserStoryId(c.getUserStory().getUserStoryId());
			item.setModelId(c.getModelId());
			item.setKey(item.key());
			conversations.add(item);
		}

		return conversations.toArray(new ConversationItem[conversations.size()]);
	}

	/**
	 * Builds the confirmations.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the confirmation item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private ConfirmationItem[] buildConfirmations(String projectTwId) throws PersistentException {
		List<ConfirmationItem> confirmations = new ArrayList<ConfirmationItem>();
		UxUserStoryConfirmationCriteria userStoryConfirmationCriteria = new UxUserStoryConfirmationCriteria();
		// The join to the story limits confirmations to this project's stories with deleted false.
		UxUserStoryCriteria userStoryCriteria = userStoryConfirmationCriteria.createUserStoryCriteria();
		userStoryCriteria.twProjectId.eq(projectTwId);
		userStoryCriteria.deleted.eq(false);

		for (UxUserStoryConfirmation c : userStoryConfirmationCriteria.listUxUserStoryConfirmation()) {
			ConfirmationItem item = new ConfirmationItem();
			item.setName(c.getName());
			item.setConfirmed(c.getConfirmed());
			item.setUserStoryListIndex(c.getUserStoryListIndex());
			item.setConfirmationId(c.getConfirmationId());
			item.setUserStoryId(c.getUserStory().getUserStoryId());
			item.setModelId(c.getModelId());
			item.setKey(item.key());

			confirmations.add(item);
		}

		return confirmations.toArray(new ConfirmationItem[confirmations.size()]);
	}

	/**
	 * Builds the confirmation steps.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the confirmation step[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private ConfirmationStep[] buildConfirmationSteps(String projectTwId) throws PersistentException {
		List<ConfirmationStep> confirmationSteps = new ArrayList<ConfirmationStep>();
		// This runs the same confirmation query as buildConfirmations, then walks each
		// confirmation's steps. Each step carries its confirmation id so it can be linked back.
		UxUserStoryConfirmationCriteria userStoryConfirmationCriteria = new UxUserStoryConfirmationCriteria();
		UxUserStoryCriteria userStoryCriteria = userStoryConfirmationCriteria.createUserStoryCriteria();
		userStoryCriteria.twProjectId.eq(projectTwId);
		userStoryCriteria.deleted.eq(false);

		for (UxUserStoryConfirmation c : userStoryConfirmationCriteria.listUxUserStoryConfirmation()) {
			for (UxConfirmationStep step : c.steps.toArray()) {
				ConfirmationStep item = new ConfirmationStep();
				item.setStep(step.getStep());
				item.setExpectedResult(step.getExpectedResult());
				item.setConfirmationListIndex(step.getConfirmationListIndex());
				item.setConfirmationId(c.getConfirmationId());
				item.setStepId(step.getStepId());
				item.setKey(item.key());

				confirmationSteps.add(item);
			}
		}

		return confirmationSteps.toArray(new ConfirmationStep[confirmationSteps.size()]);
	}

	/**
	 * Builds the user story tags.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the user story tag item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private UserStoryTagItem[] buildUserStoryTags(String projectTwId) throws PersistentException {
		List<UserStoryTagItem> userStoryTags = new ArrayList<UserStoryTagItem>();

		for (UxUserStory userStory : listUserStories(projectTwId)) {
			for (UxUserStoryTag t : userStory.tags.toArray()) {
				UserStoryTagItem item = new UserStoryTagItem();
				item.setTagId(t.getTagId());
				item.setUserStoryId(userStory.getUserStoryId());
				userStoryTags.add(item);
			}
		}

		return userStoryTags.toArray(new UserStoryTagItem[userStoryTags.size()]);
	}

	/**
	 * Builds the estimations.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the estimation item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private EstimationItem[] buildEstimations(String projectTwId) throws PersistentException {
		List<EstimationItem> estimations = new ArrayList<EstimationItem>();

		// The result goes back to fillExport, which first scans the user ids and only later stores
		// the estimations in the document.
		for (UxUserStory userStory : listUserStories(projectTwId)) {
			for (UxUserStoryEstimation e : userStory.estimations.toArray()) {
				EstimationItem item = new EstimationItem();
				item.setDays(e.getDays());
				item.setRemark(e.getRemark());
				item.setUserInfoId(e.getUserInfoId());
				item.setUserStoryId(userStory.getUserStoryId());
				estimations.add(item);
			}
		}

		return estimations.toArray(new EstimationItem[estimations.size()]);
	}

	/**
	 * Fill logs.
	 *
	 * @param doc
	 *            the doc
	 * @param projectTwId
	 *            the project tw id
	 * @param userNames
	 *            the user names
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private void fillLogs(ExportDocument doc, String projectTwId, HashMap<Integer, String> userNames)
			throws PersistentException {
		// Logs, log members and log tags are gathered in one pass over the stories and written as
		// three sections at the end.
		List<StoryLogRow> logs = new ArrayList<StoryLogRow>();
		List<LogMemberRow> members = new ArrayList<LogMemberRow>();
		List<LogTagRow> tags = new ArrayList<LogTagRow>();

		for (UxUserStory userStory : listUserStories(projectTwId)) {
			for (UxUserStoryLog s : userStory.logs.toArray()) {
				StoryLogRow item = new StoryLogRow();

				item.setLogBy(s.getLogBy());
				// resolveUserName may query the DAO and add to userNames, so each unknown id is
				// loaded at most once per export.
				item.setLogByName(this.resolveUserName(s.getLogBy(), userNames));

				item.setLogAt(s.getLogAt());
				item.setUseCaseStatementId(s.getUseCaseStatementId());
				item.setUseCaseId(s.getUseCaseId());
				item.setFromUseCaseId(s.getFromUseCaseId());
				item.setSprintId(s.getSprintId());
				item.setFromContent(s.getFromContent());
				item.setReferenceId(s.getReferenceId());
				// The optional reference and tagged-value types are copied only when non-null.
				if (s.getRefType() != null) {
					item.setRefType(s.getRefType());
				}

				item.setEstimation_user_info_id(s.getEstimationUserInfoId());
				// The null check is needed because resolveUserName unboxes the id whenever it is
				// not already cached.
				if (s.getEstimationUserInfoId() != null) {
					item.setEstimation_user_name(this.resolveUserName(s.getEstimationUserInfoId(), userNames));
				}

				item.setEstimation_from_user_info_id(s.getEstimationFromUserInfoId());
				if (s.getEstimationFromUserInfoId() != null) {
					item.setEstimation_from_user_name(this.resolveUserName(s.getEstimationFromUserInfoId(), userNames));
				}

				item.setEstimation_days(s.getEstimationDays());
				item.setEstimation_original_days(s.getEstimationOriginalDays());

				item.setRefContent(s.getRefContent());
				item.setFromContentId(s.getFromContentId());
				item.setContentId(s.getContentId());
				item.setRefContentId(s.getRefContentId());
				item.setType(s.getType());
				item.setContent(s.getContent());
				item.setUserStoryId(userStory.getUserStoryId());
				item.setId(s.getId());
				item.setKey(item.key());
				if (s.getTaggedValueType() != null) {
					item.setTaggedValueType(s.getTaggedValueType());
				}
				logs.add(item);

				// members
				for (UxUserStoryLogMember m : s.members.toArray()) {
					LogMemberRow mm = new LogMemberRow();
					mm.setUserInfoId(m.getUserInfoId());
					mm.setUserName(this.resolveUserName(m.getUserInfoId(), userNames));
					// Member and tag rows point to their log through s.getId(), the same id stored
					// by item.setId above.
					mm.setLogId(s.getId());
					members.add(mm);
				}

				// tags
				for (UxUserStoryLogTag t : s.tags.toArray()) {
					LogTagRow tt = new LogTagRow();
					tt.setTagId(t.getTagId());
					tt.setLogId(s.getId());
					tags.add(tt);
				}
			}
		}

		// store data into document
		doc.logs().setItems(logs.toArray(new StoryLogRow[logs.size()]));
		// Log members and log tags go in as links, while the log rows themselves go in as items.
		doc.logMembers().setLinks(members.toArray(new LogMemberRow[members.size()]));
		doc.logTags().setLinks(tags.toArray(new LogTagRow[tags.size()]));
	}

	/**
	 * Resolve user name.
	 *
	 * @param userId
	 *            the user id
	 * @param userNames
	 *            the user names
	 * @return the string
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private String resolveUserName(Integer userId, HashMap<Integer, String> userNames) throws PersistentException {
		// On a miss, the user is loaded through VPUserInfoDAO and the name is stored, or an empty
		// string when the user or its name is missing, so the DAO is asked once per id. For
		// example, id 7 unknown to the DAO gives "", and later calls return "" from the map.
		if (!userNames.containsKey(userId)) {
			String name = null;
			VPUserInfo vpUser = VPUserInfoDAO.loadByUserInfoId(userId.intValue());
			if (vpUser != null) {
				name = vpUser.getName();
			}
			if (name == null) {
				name = "";
			}
			userNames.put(userId, name);
			return name;
		}
		return userNames.get(userId);
	}

	/**
	 * Fill sprints.
	 *
	 * @param doc
	 *            the doc
	 * @param projectTwId
	 *            the project tw id
	 * @param sprintMemberItems
	 *            the sprint member items
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private void fillSprints(ExportDocument doc, String projectTwId, List<SprintMemberItem> sprintMemberItems)
			throws PersistentException {
		// For each sprint this builds a summary row with counts and story names, adds its members
		// to the caller's list, and gathers the members' story assignments. The three sections are
		// written after the loop.
		List<SprintItem> sprints = new ArrayList<SprintItem>();
		List<SprintMemberStoryItem> sprintMemberStories = new ArrayList<SprintMemberStoryItem>();
		UxSprintCriteria uxSprintCriteria = new UxSprintCriteria();
		uxSprintCriteria.twProjectId.eq(projectTwId);

		for (UxSprint sprint : uxSprintCriteria.listUxSprint()) {
			SprintItem item = new SprintItem();
			item.setName(sprint.getName());
			item.setSprintId(sprint.getSprintId());
			item.setStartDate(sprint.getStartDate());
			item.setFinishDate(sprint.getFinishDate());
			item.setStatus(sprint.getStatus());
			item.setModelId(sprint.getModelId());
			item.setKey(item.key());

			// get total stories
			{
				// The count uses the sprint's internal getId, not getSprintId, to match stories by
				// sprintId.
				UxUserStoryCriteria userStoryCriteria = UserStoryResource.createNonDeletedUserStoryCriteria();
				userStoryCriteria.sprintId.eq(sprint.getId());
				userStoryCriteria.setProjection(Projections.rowCount());
				// The rowCount projection returns a Number through uniqueResult, which is narrowed
				// to int.
				item.setStoryCount(((Number) userStoryCriteria.uniqueResult()).intValue());
			}

			// get total members
			item.setMemberCount(sprint.sprintMembers.size());

			{
				// find a list of user stories with lower order to show them
				// in datagrid
				UxUserStoryCriteria userStoryCriteria = UserStoryResource.createNonDeletedUserStoryCriteria();
				// Up to six names in ascending sprintListIndex order fill storyName1 to 6 in turn.
				// With 4 stories only names 1 to 4 are set, and 5 and 6 keep their defaults.
				userStoryCriteria.sprintId.eq(sprint.getId());
				userStoryCriteria.sprintListIndex.order(true);
				userStoryCriteria.setProjection(Projections.property("name"));
				userStoryCriteria.setMaxResults(6);

				List<String> shortNames = userStoryCriteria.list();

				if (shortNames.size() >= 1)
					item.setStoryName1(shortNames.get(0));
				if (shortNames.size() >= 2)
					item.setStoryName2(shortNames.get(1));
				if (shortNames.size() >= 3)
					item.setStoryName3(shortNames.get(2));
				if (shortNames.size() >= 4)
					item.setStoryName4(shortNames.get(3));
				if (shortNames.size() >= 5)
					item.setStoryName5(shortNames.get(4));
				if (shortNames.size() >= 6)
					item.setStoryName6(shortNames.get(5));
			}

			{
				// find completed stories
				UxUserStoryStatusDetachedCriteria statusCriteria = new UxUserStoryStatusDetachedCriteria();
				// The subquery selects this project's statusIds whose status is readOnly or
				// readOnlyExceptConfirmations. Stories in those statuses count as done.
				statusCriteria.add(Restrictions.or(Restrictions.eq("readOnly", true),
						Restrictions.eq("readOnlyExceptConfirmations", true)));
				statusCriteria.twProjectId.eq(projectTwId);
				statusCriteria.setProjection(Projections.property("statusId"));

				UxUserStoryCriteria userStoryCriteria = UserStoryResource.createNonDeletedUserStoryCriteria();
				userStoryCriteria.sprintId.eq(sprint.getId());
				userStoryCriteria.status.in(statusCriteria);
				// The most recently completed come first, with null completedAt placed last, and
				// at most three names are kept for doneStoryName1 to 3.
				userStoryCriteria.completedAt.order(false, NullPrecedence.LAST);
				userStoryCriteria.setMaxResults(3);
				userStoryCriteria.setProjection(Projections.property("name"));

				List<String> shortNames = userStoryCriteria.list();

				if (shortNames.size() >= 1)
					item.setDoneStoryName1(shortNames.get(0));
				if (shortNames.size() >= 2)
					item.setDoneStoryName2(shortNames.get(1));
				if (shortNames.size() >= 3)
					item.setDoneStoryName3(shortNames.get(2));
			}

			sprints.add(item);

			// process members
			UxSprintMember members[] = sprint.sprintMembers.toArray();
			List<Integer> memberIds = new ArrayList<Integer>();
			for (UxSprintMember member : members) {
				SprintMemberItem sprintMemberItem = new SprintMemberItem();
				sprintMemberItem.setUserInfoId(member.getUserInfoId());
				sprintMemberItem.setSprintId(sprint.getSprintId());
				// Each sprint member link records the sprint's modelId, not the member's.
				sprintMemberItem.setModelId(sprint.getModelId());
				sprintMemberItems.add(sprintMemberItem);

				// Internal member ids, not user info ids, are collected for the assignment query.
				memberIds.add(member.getId());
			}

			// The assignment query is skipped for a sprint with no members, so it never runs with
			// an empty IN list.
			if (!memberIds.isEmpty()) {
				// find all user stories of members
				UxSprintMemberUserStoryCriteria c = new UxSprintMemberUserStoryCriteria();
				c.sprintMemberId.in(memberIds.toArray(new Integer[memberIds.size()]));

				for (UxSprintMemberUserStory msi : c.listUxSprintMemberUserStory()) {
					SprintMemberStoryItem smsi = new SprintMemberStoryItem();
					smsi.setUserStoryId(msi.getUserStory().getUserStoryId());
					smsi.setSprintMemberListIndex(msi.getSprintMemberListIndex());
					// The user info id comes from the assignment's own sprint member, and the
					// sprint id from the enclosing loop.
					smsi.setUserInfoId(msi.getSprintMember().getUserInfoId());
					smsi.setSprintId(sprint.getSprintId());

					sprintMemberStories.add(smsi);
				}
			}
		}

		doc.sprints().setItems(sprints.toArray(new SprintItem[sprints.size()]));
		// sprintMemberItems is the caller's list and holds the members of every sprint, so
		// fillExport can scan it after this returns.
		doc.sprintMembers().setLinks(sprintMemberItems.toArray(new SprintMemberItem[sprintMemberItems.size()]));
		doc.sprintMemberStories()
				.setLinks(sprintMemberStories.toArray(new SprintMemberStoryItem[sprintMemberStories.size()]));
	}

	/**
	 * List user stories.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the ux user story[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private UxUserStory[] listUserStories(String projectTwId) throws PersistentException {
		// The query starts from UserStoryResource.createNonDeletedUserStoryCriteria and adds the
		// project restriction. No order is set here.
		UxUserStoryCriteria usCriteria = UserStoryResource.createNonDeletedUserStoryCriteria();
		usCriteria.twProjectId.eq(projectTwId);
		return usCriteria.listUxUserStory();
	}

	/**
	 * Builds the references.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the reference item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private ReferenceItem[] buildReferences(String projectTwId) throws PersistentException {
		List<ReferenceItem> references = new ArrayList<ReferenceItem>();
		for (UxUserStory userStory : listUserStories(projectTwId)) {

			// One ReferenceItem is made per reference of each story, tagged with that story's id
			// and list index.
			for (UxReference reference : userStory.references.toArray()) {
				ReferenceItem item = new ReferenceItem();
				item.setContentType(reference.getContentType());
				item.setDescription(reference.getDescription());
				item.setRefType(reference.getRefType());
				item.setUserStoryId(userStory.getUserStoryId());
				item.setListIndex(reference.getListIndex());
				item.setReferenceId(reference.getReferenceId());
				item.setName(reference.getName());
				item.setPath(reference.getPath());
				item.setModelId(reference.getModelId());
				item.setKey(item.key());
				references.add(item);
			}
		}

		return references.toArray(new ReferenceItem[references.size()]);
	}

	/**
	 * Builds the tagged values.
	 *
	 * @param projectTwId
	 *            the project tw id
	 * @return the tagged value item[]
	 * @throws PersistentException
	 *             the persistent exception
	 */
	private TaggedValueItem[] buildTaggedValues(String projectTwId) throws PersistentException {
		List<TaggedValueItem> taggedValues = new ArrayList<TaggedValueItem>();

		// project tagged values
		{
			UxTaggedValueCriteria criteria = new UxTaggedValueCriteria();
			// Project-level tagged values are matched through the project join. Each gets a null
			// user story id, and the cast types that null as Integer.
			criteria.createProjectCriteria().TwId.eq(projectTwId);

			for (UxTaggedValue taggedValue : criteria.listUxTaggedValue()) {
				TaggedValueItem item = new TaggedValueItem();
				item.setName(taggedValue.getName());
				item.setType(taggedValue.getType());
				item.setEnumId(taggedValue.getEnumId());
				item.setModelId(taggedValue.getModelId());
				item.setValue(taggedValue.getValue());
				item.setTaggedValueId(taggedValue.getTaggedValueId());
				// Both taggedValueId and id receive the same tagged value id.
				item.setId(taggedValue.getTaggedValueId());
				item.setUserStoryId((Integer) null);
				taggedValues.add(item);
			}
		}

		// user story tagged values
		{
			// Story-level values follow, each tagged with its story's id.
			for (UxUserStory userStory : listUserStories(projectTwId)) {
				for (UxTaggedValue taggedValue : userStory.taggedValues.toArray()) {
					TaggedValueItem item = new TaggedValueItem();
					item.setName(taggedValue.getName());
					item.setType(taggedValue.getType());
					item.setModelId(taggedValue.getModelId());
					item.setValue(taggedValue.getValue());
					item.setTaggedValueId(taggedValue.getTaggedValueId());
					item.setId(taggedValue.getTaggedValueId());
					item.setUserStoryId(userStory.getUserStoryId());
					taggedValues.add(item);
				}
			}
		}

		// Project values come first in the array, then story values in the order the stories were
		// listed.
		return taggedValues.toArray(new TaggedValueItem[taggedValues.size()]);
	}
}
