/*
 * Serves one project version as a zip archive. It reads the session, project and version keys from
 * the request and finds the session. It then asks the facade for a ProjectFileResult and sends an
 * archive that holds the serialized result under "getProject" and, when the result has a data
 * stream, the result's temp file under "Data_File". Nested finally blocks dispose the archive,
 * delete the temp file and release the result, even when sending fails.
 */
package app.handler2;

import java.io.File;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.archive.ArchiveEntry2;
import core.archive.ZipArchive;
import core.project.ProjectFileResult;
import core.project.ProjectFileResultWriter;
import v.AppLog;

public class GetProjectByVersionHandler extends StreamResponseHandler {
    @Override
    public void handle(RequestContext context, HttpServletRequest req, HttpServletResponse resp) {       
        try {
            resp.setContentType("text/html");

            ServerCommFacade s = ServerCommFacade.getInstance();
            String sessionId = s.resolveSessionKey(req, "sessionId");
            String twId = s.resolveSessionKey(req, "projectId");
            // A missing or non-numeric "version" makes parseInt throw; the outer catch only logs
            // it, and no archive is sent.
            int versionNo = Integer.parseInt(s.resolveSessionKey(req, "version"));

            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            // When the session id matches no session, the method returns without sending an
            // archive.
            if (session != null) {              
                ProjectFileResult result = ServerCommFacade.getInstance().getFolderPermission(session, twId, versionNo);
                if (result != null) {
                    try {
                        ZipArchive output = new ZipArchive();   
                        ProjectFileResultWriter handler = new ProjectFileResultWriter();
                        output.putBytes("getProject", handler.write(result));
                        
                        InputStream in = result.getInputStream();
                        // The stream only shows that data exists; it is closed here and the temp
                        // file is added to the archive by path instead.
                        if (in != null) {
                            in.close();
                            ArchiveEntry2 e = new ArchiveEntry2("Data_File", result.getTempFile(), false);
                            output.addEntry(e);					
                        }
    
                        try {
                            sendResult(resp, output);
                        } finally {
                            // The temp file is deleted only after the archive has been sent and
                            // disposed, because the "Data_File" entry refers to it.
                            output.dispose();
                            
                            File temp = result.getTempFile();
                            if (temp != null) {
                            	ServerCommFacade.getInstance().deleteTempFiles(new File[] {temp});
                            }
                        }
                    } finally {
                        // Release runs even if building or sending the archive throws.
                        result.release();
                    }
                }
            }            
        } catch (Exception ex) {
            AppLog.debug(ex);         
        }    
    }
}
