/*
 * Writes a plain-text report into one buffer: the names of the filtered projects, a member table
 * with each listed member's enabled permissions, then for each filtered project its revision
 * history inside the time window and its checkout log when there is one. Tables are collected as
 * string grids and laid out by appendTable, which pads each column to its widest cell, while
 * repeatChar supplies the "=" rules under titles and tables. The report is marked successful once
 * the text is built; a persistence failure while listing revisions propagates to the caller
 * instead.
 */
package app.checkin;

import com.vp.vpserver.server.jsp.UserRightInfo;
import com.vp.vpserver.server.model.TWProject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.orm.PersistentException;

import app.project.ProjectNames;
import app.servercomm.UserSession;

import shared.model.DiagramShapeData;
import core.project.RevisionItem;
import shared.model.ReportData;
import shared.model.ReportParams;
import shared.data.UserInfo;

/**
 * Builds a plain-text report listing projects, members (with their
 * permissions), and per-project history and checkouts.
 */
public class TextReportBuilder {

	public ReportData buildText(ReportParams params, ProjectServiceImpl service,
								UserSession session, TWProject[] allProjects)
			throws PersistentException {
		ReportData report = new ReportData();
		StringBuffer reportBuffer = new StringBuffer();
		reportBuffer.append("Teamwork Server Report\n");
		reportBuffer.append("\n");
		String listTitle = "Projects List";
		// The rule under the title is as long as the longer of the title and the longest project
		// name: if the longest name has 20 characters, the rule has 20 "=".
		int len0 = listTitle.length();
		String filterId = params.getProjectId();
		List<String> projName = new ArrayList<String>();
		int projectCount2 = allProjects == null ? 0 : allProjects.length;
		for (int i = 0; i < projectCount2; i++) {
			TWProject project = allProjects[i];
			if (filterId == null || filterId.equals(project.getTwId())) {
				String name = ProjectNames.displayNameOf(project);
				projName.add(name);
				if (name != null) {
					len0 = Math.max(len0, name.length());
				}
			}
		}
		reportBuffer.append(listTitle);
		reportBuffer.append("\n");
		reportBuffer.append(repeatChar(len0));
		reportBuffer.append("\n");
		for (int i = 0, size = projName.size(); i < size; i++) {
			reportBuffer.append(projName.get(i));
			reportBuffer.append("\n");
		}
		reportBuffer.append("\n");
		String filterUserId = params.getUserId();
		UserInfo[] allUsers = service.getSessionRuntime().listUsers();
		if (allUsers != null) {
			int userCount = allUsers.length;
			// Row 0 holds the headers, and each user who passes the filter fills the next row.
			String[][] userText = new String[userCount + 1][2];
			userText[0][0] = "Name";
			userText[0][1] = "Permissions";
			int userTextPos = 1;
			for (int i = 0; i < userCount; i++) {
				UserInfo user = allUsers[i];
				if (filterUserId == null || filterUserId.equals(user.getId())) {
					userText[userTextPos][0] = user.getName();
					UserRightInfo[] ur = user.getRights();
					if (ur != null) {
						int n = ur.length;
						if (n > 0) {
							StringBuffer temp2 = new StringBuffer();
							for (int k = 0; k < n; k++) {
								UserRightInfo r = ur[k];
								// Only enabled rights are listed, and " user" in a key becomes "
								// member", so "Create user" is shown as "Create member".
								if (r.isEnable()) {
									String permissionName = r.getKey();
									permissionName = permissionName.replaceAll(" user", " member");
									temp2.append(permissionName);
									temp2.append(", ");
								}
							}
							int revisedLength = temp2.length();
							if (revisedLength > 0) {
								// Cuts off the trailing ", "; a user with no enabled rights keeps
								// a null permissions cell, which prints as blank.
								String temp = temp2.substring(0, revisedLength - 2);
								userText[userTextPos][1] = temp;
							}
						}
					}
					userTextPos++;
				}
			}
			reportBuffer.append("Members");
			reportBuffer.append("\n");
			appendTable(userText, reportBuffer, true);
		}
		reportBuffer.append("\n");
		String historyTitle = "Project History";
		reportBuffer.append(historyTitle);
		reportBuffer.append("\n");
		reportBuffer.append(repeatChar(historyTitle.length()));
		reportBuffer.append("\n");
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String projectId = params.getProjectId();
		long startTime = params.getStartTime();
		long endTime = params.getEndTime();
		int projectCount = allProjects == null ? 0 : allProjects.length;
		for (int j = 0; j < projectCount; j++) {
			TWProject project = allProjects[j];
			if (projectId == null || projectId.equals(project.getTwId())) {
				reportBuffer.append(ProjectNames.displayNameOf(project));
				reportBuffer.append("\n");
				DiagramShapeData revisionData = service.getProjectRevisions(session, project.getTwId(),
						(Integer) null, (Integer) null);
				if (revisionData != null) {
					final String[] HISTORY_HEADERS = {"Revision", "Member", "Date/Time", "Remarks"};
					RevisionItem[] changes = revisionData.getChanges();
					int m = (changes == null ? 0 : changes.length);
					String[][] historyText = new String[m + 1][4];
					historyText[0] = HISTORY_HEADERS;
					int historyTextPos = 1;
					// Changes are walked from the last element to the first, keeping only those
					// strictly after the start time and, if the end time is above zero, strictly
					// before it.
					for (int k = m - 1; k >= 0; k--) {
						RevisionItem change = changes[k];
						long time = change.getTime();
						if (startTime < time && (endTime <= 0L || time < endTime)) {
							historyText[historyTextPos++] = new String[]{
									"" + change.getRevision(),
									change.getUserName(),
									format.format(new Date(time)),
									change.getRemarks()
							};
						}
					}
					appendTable(historyText, reportBuffer, true);
				}
				reportBuffer.append("\n");
				CheckoutLogEntry[] allCheckoutHistory = new CheckoutLogService().getCheckoutLogEntries(project, params);
				// The checkout section appears only when entries exist, and its table has no "="
				// rule above it.
				if (allCheckoutHistory != null && allCheckoutHistory.length > 0) {
					reportBuffer.append("Checkout \n");
					final String[] CHECKOUT_HEADERS = {"Revision", "Member", "Date/Time"};
					int checkoutCount = allCheckoutHistory.length;
					String[][] checkoutText = new String[checkoutCount + 1][3];
					checkoutText[0] = CHECKOUT_HEADERS;
					int checkoutTextPos = 1;
					for (int k = 0; k < checkoutCount; k++) {
						CheckoutLogEntry entry = allCheckoutHistory[k];
						checkoutText[checkoutTextPos++] = new String[]{
								entry.getRevision(),
								entry.getMember(),
								entry.getDateTime()
						};
					}
					appendTable(checkoutText, reportBuffer, false);
					reportBuffer.append("\n");
				}
			}
		}
		report.setSuccess(true);
		report.setText(reportBuffer.toString());
		return report;
	}

	/**
	 * Returns n "=" characters; zero gives an empty string.
	 */
	private String repeatChar(int n) {
		StringBuffer sb = new StringBuffer(n);
		for (int i = 0; i < n; i++) {
			sb.append("=");
		}
		return sb.toString();
	}

	// Writes the rows as space-padded columns, optionally preceded by a "=" rule.
	private void appendTable(String[][] table, StringBuffer sb, boolean drawHeaderLine) {
		if (table != null) {
			// The column count comes from the first row, and each column's width is its longest
			// non-null cell plus 2.
			int[] maxLen = new int[table[0].length];
            for (String[] row : table) {
                int len = row.length;
                for (int i = 0; i < len; i++) {
                    String col = row[i];
                    if (col != null) {
                        maxLen[i] = Math.max(maxLen[i], col.length());
                    }
                }
            }
			int len = maxLen.length;
			for (int i = 0; i < len; i++) {
				maxLen[i] = maxLen[i] + 2;
			}
			if (drawHeaderLine) {
				// The rule is as long as all column widths together: widths 8 and 11 give 19 "=".
				int dashes = 0;
				for (int i = maxLen.length - 1; i >= 0; i--) {
					dashes += maxLen[i];
				}
				sb.append(repeatChar(dashes));
				sb.append('\n');
			}
            for (String[] row : table) {
                len = row.length;
                int i;
                for (i = 0; i < len; i++) {
                    String col = row[i];
                    int padding = 0;
                    if (col != null) {
                        sb.append(col);
                        padding = col.length();
                    }
                    // The last cell ends the line without padding; any other cell is padded with
                    // spaces to its column width, so a null cell becomes all spaces.
                    if (i == len - 1) {
                        sb.append('\n');
                    } else {
                        padding = maxLen[i] - padding;
                        for (int j = 0; j < padding; j++) {
                            sb.append(" ");
                        }
                    }
                }
            }
		}
	}
}
