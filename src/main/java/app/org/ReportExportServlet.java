/*
 * Streams a report as a download for the current session's user. doPost maps the format parameter
 * to an Excel or a text report. Unless content is All, it adds a user, a project and a from/to
 * range. It finds the login session through ServerCommFacade, fetches ReportData, sets attachment
 * headers, and writes either the report's file or its text. The ReportData is released after
 * writing, whether or not writing fails.
 */
package app.org;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.teamwork.SessionUtil;
import v.AppLog.ErrorLogger;
import shared.model.ReportData;
import shared.model.ReportParams;

public class ReportExportServlet extends HttpServlet {
    /**
     * Compared with equals, so any other or missing format produces a text report.
     */
    private static final String FORMAT_EXCEL   = "Excel";
    private static final String CONTENT_ALL    = "All";

    
    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        final String format    = request.getParameter("format");
        final String content   = request.getParameter("content");
        final boolean isExcel  = FORMAT_EXCEL.equals(format);

        final ReportParams params = new ReportParams();
        if (isExcel) {
            // Format code 1 is used for Excel requests and 0 for all others.
            params.setFormat(1);
        } else {
            params.setFormat(0);
        }
        // Filters are read only when content is not All. A missing or non-numeric from or to makes
        // parseLong throw NumberFormatException before any output is written.
        if (!CONTENT_ALL.equals(content)) {
            final String userId = request.getParameter("userid");
            final String projectId = request.getParameter("projectid");
            params.setUserId(userId);
            params.setProjectId(projectId);

            final long from = Long.parseLong(request.getParameter("from"));
            final long to = Long.parseLong(request.getParameter("to"));
            params.setFrom(from);
            params.setTo(to);
        }
        final String jsessionid = SessionUtil.getSessionId(request.getSession());
        final UserSession loginSession = ServerCommFacade.getInstance().findSessionById(jsessionid);
        final ReportData reportData = ServerCommFacade.getInstance().getReportData(loginSession, params);
        
        // With no report data nothing is written, and the response keeps its default status and an
        // empty body.
        if (reportData != null) {
            try {
               
                String filename = "report.txt";
                String contentType = "text/plain";
                if (isExcel) {
                    filename = "report.xls";
                    contentType = "application/msexcel";
                }
                           
                final HttpServletResponse resp = response;
                resp.setHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
                resp.setContentType(contentType);
                
                // Flushing commits the headers before the body, so a later error cannot change the
                // status or headers.
                resp.flushBuffer();
                
                if (isExcel) {
                    final File reportFile = reportData.getFile();
                    writeFileToStream(reportFile, resp.getOutputStream());                    
                } else {
                    final String text = reportData.getText();
                    // The PrintWriter over the byte stream encodes the text with the platform
                    // default charset.
                    final PrintWriter writer = new PrintWriter(resp.getOutputStream());
                    writer.print(text);
                    writer.flush();
                    writer.close();
                }
            } catch (Exception e) {
               // Any failure while writing is logged; whatever part was already sent stays sent.
               ErrorLogger.logException(e);
            } finally {
                reportData.release();
            }
        }
    }

    /**
     * The input is closed after copyStream returns. copyStream catches its own errors, so this
     * close is skipped only if opening the file fails.
     */
    private void writeFileToStream(File file, OutputStream output) throws IOException {
        final InputStream input = new FileInputStream(file);
        copyStream(input, output);
        input.close();        
    }
    
    private void copyStream(InputStream input, OutputStream output) {        
        try {
            final byte[] bytes = new byte[1024];
            int count;
            
            count = input.read(bytes);
            // read returns -1 at end of stream, which ends the loop. A count of 0 would also end
            // it.
            while (count > 0) {
                output.write(bytes,0, count);
                count = input.read(bytes);
            }            
        } catch (Exception e) {
           ErrorLogger.logException(e);
        }
    }
}
