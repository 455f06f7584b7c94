/*
 * Returns a project file for a request described in the request body. The session id comes from a
 * request key, and FileRequestParser turns the body into a DiffRequest. A sync is then triggered
 * for that project in the default organization before the facade returns a ProjectFileResult. The
 * zip archive sent back holds the serialized result under "getProject" and, when present, the
 * result's stream under "Data_File". After sending, the archive is disposed, any temp file is
 * deleted and the result is released, in that order.
 */
package app.handler2;

import java.io.File;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.file.SyncWorker;
import app.org.InstanceConfig;
import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.archive.StreamArchiveEntry;
import core.archive.ZipArchive;
import core.comm.DiffRequest;
import core.comm.FileRequestParser;
import core.project.ProjectFileResult;
import core.project.ProjectFileResultWriter;
import v.AppLog;

public class GetProjectFromStreamHandler extends StreamResponseHandler {
    @Override
    public void handle(RequestContext context, HttpServletRequest req, HttpServletResponse resp) {
        
        try {    
            resp.setContentType("text/html");
            AppLog.debug("==========  GetProjectHandler  ==================");
            //Get session
            String id = ServerCommFacade.getInstance().resolveSessionKey(req, "sessionId");
            UserSession session = ServerCommFacade.getInstance().findSessionById(id);
            if (session != null) {
                InputStream in = req.getInputStream();
                if (in != null) {
                    FileRequestParser p = new FileRequestParser();
                    // A null parse result skips all processing, and the body stream is then
                    // closed.
                    DiffRequest request = p.parse(in);
                    if (request != null) {
                    	// The sync for the requested project id runs before the result is fetched.
                    	SyncWorker.syncNow(InstanceConfig.getDefaultOrganizationId(), request.getProjectId());
                    	
                        ProjectFileResult result = ServerCommFacade.getInstance().getAccessRight(session, request);
                        if (result != null) {
                            try {
                                ZipArchive output = new ZipArchive();   
                                ProjectFileResultWriter handler = new ProjectFileResultWriter();
                                output.putBytes("getProject", handler.write(result));
                                
                                if (result.getInputStream() != null) {
                                    // The stream is wrapped directly, so its data is read while
                                    // the archive is being sent, not beforehand.
                                    StreamArchiveEntry e = new StreamArchiveEntry("Data_File", result.getInputStream());
                                    output.addEntry(e);
                                }
    
                                try {
                                    sendResult(resp, output);
                                } finally {
                                    output.dispose();
                                    
                                    // The temp file is deleted only after sending and disposal,
                                    // once the "Data_File" stream has been consumed.
                                    File temp = result.getTempFile();
                                    if (temp != null) {
                                    	ServerCommFacade.getInstance().deleteTempFiles(new File[] {temp});
                                    }
                                }
                            } finally {
                                result.release();
                            }
                        } else {
                            // A null result is logged together with the parsed request, and
                            // nothing is sent.
                            AppLog.error("GetProjectHandler 6 " + request);
                        }
                    }
                    // This is reached after a null parse result as well as after sending; an
                    // exception jumps straight to the catch.
                    in.close();
                }
            }
        } catch (Exception ex) {
            AppLog.debug(ex);         
        }    
    }
}
