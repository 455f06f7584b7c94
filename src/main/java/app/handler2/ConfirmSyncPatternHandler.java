/*
 * Handles a sync-pattern confirmation by copying the request body to a temporary file and parsing
 * it into a SyncPattern. When parsing succeeds, ServerCommFacade.getFolderList builds a FolderList
 * for the session, and FolderListWriter serializes it and the result is streamed back. A failed
 * copy or parse is logged and ends the request with no response body.
 */
package app.handler2;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.comm.FolderList;
import core.comm.FolderListWriter;
import core.comm.SyncPattern;
import core.comm.SyncPatternParser;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;

public class ConfirmSyncPatternHandler extends StreamResponseHandler{

	@Override
	public void handle(RequestContext requestContext, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse){
			ErrorLogger.debug("==========  ConfirmSyncPatternHandler  ==================");

			String sessionId = ServerCommFacade.getInstance().resolveSessionKey( httpServletRequest, "sessionId");
			SyncPattern sp = null;
			File f1 = null;
			try{
				f1 = File.createTempFile("twserverconsyncpat", "");
				FileCopier.copyToFile(httpServletRequest.getInputStream(), f1);
				sp = new SyncPatternParser().parse(f1);
			}catch(Exception e){
				ErrorLogger.log(e);
			}finally{
				// Runs whether or not parsing succeeds, so the temporary file is always removed.
				if(f1 != null) f1.delete();
			}
			ErrorLogger.debug("ConfirmSyncPatternHandler 1 :  " + (sp != null));
			// sp stays null if creating, copying or parsing the file threw, so the folder list
			// step is skipped.
			if(sp != null){
				UserSession iWorkItem = ServerCommFacade.getInstance().findSessionById(sessionId);
				try{
					FolderList fl = ServerCommFacade.getInstance().getFolderList(iWorkItem, sp);
					byte[] b2 = new FolderListWriter().write(fl);
					sendStream(httpServletResponse, new ByteArrayInputStream(b2));
				}catch(Exception e){ ErrorLogger.log(e); }
			}
	}
}
