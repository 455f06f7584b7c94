/*
 * Handles POST uploads of multipart form data: each file part is written to a new temporary file
 * from ServerDirectories, and that file's name is returned as the response text. Parse or write
 * failures are logged and become a 500 if no output has been sent yet.
 */
package app.org;

import com.vp.vpserver.client.rpc.AuthorizationException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import app.bootstrap.VPServerManager;
import v.AppLog.ErrorLogger;

public class AssetUploadServlet extends HttpServlet {

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // The access check runs only while isReady() is true; an AuthorizationException then ends
        // the request with 401 before any parsing.
        if (VPServerManager.isReady()) {
            try {
                AccessChecker.checkAccess(req, false);
            } catch (AuthorizationException ex) {
                resp.sendError(HttpServletResponse.SC_UNAUTHORIZED);
                return;
            }
        }

        resp.setContentType("text/html");

        // A request that is not multipart gets an empty response with the default status.
        if (ServletFileUpload.isMultipartContent(req)) {
            DiskFileItemFactory factory = new DiskFileItemFactory();

            ServletFileUpload upload = new ServletFileUpload(factory);

            try { 
                // Parse the request to get file items.
                List fileItems = upload.parseRequest(req);

                // Process the uploaded file items
                Iterator i = fileItems.iterator();

                while (i.hasNext()) {
                    FileItem fi = (FileItem) i.next();
                    try {
                        // Form fields are skipped, and a null temp file skips the item without
                        // output.
                        if (!fi.isFormField()) {
                            File f = ServerDirectories.getInstance().createTempFile(getServletContext());
                            if (f != null) {
                                fi.write(f);
                                PrintWriter w = resp.getWriter();
                                w.print(f.getName());
                                w.close();
                            }
                        }
                    } finally {
                    	// Runs even when the write fails, so every part's upload storage is
                    	// released.
                    	fi.delete();
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.log(ex);
                // Calling sendError on a committed response would throw, so once a file name has
                // been written the error is only logged.
                if (!resp.isCommitted()) {
                    resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                }
            }

        }

    }
}
