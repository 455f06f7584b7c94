/*
 * Answers a conflict check by parsing the request body into a ConflictCheckRequest and having
 * ServerCommFacade.getNotifications build a ConflictCheckResult for the session.
 * ConflictCheckWriter serializes that result into a temporary file, whose contents are then
 * streamed back. The temporary file is deleted on every exit, and any exception is logged with
 * nothing further sent.
 */
package app.handler2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.comm.ConflictCheckRequest;
import core.comm.ConflictCheckRequestParser;
import core.comm.ConflictCheckResult;
import core.comm.ConflictCheckWriter;
import v.AppLog.ErrorLogger;

public class CheckTWFileConflictHandler extends StreamResponseHandler
{
    @Override
    public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response)
    {
        File file = null;

        try
        {
            response.setContentType("text/html");

            ErrorLogger.debug("==========  CheckTWFileConflictHandler  ==================");

            String sessionId = ServerCommFacade.getInstance().resolveSessionKey(request, "sessionId");
            UserSession iWorkItem = ServerCommFacade.getInstance().findSessionById(sessionId);

            ServletInputStream oSIS = request.getInputStream();
            ConflictCheckRequest oCCR = new ConflictCheckRequestParser().parse(oSIS);
            oSIS.close();

            // The session is passed on as looked up, with no null check here.
            ConflictCheckResult oCCRes = ServerCommFacade.getInstance().getNotifications(iWorkItem, oCCR);

            // The result is staged on disk, and the try-with-resources closes the output stream
            // before the file is reopened, so every written byte is in the file when it is
            // streamed.
            file = File.createTempFile("twctc", "");
            try (FileOutputStream oFOS = new FileOutputStream(file))
            {
                ConflictCheckWriter oCCW = new ConflictCheckWriter();
                oCCW.write(oCCRes, oFOS);
            }

            try (FileInputStream fIS = new FileInputStream(file))
            {
                sendStream(response, fIS);
            }
        }
        catch(Exception e)
        {
            ErrorLogger.log(e);
        }
        finally
        {
            if( file != null)
                file.delete();
        }
    }
}
