/*
 * Sends all users and all user groups of a session as one zip archive. Each user and each group is
 * serialized by its converter into its own entry. The archive is sent when either list is non-null
 * and is closed in a finally block even if sending fails. Nothing is sent for an unknown session,
 * and exceptions are only debug-logged.
 */
package app.handler2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import shared.data.UserGroupConverter;
import core.repository.UserGroupInfo;
import shared.data.UserInfo;
import shared.data.UserConverter;
import core.archive.ZipArchive;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;

/**
 * Handles Download UserList & GroupList request.
 */
public class UserAndGroupListHandler extends StreamResponseHandler {

	@Override
	public void handle(RequestContext element, HttpServletRequest request, HttpServletResponse response) {
		try {
			response.setContentType("text/html");
			
			ServerCommFacade comm = ServerCommFacade.getInstance();
			String sessionId = comm.resolveSessionKey(request, "sessionId");
			
			ErrorLogger.debug("==============    GetUserAndGroupListHandler   ==========================");
			UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
			
			if(session != null) {
				UserInfo[] results = ServerCommFacade.getInstance().getUserRights(session);
				UserGroupInfo[] gResults = ServerCommFacade.getInstance().getUserGroups(session);
				
				UserConverter converter = new UserConverter();
				UserGroupConverter gConverter = new UserGroupConverter();
				
				if(results != null || gResults != null) {
					ZipArchive zipArchive = new ZipArchive();
					try {
						// Entries are numbered per list, so two users and one group give user/0,
						// user/1 and usergroup/0; a null list adds no entries while the other is
						// still sent.
						if(results != null) {
							int l = results.length;
							for (int i = 0; i < l; i++) {
								zipArchive.addEntry("user/" + new Integer(i).toString(), converter.serialize(results[i]));
							}
						}
						if(gResults != null) {
							int l = gResults.length;
							for (int i = 0; i < l; i++) {
								zipArchive.addEntry("usergroup/" + new Integer(i).toString(), gConverter.serialize(gResults[i]));
							}
						}
						sendResult(response, zipArchive);
					} finally {
						zipArchive.close();
					}
						
						
				}
			}
		} catch(Exception e) {
			ErrorLogger.debugException(e);
		}
	}

	
}
