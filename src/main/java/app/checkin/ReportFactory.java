package app.checkin;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;

import org.orm.PersistentException;

import app.servercomm.UserSession;

import shared.model.ReportData;
import shared.model.ReportParams;
import v.AppLog.ErrorLogger;

/**
 * Top-level entry point for the server history report. Picks the workbook
 * builder ({@link SpreadsheetReport}) when the requested format is 1 and
 * the text builder ({@link TextReportBuilder}) otherwise.
 *
 * Returns an empty {@link ReportData} on any {@link PersistentException}.
 */
public class ReportFactory {

	public ReportData generate(ReportParams params, ProjectServiceImpl service, UserSession session) {
		try {
			TWProjectCriteria ptmp = new TWProjectCriteria();
			TWProject[] allProjects = ptmp.listTWProject();
			// Format 1 selects the workbook; any other value, including unknown ones, selects
			// plain text.
			if (1 == params.getFormat()) {
				return new SpreadsheetReport().buildReport(params, service, session, allProjects);
			}
			return new TextReportBuilder().buildText(params, service, session, allProjects);
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			return new ReportData();
		}
	}

}
