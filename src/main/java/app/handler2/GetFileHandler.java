/*
 * Returns one document version to a caller whose session is found, packed in a zip archive. It
 * requires an extension key, parses a diff request from the body and fetches the file data through
 * the facade. The serialized metadata goes under getProject and the file itself under Data_File.
 * The archive is closed and the temporary file deleted after sending, whether or not sending
 * succeeds. All exceptions are logged at debug level.
 */
package app.handler2;

import java.io.File;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;

import core.archive.ArchiveEntry2;
import core.archive.ZipArchive;
import core.comm.DiffRequest;
import core.transfer.FileData;
import core.transfer.FileDataSerializer;
import core.comm.FileRequestParser;
import v.AppLog.ErrorLogger;

/**
 * This handler is used to get a document version
 */
public class GetFileHandler extends StreamResponseHandler
{
	@Override
	public void handle(RequestContext context, HttpServletRequest httpRequest, HttpServletResponse response) {

		try
		{
			response.setContentType("text/html");

			ErrorLogger.debug("==========  GetFileHandler  ==================");

			ServerCommFacade serverCommFacade = ServerCommFacade.getInstance();
			String sessionId = serverCommFacade.resolveSessionKey(httpRequest, "sessionId");
			String extension = serverCommFacade.resolveSessionKey(httpRequest, "extension");
			
			if (extension != null)
			{
				UserSession userSession = ServerCommFacade.getInstance().findSessionById(sessionId);

				if (userSession != null)
				{
					InputStream is = httpRequest.getInputStream();
					if (is != null)
					{
						DiffRequest diffRequest = new FileRequestParser().parse(is);
						if (diffRequest != null) {
							FileData fileData = ServerCommFacade.getInstance().getDocumentVersion(userSession, diffRequest, extension);
							if (fileData != null)
							{
								ZipArchive zip = new ZipArchive();
								zip.put("getProject", new FileDataSerializer().serialize(fileData));
	
								InputStream stream = fileData.getStream();
	
								if (stream != null)
								{
									// Only the presence of the stream matters here: it is closed
									// at once and the entry is read from getFile() instead. With
									// no stream, Data_File holds an empty byte array, so the
									// archive still has both entries.
									stream.close();
	
									zip.add(new ArchiveEntry2("Data_File", fileData.getFile(), false));
								}
								else
								{
									zip.put("Data_File", new byte[0]);
								}
	
								try
								{
									sendResult(response, zip);
								}
								finally
								{
									zip.close();
	
									// clean up
									File f = fileData.getFile();
									if (f != null)
									{
										ServerCommFacade.getInstance().deleteTempFiles(new File[] {f});
									}
								}
							}
						}
						is.close();
					}
				}
			}
			else
			{
				ErrorLogger.warn("extension null");
			}
		}
		catch (Exception e)
		{
			ErrorLogger.debug(e);
		}
	}
}
