/*
 * Sends the user rights list for a session as a zip archive. Each UserInfo is serialized by
 * UserConverter and stored as its own entry, named by its array index, so the client can restore
 * the original order. Nothing is sent when the session or the list is null.
 */
package app.handler2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import shared.data.UserInfo;
import shared.data.UserConverter;
import core.archive.ZipArchive;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;

/**
 * Handles Download UserList request.
 */
public class UserListHandler extends StreamResponseHandler {
	
	@Override
	public void handle(RequestContext element, HttpServletRequest request, HttpServletResponse response) {
		try {
			response.setContentType("text/html");
			
			ServerCommFacade comm = ServerCommFacade.getInstance();
			String sessionId = comm.resolveSessionKey(request, "sessionId");
			
			ErrorLogger.debug("==============    GetUserListHandler   ==========================");
			UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
			ErrorLogger.debug("GetUserListHandler 1 " + session);
			
			if(session != null) {
				UserInfo[] results = ServerCommFacade.getInstance().getUserRights(session);
				
				UserConverter converter = new UserConverter();
				ErrorLogger.debug("GetUserListHandler 2" + results);
				if(results != null) {
					ZipArchive zipArchive = new ZipArchive();
					try {
						int l = results.length;
						for (int i = 0; i < l; i++) {
							// Entry names run "0", "1" and onward, matching array positions; an
							// empty array sends an archive with no entries.
							zipArchive.addEntry(new Integer(i).toString(), converter.serialize(results[i]));
						}
						sendResult(response, zipArchive);
					} finally {
						// Closing in finally releases the archive even when serialization or
						// sending throws.
						zipArchive.close();
					}
				}
			}
		} catch(Exception e) {
			ErrorLogger.debugException(e);
		}
	}

	
}
