/*
 * Returns file content selected by field filters from the request body, as a zip archive.
 * TwFieldReader parses the body into TwFieldRequest entries, which go to getReportWithFilters
 * together with the session and project path. The archive holds the XML status under "xmlString"
 * and, on success, each file under "Data_File/" plus its key. It is sent with sendResult and then
 * disposed. The session is not checked for null, and exceptions are logged at info.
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
import core.xml.TwFieldReader;
import core.xml.TwFieldRequest;
import core.xml.TwFileContentXmlWriter;

public class GetTwFileContentHandler extends StreamResponseHandler {
    @Override
    public void handle(RequestContext context, HttpServletRequest req, HttpServletResponse resp) {
        
        try {
            resp.setContentType("text/html");
            
            AppLog.info("==========  GetTwFileContentHandler  ==================");           
            //Get session
            ServerCommFacade s = ServerCommFacade.getInstance();
            String sessionId = s.resolveSessionKey(req, "sessionId");
            String projectFullPath = s.resolveSessionKey(req, "projectId");
            
            TwFieldReader twFieldReader = new TwFieldReader();
            // The body is read before the session lookup, so it is consumed whether or not the
            // session exists.
            TwFieldRequest[] fields = twFieldReader.read(req.getInputStream());
            
            UserSession session = s.findSessionById(sessionId);
            TwFileContentResult result = s.getReportWithFilters(session, projectFullPath, fields);

            ZipArchive output = new ZipArchive();   
            TwFileContentXmlWriter s1 = new TwFileContentXmlWriter();
            // The status XML is added first and unconditionally, so a failed result still yields
            // an archive.
            output.putBytes("xmlString", s1.write(result).getBytes("UTF-8"));
            
            // A failed result or a null file map leaves the status entry as the only one.
            if (result.isSuccess() && result.getFiles() != null) {
                Set<Map.Entry<String, File>> entries = result.getFiles().entrySet();
                for (Map.Entry<String, File> entry : entries) {
                    ArchiveEntry2 e = new ArchiveEntry2("Data_File/" + entry.getKey(), entry.getValue(), false);
                    output.addEntry(e);                    
                } 
            }
            
            try {
                // Disposal runs after sending, even if sending throws.
                sendResult(resp, output);
            } finally {
                output.dispose();
            }
        } catch (Exception ex) {
            AppLog.info(ex);         
        }

    }
}
