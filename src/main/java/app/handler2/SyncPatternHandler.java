/*
 * Sends the files held for a user's pattern-sync session back to the client as a zip archive. The
 * session key comes from the sessionId parameter, and the facade supplies that session's
 * PatternData. PatternZipWriter writes it into an in-memory ZipOutputStream, and the finished
 * bytes go out through sendStream. When the facade has no PatternData, nothing is written to the
 * response.
 */
package app.handler2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;
import core.pattern.PatternData;
import core.pattern.PatternZipWriter;

public class SyncPatternHandler extends StreamResponseHandler {

	@Override
	public void handle(RequestContext reqCtx, HttpServletRequest request, HttpServletResponse response) {
		ErrorLogger.debug("==========  SyncPatternHandler  ==================");

		String sessionId = ServerCommFacade.getInstance().resolveSessionKey(request, "sessionId");
		UserSession userSession = ServerCommFacade.getInstance().findSessionById(sessionId);

		try {

			PatternData patData = ServerCommFacade.getInstance().getSessionFiles(userSession);
			if (patData != null) {
				File[] files = patData.getFiles();
				// A null file array is only logged; the zip is still built from patData and sent.
				if (files != null) {
					ErrorLogger.log("SyncPatternHandler 1 : " + "pat file size : " + files.length);
				} else {
					ErrorLogger.debug("SyncPatternHandler 2 : " + "No pat file on server ");
				}

				ByteArrayOutputStream bos = new ByteArrayOutputStream(10 * 1024);
				ZipOutputStream zos = new ZipOutputStream(bos);

				new PatternZipWriter().write(patData, zos);
				try {
					// The zip must be closed before bos.toByteArray() is read, because closing
					// writes the archive's central directory; without it the sent bytes would not
					// form a complete archive.
					zos.close();
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
				ByteArrayInputStream responseStream = new ByteArrayInputStream(bos.toByteArray());
				sendStream(response, responseStream);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
