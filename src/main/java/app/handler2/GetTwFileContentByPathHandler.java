/*
 * Returns file content for one project revision as a zip archive: an XML status under "xmlString"
 * and, on success, each returned file under "Data_File/" plus its map key. The session, project
 * path, revision and "path" come from request keys, and the session is passed to getReport without
 * a null check. The archive is sent through its own input stream and disposed afterwards;
 * exceptions are logged at info.
 */
package app.handler2;

import java.io.File;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.archive.ArchiveEntry2;
import core.archive.ZipArchive;
import core.content.TwFileContentResult;
import v.AppLog;
import core.xml.TwFileContentXmlWriter;

public class GetTwFileContentByPathHandler extends StreamResponseHandler {
    @Override
    public void handle(RequestContext context, HttpServletRequest req, HttpServletResponse resp) {
        
        try {
            resp.setContentType("text/html");
            
            AppLog.info("==========  GetTwFileContentByPathHandler  ==================");           
            //Get session
            ServerCommFacade s = ServerCommFacade.getInstance();
            String sessionId = s.resolveSessionKey(req, "sessionId");
            String projectFullPath = s.resolveSessionKey(req, "projectId");
            // A missing or non-numeric "revision" throws before any lookup, and the catch only
            // logs it.
            int revision = Integer.parseInt(s.resolveSessionKey(req, "revision"));
            String twFileId = s.resolveSessionKey(req, "path");
            UserSession session = s.findSessionById(sessionId);
            TwFileContentResult result = s.getReport(session, projectFullPath, revision, twFileId);

            ZipArchive output = new ZipArchive();   
            TwFileContentXmlWriter s1 = new TwFileContentXmlWriter();
            // The XML status entry is added before success is checked, so a failed result still
            // produces an archive with its status.
            output.putBytes("xmlString", s1.write(result).getBytes("UTF-8"));
            
            // Files are added only when the result succeeded and has a file map; for example, key
            // "a/b.xml" becomes entry "Data_File/a/b.xml".
            if (result.isSuccess() && result.getFiles() != null) {
                Set<Map.Entry<String, File>> entries = result.getFiles().entrySet();
                for (Map.Entry<String, File> entry : entries) {
                    ArchiveEntry2 e = new ArchiveEntry2("Data_File/" + entry.getKey(), entry.getValue(), false);
                    output.addEntry(e);                    
                } 
            }
            
            try {
                // The archive's input stream is sent with sendStream, and disposal follows even
                // when sending throws.
                sendStream(resp, output.getInputStream());
            } finally {
                output.dispose();
            }
        } catch (Exception ex) {
            AppLog.info(ex);         
        }

    }
}
