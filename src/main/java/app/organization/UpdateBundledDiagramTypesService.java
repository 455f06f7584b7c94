package app.organization;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.org.DiagramsBundleImporter;
import servercomm.ServiceHandler;
import servercomm.StatusException;
import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Cloud Central's "UpdateBundledDiagramTypes": fetches the diagrams bundle of this version again
 * (as the start does) and imports it when it is newer than the last one; the import itself runs in
 * the background. Answers started="false" while an update is still running.
 */
public class UpdateBundledDiagramTypesService implements ServiceHandler {
	@Override
	public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDoc) throws StatusException {
		AppLog.info("UpdateBundledDiagramTypesService: " + System.currentTimeMillis());
		boolean started = false;
		try {
			if (!DiagramsBundleImporter.updating) {
				DiagramsBundleImporter.updateDiagramsBundle(request.getServletContext().getRealPath("/WEB-INF"));
				started = true;
			}
		} catch (Throwable t) {
			AppLog.error(t);
		}
		XmlParser parser = new XmlParser();
		try {
			XmlDocument result = parser.newDocument();
			XmlElement resultElement = result.createRoot("UpdateBundledDiagramTypesResult");
			resultElement.setAttribute("started", started);
			return result;
		} finally {
			parser.release();
		}
	}
}
