package app.handler2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import core.archive.ZipArchive;
import core.archive.ZipEntry2;
import core.comm.BeanXml;
import core.io.FileCopier;
import core.protocol.ProjectCreateResponseWriter;
import core.repository.FileCommitResult;
import core.repository.ProjectSaveRequest;
import v.AppLog.ErrorLogger;

/**
 * Creates a project from a project file the client uploads: the body is a zip holding the project
 * (name, folder, members) in its XML form as "xml" and the project file as "projectFile"; the
 * answer is the outcome. The uploaded files are deleted afterwards.
 */
public class CreateProjectByImportHandler extends StreamResponseHandler {

	@Override
	public void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		try {
			response.setContentType("text/html");
			ServerCommFacade facade = ServerCommFacade.getInstance();
			UserSession session = facade.findSessionById(facade.resolveSessionKey(request, "sessionId"));
			if (session == null)
				return;
			ZipArchive zip = new ZipArchive(request.getInputStream());
			File[] files = new File[3];
			try {
				ZipEntry2 xml = zip.getEntry("xml");
				if (zip.getErrorMessage() != null || xml == null)
					return;
				ProjectSaveRequest project;
				try (InputStream in = xml.openStream()) {
					project = BeanXml.read(in, ProjectSaveRequest.class);
				}
				files[0] = save(zip, "projectFile");
				if (project == null || files[0] == null)
					return;
				if (withFiles()) {
					files[1] = save(zip, "extraFile1");
					files[2] = save(zip, "extraFile2");
				}
				FileCommitResult result = facade.createItem(session, project, files[0], files[1], files[2]);
				if (result != null)
					sendStream(response, new ByteArrayInputStream(new ProjectCreateResponseWriter().write(result).getBytes("UTF-8")));
			} finally {
				zip.close();
				for (File f : files)
					if (f != null)
						f.delete();
			}
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
	}

	/** Whether the upload carries the two further files besides the project file. */
	protected boolean withFiles() {
		return false;
	}

	private static File save(ZipArchive zip, String name) throws IOException {
		ZipEntry2 entry = zip.getEntry(name);
		if (entry == null)
			return null;
		File f = File.createTempFile("vptwimport", null);
		try (InputStream in = entry.openStream()) {
			FileCopier.copyToFile(in, f);
		}
		return f;
	}
}
