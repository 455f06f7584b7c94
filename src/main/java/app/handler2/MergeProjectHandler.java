/*
 * Runs a merge task for a project and streams the result back as a zip archive. The request body
 * is parsed into a MergeRequest, and the project is synchronized for the default organization when
 * the request asks for it. ServerCommFacade.getTaskResult then produces the MergeResult, while a
 * HeartbeatThread holds the response output stream. The heartbeat is shut down before the archive
 * bytes or the empty body are copied to that stream, and it is finished at the end.
 */
package app.handler2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.org.InstanceConfig;
import app.file.SyncWorker;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import core.dto.MergeRequest;
import common.protocol.MergeRequestReader;
import core.dto.MergeResult;
import common.protocol.MergeResultWriter;
import v.AppLog;
import core.archive.ZipArchive;

public class MergeProjectHandler extends StreamResponseHandler {
    	
    @Override
    public void handle(RequestContext ctx, HttpServletRequest req, HttpServletResponse rsp) {
        try {
        	rsp.setContentType("text/html");
            
            AppLog.debug( "==========  MergeProjectHandler  ==================");
            
            String sessionId = ServerCommFacade.getInstance().resolveSessionKey(req, "sessionId");
            
        	UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
        	
        	ServletInputStream inputStream = req.getInputStream();
        	
        	MergeRequestReader r = new MergeRequestReader();
        	MergeRequest r3 = r.read(inputStream);
             
        	ServletOutputStream out = rsp.getOutputStream();
        	// The heartbeat is attached to the same output stream before the sync and the task
        	// run.
        	HeartbeatThread heartbeatThread = new HeartbeatThread(out);
        	
    		if(r3.needsSync()) {
    			SyncWorker.syncNow(InstanceConfig.getDefaultOrganizationId(), r3.getProjectKey());
    		}
    		
        	MergeResult result = ServerCommFacade.getInstance().getTaskResult(session, r3);

        	// A null result is answered with an empty body rather than an error.
        	if(result != null) {

            	ZipArchive outputArchive = new ZipArchive();
            	
            	try {            		
            		MergeResultWriter w = new MergeResultWriter();
            		
            		w.write(result, outputArchive);
            		
            		heartbeatThread.shutdown();
            		
            		copyStream(out, outputArchive.getStream());
            	}
            	catch(Exception exx) {
            		
            		// Failures while writing or copying the archive are logged at error level. The
            		// archive is still closed, and the heartbeat is still finished afterwards.
            		AppLog.error(exx);
            	}
            	finally {
            		outputArchive.close();
            	}
        	}
        	else {
        		heartbeatThread.shutdown();
        		
        		InputStream bis = new ByteArrayInputStream("".getBytes());
        		copyStream(out, bis);
        	}
        	
        	heartbeatThread.finish();

        } catch(Exception e) {
           AppLog.debug(e);
        }
    }
}
