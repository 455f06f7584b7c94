/*
 * Writes a spreadsheet report into a temporary file, adding sheets in a fixed order: a project
 * overview, a deleted-projects sheet when the overview collected any, a member list, then one
 * sheet per project that passes the project filter. buildReport loads the users once and passes
 * their info map to the deleted-projects and per-project writers, which use it to turn event user
 * ids into e-mails. Every sheet name goes through one SheetNameRegistry, and one running index
 * sets each sheet's position. Each per-project sheet stacks its sections downward using the row
 * counter that its helper methods return.
 */
package app.checkin;

import com.vp.vpserver.server.model.TWEvent;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWReferencedProject;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.orm.PersistentException;

import app.teamwork.SamlLoginHandler;
import app.bootstrap.TeamworkServerConfig;
import app.org.InstanceConfig;
import app.project.ProjectNames;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import core.diagram.DiagramElement;
import base.types.ModelTypeNames;
import shared.model.DiagramShapeData;
import core.project.RevisionItem;
import shared.model.ReportData;
import shared.model.ReportParams;
import core.archive.DependencyIndex;
import app.model.DiagramChange;
import v.AppLog.ErrorLogger;

import jxl.write.biff.RowsExceededException;

/**
 * Builds the workbook-based report.
 *
 * Sheets:
 *   - Projects (one row per non-deleted project)
 *   - Deleted Projects (only if any)
 *   - Members
 *   - One sheet per visible project: project name, optional reference
 *     list, diagram-type counts, history table (including the deletion
 *     event of a deleted project), and checkout history when available.
 */
public class SpreadsheetReport {

	/**
	 * Builds the report into a temporary file held by the returned ReportData.
	 */
	public ReportData buildReport(ReportParams params, ProjectServiceImpl service,
								  UserSession session, TWProject[] allProjects) {
		// The report is returned even when writing fails; it is marked successful and given its
		// file only after the workbook has been written and closed.
		ReportData report = new ReportData();
		jxl.write.WritableCellFormat headerFormat = new jxl.write.WritableCellFormat(new jxl.write.WritableFont(
				jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD));

		SheetNameRegistry names = new SheetNameRegistry();

		try {
			// The file is deleted when the JVM exits, so the caller must read it through the
			// returned ReportData before then.
			File tmpFile = File.createTempFile("vpts_gter", "");
			tmpFile.deleteOnExit();

			Collection<VPUser> users = new ArrayList<>();
			// Keyed by user info id, so the user id stored on an event can be turned into that
			// user's e-mail.
			Map<Object, VPUserInfo> userInfoById = new HashMap<>();
			loadUsers(users, userInfoById);

			jxl.write.WritableWorkbook workbook = jxl.Workbook.createWorkbook(tmpFile);
			// The inner try makes sure the workbook is closed even if writing a sheet throws; the
			// exception then reaches the outer catch, which logs it and leaves the report without
			// success or file.
			try {
			jxl.write.WritableCellFormat dateFormat = new jxl.write.WritableCellFormat(new jxl.write.DateFormat("dd/MM/yyyy HH:mm"));
			int sheetIdx = 0;

			// Filled by writeProjectsOverview with the filtered projects flagged as deleted;
			// whether it is empty decides whether the Deleted Projects sheet is created.
			Collection<TWProject> deleted = new ArrayList<>();
			jxl.write.WritableSheet projectsSheet = workbook.createSheet(names.uniqueName("Projects"), sheetIdx++);
			writeProjectsOverview(projectsSheet, headerFormat, dateFormat, allProjects,
					params.getProjectId(), deleted);
			fitColumns(projectsSheet);

			if (deleted.size() > 0) {
				jxl.write.WritableSheet delSheet = workbook.createSheet(names.uniqueName("Deleted Projects"), sheetIdx++);
				writeDeletedProjects(delSheet, headerFormat, dateFormat, deleted,
						service, userInfoById);
				fitColumns(delSheet);
			}

			jxl.write.WritableSheet membersSheet = workbook.createSheet(names.uniqueName("Members"), sheetIdx++);
			writeMembers(membersSheet, headerFormat, dateFormat, users, params.getUserId());
			fitColumns(membersSheet);

			// sheetIdx is passed by value, so project sheets continue after Members: with deleted
			// projects, Projects is 0, Deleted Projects 1, Members 2 and the first project sheet
			// 3.
			writePerProjectSheets(workbook, headerFormat, names, sheetIdx,
					service, session, allProjects, params, userInfoById);

			workbook.write();
			} finally {
				workbook.close();
			}
			report.setSuccess(true);
			report.setFile(tmpFile);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return report;
	}

	/** Loads the users of the current authentication mode and indexes their info by id. */
	private void loadUsers(Collection<VPUser> outUsers, Map<Object, VPUserInfo> outUserInfo)
			throws Exception {
		// The setting is a Boolean that may be null, and null counts as false.
		Boolean ldap = TeamworkServerConfig.getModule().getLdapAuthentication();
		boolean samlUser = (ldap != null && ldap)
				|| DirectoryLoginService.isDirectoryConfigured();
		VPUserCriteria utmp = new VPUserCriteria();
		// In directory mode only users flagged for LDAP authentication are selected; otherwise
		// only users without an LDAP DN, further narrowed by restrictToIdP.
		if (samlUser) {
			utmp.LdapAuthentication.eq(samlUser);
		} else {
			utmp.LdapDN.isNull();
			SamlLoginHandler.restrictToIdP(utmp);
		}
		utmp.setReadOnly(true);
		for (VPUser user : utmp.listVPUser()) {
			// Users without info are dropped, so they appear neither in the collection nor in the
			// map.
			if (user.getInfo() == null) continue;
			outUsers.add(user);
			outUserInfo.put(user.getInfo().getUserInfoId(), user.getInfo());
		}
	}

	/** Writes the top-level "Projects" sheet, populating {@code outDeleted}. */
	private void writeProjectsOverview(jxl.write.WritableSheet sheet, jxl.write.WritableCellFormat headerFormat,
									   jxl.write.WritableCellFormat dateFormat, TWProject[] allProjects,
									   String projectIdFilter, Collection<TWProject> outDeleted)
			throws Exception {
		sheet.addCell(new jxl.write.Label(0, 0, "Projects", headerFormat));
		sheet.addCell(new jxl.write.Label(1, 0, "Last updated", headerFormat));
		for (int i = 0; i < allProjects.length; i++) {
			TWProject project = allProjects[i];
			// A null filter keeps every project; otherwise only the project whose twId equals it.
			if (projectIdFilter != null && !projectIdFilter.equals(project.getTwId())) {
				continue;
			}
			// Deleted projects get no row here; they are only collected for the next sheet.
			if (project.getDeleted()) {
				outDeleted.add(project);
				continue;
			}
			String pname = ProjectNames.displayNameOf(project);
			// The row is the array index plus one, so row 0 stays the header and a skipped project
			// leaves its row blank.
			sheet.addCell(new jxl.write.Label(0, i + 1, pname));
			// The revisions are requested ordered by their Revision property with the flag false,
			// and the first element's check-in time is shown; a project with no revisions gets no
			// date.
			TWProjectRevision[] revs = project.tWProjectRevision.toArray(
					"Revision", false);
			if (revs.length > 0) {
				Date d = revs[0].getCheckInTime();
				sheet.addCell(new jxl.write.DateTime(1, i + 1, d, dateFormat));
			}
		}
	}

	/** Writes the "Deleted Projects" sheet for the collected deleted projects. */
	private void writeDeletedProjects(jxl.write.WritableSheet sheet, jxl.write.WritableCellFormat headerFormat,
									  jxl.write.WritableCellFormat dateFormat, Collection<TWProject> deleted,
									  ProjectServiceImpl service, Map<Object, VPUserInfo> userInfoById)
			throws Exception {
		int row = 0;
		sheet.addCell(new jxl.write.Label(0, row, "Deleted Projects", headerFormat));
		sheet.addCell(new jxl.write.Label(1, row, "Deleted by", headerFormat));
		sheet.addCell(new jxl.write.Label(2, row, "Deleted at", headerFormat));
		row++;
		for (TWProject project : deleted) {
			String pname = ProjectNames.displayNameOf(project);
			Date deletedDate = null;
			String deletionBy = null;
			// The last event listed for the project is taken as its deletion event.
			TWEvent[] events = service.listEvents(project.getProjectId(), (short) 0);
			if (events != null && events.length > 0) {
				TWEvent deletionEvent = events[events.length - 1];
				long delTime = deletionEvent.getEventTime();
				VPUserInfo userInfo = userInfoById.get(deletionEvent.getUserInfoId());
				// An author missing from the user map is still shown, as "Unknown User: " plus the
				// id.
				deletionBy = userInfo != null ? userInfo.getEmail()
						: "Unknown User: " + deletionEvent.getUserInfoId();
				deletedDate = new Date(delTime);
			}
			sheet.addCell(new jxl.write.Label(0, row, pname));
			// "No record" is written when the project has no events, whether the result is null or
			// empty.
			if (deletionBy == null) {
				sheet.addCell(new jxl.write.Label(1, row, "No record"));
			} else {
				sheet.addCell(new jxl.write.Label(1, row, deletionBy));
			}
			if (deletedDate == null) {
				sheet.addCell(new jxl.write.Label(2, row, "No record"));
			} else {
				sheet.addCell(new jxl.write.DateTime(2, row, deletedDate, dateFormat));
			}
			row++;
		}
	}

	/** Writes the "Members" sheet listing active, non-system users. */
	private void writeMembers(jxl.write.WritableSheet sheet, jxl.write.WritableCellFormat headerFormat,
							  jxl.write.WritableCellFormat dateFormat, Collection<VPUser> users, String userId)
			throws Exception {
		int row = 0;
		String[] header = new String[] { "Name", "Email", "Last logged in",
				"Last commit", "Currently logged in", "Permissions" };
		for (int i = 0; i < header.length; i++) {
			sheet.addCell(new jxl.write.Label(i, 0, header[i], headerFormat));
		}
		// Latest check-in time per check-in user name; looked up by member e-mail below.
		Map<String, Date> lastCommitByUser = new HashMap<>();
		// Finds the latest check-in time for each check-in user name within the default
		// organization; each result row is a two-element array of name and date.
		java.util.List<?> commitRows = VPServerDesignPersistentManager
				.instance().getSession().createQuery(
						"select CheckInUserName, max(CheckInTime) from "
								+ TWProjectRevision.class.getName()
								+ " where orgId = " + InstanceConfig.getDefaultOrganizationId()
								+ " group by CheckInUserName")
				.list();
		for (Object r : commitRows) {
			Object[] cols = (Object[]) r;
			lastCommitByUser.put(cols[0].toString(), (Date) cols[1]);
		}
		row++;
		// Centres the "Yes" written in the logged-in column.
		jxl.write.WritableCellFormat highlightFormat = new jxl.write.WritableCellFormat();
		highlightFormat.setAlignment(jxl.format.Alignment.CENTRE);
		for (VPUser user : users) {
			// Skips users without info, system users, inactive users and, when a user filter is
			// given, every user whose twId differs from it.
			if (user.getInfo() == null) continue;
			if (user.getSystemUser()) continue;
			if (!user.getInfo().getActive()) continue;
			if (userId != null && !userId.equals(user.getTwId())) continue;

			int col = 0;
			sheet.addCell(new jxl.write.Label(col++, row, user.getInfo().getName()));
			String email = user.getInfo().getEmail();
			sheet.addCell(new jxl.write.Label(col++, row, email));
			Long lastLoginTime = user.getLastLoginAt();
			if (lastLoginTime != null) {
				sheet.addCell(new jxl.write.DateTime(col, row, new Date(lastLoginTime), dateFormat));
			}
			// The column advances even when a cell stays empty, so later values stay under their
			// headers.
			col++;
			Date lastCommitTime = lastCommitByUser.get(email);
			if (lastCommitTime != null) {
				sheet.addCell(new jxl.write.DateTime(col, row, lastCommitTime, dateFormat));
			}
			col++;
			if (ServerCommFacade.getInstance().isUserOnline(email)) {
				sheet.addCell(new jxl.write.Label(col, row, "Yes", highlightFormat));
			}
			col++;
			// Each permission has its own fixed column, from column 5 for Create member to column
			// 11 for Delete project; a user with only the delete-project right gets "Delete
			// project" in column 11 and blanks in columns 5 to 10.
			if (user.getCreateUser()) sheet.addCell(new jxl.write.Label(col, row, "Create member"));
			col++;
			if (user.getUpdateUser()) sheet.addCell(new jxl.write.Label(col, row, "Update member"));
			col++;
			if (user.getCreateGroup()) sheet.addCell(new jxl.write.Label(col, row, "Create group"));
			col++;
			if (user.getUpdateGroup()) sheet.addCell(new jxl.write.Label(col, row, "Update group"));
			col++;
			if (user.getCreateTWProject()) sheet.addCell(new jxl.write.Label(col, row, "Create project"));
			col++;
			if (user.getUpdateTWProject()) sheet.addCell(new jxl.write.Label(col, row, "Update project"));
			col++;
			if (user.getDeleteTWProject()) sheet.addCell(new jxl.write.Label(col, row, "Delete project"));
			col++;
			row++;
		}
	}

	/**
	 * Writes one sheet per visible project with its referenced projects,
	 * diagram-type counts, history and checkouts.
	 */
	private void writePerProjectSheets(jxl.write.WritableWorkbook workbook,
									   jxl.write.WritableCellFormat headerFormat,
									   SheetNameRegistry names, int sheetIdx,
									   ProjectServiceImpl service,
									   UserSession session,
									   TWProject[] allProjects,
									   ReportParams params,
									   Map<Object, VPUserInfo> userInfoById)
			throws Exception {

		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String projectIdFilter = params.getProjectId();
		long startTime = params.getStartTime();
		long endTime = params.getEndTime();
		int projectCount = allProjects == null ? 0 : allProjects.length;

		// Used by appendReferences to resolve reference ids; a reference whose id is not among
		// these projects is skipped.
		Map<String, TWProject> projectsById = new HashMap<>();
		for (TWProject p : allProjects) {
			projectsById.put(p.getTwId(), p);
		}

		for (int i = 0; i < projectCount; i++) {
			TWProject project = allProjects[i];
			if (projectIdFilter != null && !projectIdFilter.equals(project.getTwId())) {
				continue;
			}
			String projectName = ProjectNames.displayNameOf(project);
			// Unlike the overview, this loop also gives deleted projects a sheet of their own.
			jxl.write.WritableSheet sheet = workbook.createSheet(names.uniqueName(projectName), sheetIdx++);
			int row = 0;
			sheet.addCell(new jxl.write.Label(0, row++, "Project " + projectName, headerFormat));
			if (project.referencedProjects.size() > 0) {
				sheet.addCell(new jxl.write.Label(0, row++, "Referenced projects", headerFormat));
				// The stack starts with this project; it holds the chain of projects on the current
				// reference path.
				Stack<String> path = new Stack<>();
				path.push(project.getTwId());
				// appendReferences returns the next free row; the increment after it leaves a
				// blank row before Diagrams.
				row = appendReferences(sheet, projectsById, project, row, 0, path);
				row++;
			}
			sheet.addCell(new jxl.write.Label(0, row++, "Diagrams", headerFormat));
			sheet.addCell(new jxl.write.Label(0, row, "Diagram type", headerFormat));
			sheet.addCell(new jxl.write.Label(1, row, "Count", headerFormat));
			row++;
			// When the project has no export file or no countable diagrams, the row is returned
			// unchanged and only the headers appear.
			row = appendFileCounts(session, project, sheet, row);
			row++;
			sheet.addCell(new jxl.write.Label(0, row++, "History", headerFormat));
			sheet.addCell(new jxl.write.Label(0, row, "Revision", headerFormat));
			sheet.addCell(new jxl.write.Label(1, row, "Member", headerFormat));
			sheet.addCell(new jxl.write.Label(2, row, "Date/Time", headerFormat));
			sheet.addCell(new jxl.write.Label(3, row, "Remarks", headerFormat));
			row++;

			// For a deleted project, its deletion event is written as the first history row if it
			// falls inside the time window.
			if (project.getDeleted()) {
				TWEvent[] events = service.listEvents(project.getProjectId(), (short) 0);
				if (events != null && events.length > 0) {
					TWEvent deletionEvent = events[events.length - 1];
					long delTime = deletionEvent.getEventTime();
					// Both ends of the window are exclusive, and an end time of zero or less means
					// no upper bound: with start 1000 and end 0, a time of 1001 is listed and 1000
					// is not.
					if (startTime < delTime && (endTime <= 0 || delTime < endTime)) {
						VPUserInfo userInfo = userInfoById.get(deletionEvent.getUserInfoId());
						sheet.addCell(new jxl.write.Label(0, row, "DELETE"));
						sheet.addCell(new jxl.write.Label(1, row,
								userInfo != null ? userInfo.getEmail()
										: "Unknown User: " + deletionEvent.getUserInfoId()));
						sheet.addCell(new jxl.write.Label(2, row, format.format(new Date(delTime))));
						row++;
					}
				}
			}

			// Requested with both Integer arguments null.
			DiagramShapeData revisionData = service.getProjectRevisions(
					session, project.getTwId(), (Integer) null, (Integer) null);
			if (revisionData != null) {
				RevisionItem[] changes = revisionData.getChanges();
				int changeCount = changes == null ? 0 : changes.length;
				// The changes are walked from the last element to the first, so the rows come out
				// in reverse array order.
				for (int j = changeCount - 1; j >= 0; j--) {
					RevisionItem change = changes[j];
					long time = change.getTime();
					if (startTime < time && (endTime <= 0 || time < endTime)) {
						sheet.addCell(new jxl.write.Label(0, row, "" + change.getRevision()));
						sheet.addCell(new jxl.write.Label(1, row, change.getUserName()));
						sheet.addCell(new jxl.write.Label(2, row, format.format(new Date(time))));
						String comment = change.getRemarks();
						if (comment != null) {
							sheet.addCell(new jxl.write.Label(3, row, comment));
						}
						row++;
					}
				}
			}

			CheckoutLogEntry[] allCheckoutHistory = new CheckoutLogService()
					.getCheckoutLogEntries(project, params);
			int checkoutCount = allCheckoutHistory == null ? 0 : allCheckoutHistory.length;
			if (checkoutCount > 0) {
				// The checkout table starts one row below the current row: with row 20, the title
				// is at 21, the headers at 22 and the first entry at 23.
				int count = row;
				sheet.addCell(new jxl.write.Label(0, count + 1, "Checkout", headerFormat));
				sheet.addCell(new jxl.write.Label(0, count + 2, "Revision", headerFormat));
				sheet.addCell(new jxl.write.Label(1, count + 2, "Member", headerFormat));
				sheet.addCell(new jxl.write.Label(2, count + 2, "Date/Time", headerFormat));
				for (int j = 0; j < checkoutCount; j++) {
					CheckoutLogEntry entry = allCheckoutHistory[j];
					sheet.addCell(new jxl.write.Label(0, count + 3 + j, entry.getRevision()));
					sheet.addCell(new jxl.write.Label(1, count + 3 + j, entry.getMember()));
					sheet.addCell(new jxl.write.Label(2, count + 3 + j, entry.getDateTime()));
				}
			}

			// Autosizing runs after all cells are written, because it only covers the columns that
			// hold cells.
			fitColumns(sheet);
		}
	}

	/**
	 * Appends the per-diagram-type count table to {@code sheet} at {@code row}.
	 * Returns the next free row.
	 */
	private int appendFileCounts(UserSession session, TWProject project,
								 jxl.write.WritableSheet sheet, int row)
			throws PersistentException, RowsExceededException, jxl.write.WriteException {
		// Diagram types on the disabled list are left out of the counts.
		Set<String> disabledTypes = new HashSet<>(Arrays.asList(DiagramElement.getDisabledTypes()));
		File projectFile = null;
		String[] errorResponse = new String[1];
		// The export file comes from the server facade; if it is null or missing on disk, no
		// counts are written.
		projectFile = ServerCommFacade.getInstance().getExportFile(session, project.getTwId(), errorResponse);
		if (projectFile == null || !projectFile.exists()) {
			return row;
		}
		Map<String, Integer> counts = new HashMap<>();
		List<String> rows = new ArrayList<>();

		DependencyIndex dependencyIndex = DependencyIndex.open(
				projectFile, true, false);
		// The finally block closes the index even if reading the diagrams throws.
		try {
			for (DiagramChange info : dependencyIndex.getModel().getDiagrams()) {
				String name = info.getType();
				if (disabledTypes.contains(name)) {
					continue;
				}
				// Counts per type string: three diagrams of one type give that type a count of 3.
				Integer c = counts.get(name);
				counts.put(name, c == null ? 1 : c + 1);
			}
		} finally {
			dependencyIndex.close();
		}

		if (!counts.isEmpty()) {
			// Types are sorted with NameComparator, and each row shows the type's label from
			// ModelTypeNames with its count as a number cell.
			rows = new ArrayList<>(counts.keySet());
			rows.sort(new NameComparator(this));
			for (String name : rows) {
				sheet.addCell(new jxl.write.Label(0, row,
						ModelTypeNames.getInstance().getTypeName(name)));
				sheet.addCell(new jxl.write.Number(1, row, counts.get(name)));
				row++;
			}
		}
		// The value returned is the row after the last count written, because the post-increment
		// does not change it.
		return row++;
	}

	/** Recursively appends the names of all referenced projects (depth-first). */
	private int appendReferences(jxl.write.WritableSheet sheet, Map<String, TWProject> projectsById,
								 TWProject project, int row, int level, Stack<String> used)
			throws RowsExceededException, jxl.write.WriteException {
		// Depth first, each referenced project is written in the column equal to its nesting
		// level. The stack holds the ids on the current path and is popped after each recursion,
		// so a cycle such as A to B to A stops at A, while a project reached through two branches
		// is listed under both.
		TWReferencedProject[] comProjects = project.referencedProjects.toArray();
		for (TWReferencedProject comProject : comProjects) {
			if (used.contains(comProject.getTwId())) {
				continue;
			}
			TWProject refProject = projectsById.get(comProject.getTwId());
			if (refProject == null) {
				continue;
			}
			sheet.addCell(new jxl.write.Label(level, row++, refProject.getDisplayName()));
			used.add(refProject.getTwId());
			row = appendReferences(sheet, projectsById, refProject, row, level + 1, used);
			used.pop();
		}
		return row;
	}

	/**
	 * Turns on autosize for every column the sheet uses.
	 */
	private void fitColumns(jxl.write.WritableSheet sheet) {
		int columns = sheet.getColumns();
		for (int i = 0; i < columns; i++) {
			jxl.CellView cv = new jxl.CellView();
			cv.setAutosize(true);
			sheet.setColumnView(i, cv);
		}
	}
}
