/*
 * Sends the newest palette tooltip file that is newer than a timestamp supplied by the client.
 * Files in the organization's diagram_palette_tooltip folder have numeric names.
 * PaletteTooltipFileFilter keeps the names above the date parameter, and TimestampDescComparator
 * sorts them newest first, so only the first file is zipped and sent. A missing folder, no
 * matching files or an inactive session all give an empty response.
 */
package app.handler2;

import com.vp.vpserver.server.model.VPOrganization;

import java.io.File;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.org.InstanceConfig;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;

import core.archive.ArchiveEntry2;
import core.archive.ZipArchive;
import v.AppLog.ErrorLogger;

/**
 * This handler is used to get modified files of palette tooltip
 */
public class GetPaletteTooltipHandler extends StreamResponseHandler
{
	@Override
	public void handle(RequestContext context, HttpServletRequest httpRequest, HttpServletResponse response)
	{
		try
		{
			response.setContentType("text/html");

			ErrorLogger.debug("==========  GetPaletteTooltipHandler  ==================");

			ServerCommFacade serverCommFacade = ServerCommFacade.getInstance();
			String sessionId = serverCommFacade.resolveSessionKey(httpRequest, "sessionId");
			long timestamp = Long.parseLong(serverCommFacade.resolveSessionKey(httpRequest, "date"));
			
			UserSession userSession = ServerCommFacade.getInstance().findSessionById(sessionId);

			if (userSession != null && ServerCommFacade.getInstance().isSessionActive(userSession)) {

				VPOrganization org = InstanceConfig.getOrganization();

				File tooltipFolder = new File(org.getRepositoryFolder(), "diagram_palette_tooltip/");

				if (tooltipFolder.exists()) {

					File[] files = tooltipFolder.listFiles(new PaletteTooltipFileFilter(timestamp));

					if (files != null && files.length > 0) {

						// For example, names 100, 250 and 300 with date 200 filter down to 250 and
						// 300, and the descending sort puts 300 first.
						Arrays.sort(files, new TimestampDescComparator());
						ZipArchive zip = new ZipArchive();

						// Only the newest file is archived; other files that are also newer than
						// the date are not sent.
						zip.add(new ArchiveEntry2(files[0].getName(), files[0], false));

						sendResult(response, zip);
						zip.close();
					}
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.debug(e);
		}
	}

}
