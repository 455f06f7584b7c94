/*
 * Sends the shape data of one diagram from a given project version, packed in a zip archive. The
 * facade resolves the session and yields a ProjectFileResult holding a temporary project file. The
 * diagram is exported from that file into memory, stored as one entry and sent. Each phase is
 * timed and debug-logged, and cleanup runs in finally in a fixed order: close the archive, delete
 * the temp file, then release the result.
 */
package app.handler2;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import diff.report.RevisionDiffs;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;
import core.archive.ZipArchive;
import core.project.ProjectFileResult;

/**
 * Handles get diagram shape.
 * 
 * Gets the diagram shape of the specified diagramId only.
 */
public class VPDiagramShapeHandler extends StreamResponseHandler {
	public static final boolean ENABLED = true;

	@Override
	public void handle(RequestContext element, HttpServletRequest request, HttpServletResponse response) {

		try {
			response.setContentType("text/html");

			ServerCommFacade comm = ServerCommFacade.getInstance();
			String sessionId = comm.resolveSessionKey(request, "sessionId");
			String projectId = comm.resolveSessionKey(request, "projectId");
			// A missing or non-numeric version throws before any lookup, so nothing is sent.
			int version = Integer.parseInt(comm.resolveSessionKey(request,	"version"));
			String diagramId = comm.resolveSessionKey(request, "diagramId");

			UserSession session = ServerCommFacade.getInstance()
					.findSessionById(sessionId);

			if (session != null) {

				long t = 0;
				long t0 = System.currentTimeMillis();
				ProjectFileResult projectFileResult = ServerCommFacade.getInstance().getFolderPermission(session, projectId, version);
				t = System.currentTimeMillis();

				ErrorLogger.debug("GetVPDiagramShapeHandler: getProjectFileResultForVersion = " + (t-t0) + "ms");
				// t0 is reset after each log, so every timing covers only the next phase.
				t0 = System.currentTimeMillis();

				if (projectFileResult != null) {
					ZipArchive zipArchive = new ZipArchive();
					File file = projectFileResult.getFile();
					try {
						// Without a file the archive is still sent, just with no entries.
						if (file != null) {
							// Zip (byte[]) returned content to send back to client
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							RevisionDiffs.exportDiagramShape(file, diagramId, baos);
							
							// The exported bytes always go under the single entry name
							// "Data_File".
							zipArchive.addEntry("Data_File", baos.toByteArray());

							t = System.currentTimeMillis();
							ErrorLogger.debug("GetVPDiagramShapeHandler: exportVPDiagramShape = " + (t-t0) + "ms, zipped size = " + baos.size());
							t0 = System.currentTimeMillis();
						}

						sendResult(response, zipArchive);

						t = System.currentTimeMillis();
						ErrorLogger.debug("GetVPDiagramShapeHandler: sendFile = " + (t-t0) + "ms");
						t0 = System.currentTimeMillis();
					} finally {
						zipArchive.close();
						if (file != null) {
							ServerCommFacade.getInstance().deleteTempFiles(new File[] { file });
						}

						t = System.currentTimeMillis();
						ErrorLogger.debug("GetVPDiagramShapeHandler: finalize = " + (t-t0) + "ms");
						t0 = t;
						// Released last, after the archive is closed and the temp file is deleted.
						projectFileResult.release();
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.debugException(e);
		}
	}
}
