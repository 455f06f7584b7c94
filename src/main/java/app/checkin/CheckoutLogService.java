/*
 * Writes and reads a project's checkout history. recordCheckout appends a timestamped row with the
 * user's display name to the project's log collection and saves the project. getCheckoutLogEntries
 * turns that collection into display rows, with the version as text and the date formatted as
 * year/month/day hour:minute.
 */
package app.checkin;

import com.vp.vpserver.server.model.TWCheckoutLog;
import com.vp.vpserver.server.model.TWCheckoutLogDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import shared.model.ReportParams;
import v.AppLog.ErrorLogger;

public class CheckoutLogService {
	
	public void recordCheckout(VPUser_TWProject link, int checkedOutVersion) {
		// A missing link or a version below 1 records nothing. The display-name lookup below sits
		// outside the try, so a failure there is not caught or logged here.
		if (link == null || checkedOutVersion < 1)
			return;

		String displayName = link.getvPUser().getInfo().getName();
		try {
			TWCheckoutLog record = TWCheckoutLogDAO.createTWCheckoutLog();
			record.setVersion(checkedOutVersion);
			record.setName(displayName);
			record.setDate(new Timestamp(System.currentTimeMillis()));
			TWProject project = TWProjectDAO.loadByTwId(link.gettWProject()
					.getTwId());
			project.tWCheckoutLogs.add(record);
			TWProjectDAO.save(project);
		} catch (Exception ex) {
			// Any failure while creating, attaching or saving the record is only logged, so the
			// caller is never told that no row was written.
			ErrorLogger.logException(ex);
		}
	}

	public CheckoutLogEntry[] getCheckoutLogEntries(final TWProject project, final ReportParams params) {
		List list = new ArrayList();
		TWCheckoutLog[] logs = project.tWCheckoutLogs.toArray("Date");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");

		for (int index = 0; index < logs.length; index++) {
			list.add(new CheckoutLogEntry(String.valueOf(logs[index]
					.getVersion()), logs[index].getName(), formatter
					.format(logs[index].getDate())));
		}

		// Returns null rather than an empty array when the project has no log rows.
		if (!list.isEmpty())
			return (CheckoutLogEntry[]) list.toArray(new CheckoutLogEntry[list
					.size()]);

		return null;
	}

}
