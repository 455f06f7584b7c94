package app.handler2;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import core.archive.ArchiveEntry2;
import core.archive.ZipArchive;
import core.comm.BeanXml;
import core.dto.DiffResult;
import core.dto.ExportOptions;
import v.AppLog.ErrorLogger;

/**
 * Starts the update of a client's copy of a project: the body is the client's export options in
 * their XML form; the answer is a zip of the outcome ("getProject"), the client's original
 * revision ("originalFile") and, per newer revision, its project file ("projectFile/" + index)
 * and dif file ("difFile/" + index). Codes 41 to 43 confirm, commit or cancel the update.
 */
public class UpdateProjectHandler extends StreamResponseHandler {

	@Override
	public void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		try {
			response.setContentType("text/html");
			ServerCommFacade facade = ServerCommFacade.getInstance();
			UserSession session = facade.findSessionById(facade.resolveSessionKey(request, "sessionId"));
			if (session != null) {
				ExportOptions options = BeanXml.read(request.getInputStream(), ExportOptions.class);
				if (options != null) {
					DiffResult result = facade.getSearchResult(session, options);
					if (result != null) {
						ZipArchive output = new ZipArchive();
						output.putBytes("getProject", BeanXml.toBytes("updateProject", result));
						if (result.getOriginalFile() != null)
							output.addEntry(new ArchiveEntry2("originalFile", result.getOriginalFile(), false));
						add(output, "projectFile/", result.getProjectFiles());
						add(output, "difFile/", result.getDifFiles());
						sendResult(response, output);
						output.dispose();
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
	}

	private static void add(ZipArchive output, String prefix, File[] files) {
		if (files != null)
			for (int i = 0; i < files.length; i++)
				if (files[i] != null)
					output.addEntry(new ArchiveEntry2(prefix + i, files[i], false));
	}
}
