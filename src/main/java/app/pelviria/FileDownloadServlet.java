/*
 * Streams one revision of a project file to the browser. The request path loses its leading slash
 * and is split on '/'. Segments 2, 3 and 4 give the project id, file id and revision, which go
 * with the caller's session to the server facade. When the file is available, its name picks the
 * content type, inline or attachment disposition and a sandbox policy, and the file is copied in 8
 * KB chunks; otherwise 401 is set. Once obtained, the file result is released on every path, and
 * any throwable becomes a 500 if the response is not yet committed.
 */
package app.pelviria;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.project.ProjectLookup;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.teamwork.SessionUtil;

import v.AppLog.ErrorLogger;
import core.dto.FileRevisionRequest;
import core.dto.FileRevisionResult;

public class FileDownloadServlet extends HttpServlet {
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		try
		{
			String path = request.getRequestURI();
			
			if (path.startsWith("/"))
				if (path.length() > 1)
					path = path.substring(1);
			
			String[] parts = path.split("/");
			// Needs at least six segments; e.g. 'a/b/p1/f9/3/report.pdf' yields projId 'p1',
			// fileId 'f9' and rev 3, while segments 0, 1 and 5 are not read.
			if (parts.length > 5)
			{
				String projId = parts[2];
				String fileId = parts[3];
				int rev = Integer.parseInt(parts[4]);
				
				FileRevisionRequest fileReq = new FileRevisionRequest();
				fileReq.setProjectId(projId);
				fileReq.setFileId(fileId);
				fileReq.setRevision(rev);
				
				// A session id header wins; the login session of the HTTP session is used when the
				// header is absent or names no known session.
				String sess = request.getHeader("TWSessionId");
				UserSession session = null;
				if (sess != null)
					session = ServerCommFacade.getInstance().findSessionById(sess);
				if (session == null)
					session = SessionUtil.getLoginSession(request.getSession());
				
				FileRevisionResult fileResult = ServerCommFacade.getInstance().getFileRevision(session, fileReq);
				
				OutputStream out = null;
				InputStream in = null;
				try
				{
					if (fileResult.isAvailable())
					{
						// determine file name and content type
	                	String fileName = ProjectLookup.findFileById(fileId, ProjectLookup.findTarget(projId, false)).getCurrentName();
	                	int mimeCode = PublisherHelper.getMimeTypeCode(fileName);
	                	String contentType = null;
	                	boolean inline = false;
	                	boolean sandboxed = false;
						// Images and XML open inline with a sandbox policy; pdf, pps and word open
						// inline without one; vpp, zip and xls download as attachments. Other
						// types leave contentType null, so no Content-Type is set.
						switch (mimeCode) 
	                	{
	                		case PublishConstants.TYPE_1: {// "image";
	                			inline = true;
	                			sandboxed = true;
	                			contentType = "image/" + PublisherHelper.getFileExtension(fileName);
	                			break;
	                		}
	                		case PublishConstants.TYPE_2: {// "pdf";
	                			inline = true;
	                			contentType = "application/pdf";
	                			break;
	                		}
	                		case PublishConstants.TYPE_3: {//"pps";
	                			inline = true;
	                			contentType = "application/vnd.ms-powerpoint";
	                			break;
	                		}
	                		case PublishConstants.TYPE_4: {// "vpp";
                				contentType = "application/vpp";
	                			break;
	                		}
	                		case PublishConstants.TYPE_5: {// "word";
	                			inline = true;
	                			contentType = "application/vnd.ms-word";
	                			break;
	                		}
	                		case PublishConstants.TYPE_6: {// "zip";
	                			contentType = "application/zip";
	                			break;
	                		}
	                		case PublishConstants.TYPE_7: {// "xls";
	                			contentType = "application/vnd.ms-excel";
	                			break;
	                		}
	                		default: {
	                			String ext = PublisherHelper.getFileExtension(fileName);
	                			if (".xml".equals(ext))
	                			{
		                			inline = true;
		                			sandboxed = true;
	                				contentType = "application/xml";
	                			}
	                		}
	                	}
	                	
	                	// For MSIE user agents the name is URL-encoded as UTF-8 before it is
	                	// quoted into the headers.
	                	String userAgent = request.getHeader("User-Agent");
	                	if (userAgent != null && userAgent.indexOf("MSIE") != -1)
	                	{
							fileName = URLEncoder.encode(fileName, "utf8");
	                	}
	                	String headerName = quoteFileName(fileName);
	                	if (contentType != null)
	                		response.setContentType(contentType + "; " + "filename=\"" + headerName + "\"");
	                	
	                	// nosniff is sent for every type, so browsers keep to the declared type,
	                	// or to none when contentType stayed null.
	                	response.setHeader("X-Content-Type-Options", "nosniff");
	                	if (sandboxed)
	                		response.setHeader("Content-Security-Policy", "sandbox");
	                	
	                	if (inline)
	                		response.setHeader("Content-disposition", "inline; filename=\"" + headerName + "\"");
	                	else
	                		response.setHeader("Content-disposition", "attachment; filename=\"" + headerName + "\"");

	                	if (fileName.toLowerCase().endsWith(".gz"))
	                		response.setHeader("Content-Encoding", "no-gzip");
						
						File file = fileResult.getFile();
						// The stream copies until read returns -1, which marks the end of the
						// file.
						response.setContentLength((int) file.length());
						byte[] bytes = new byte[8192];
						int read = 0;
						in = new FileInputStream(file);
						out = response.getOutputStream();
						// Simple read/write loop.
						while ((read = in.read(bytes)) > -1)
						{
							out.write(bytes, 0, read);
						}
					}
					else
					{
						ErrorLogger.logMessage("Cannot get tw file content: " + fileResult.getErrorMessage());
						// An unavailable file is answered with 401 and the facade's error message
						// is logged.
						response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
					}
				}
				finally
				{
					// release file result
					fileResult.release();
					if (in != null)
						in.close();
					if (out != null)
					{
						out.flush();
						out.close();
					}
				}
			}
			else
			{
				ErrorLogger.logMessage("Incorrect path: " + path + " (" + parts.length + ")");
				response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
			}
		}
		catch (Throwable e)
		{
			// Also catches the NumberFormatException from a non-numeric revision segment.
			ErrorLogger.logThrowable(e);
			if (!response.isCommitted())
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Escapes double quotes and backslashes with a backslash and replaces control characters below
	 * 0x20 and 0x7f with '_'. The result can then sit inside a quoted header parameter; e.g.
	 * my"file becomes my\"file, and a tab becomes '_'.
	 */
	private static String quoteFileName(String name) {
		StringBuilder sb = new StringBuilder(name.length());
		for (char c : name.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20 || c == 0x7f)
				sb.append('_');
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
