package app.organization;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.cysalin.CysaLinManager;
import servercomm.ServiceHandler;
import servercomm.StatusException;
import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Cloud Central's "UpdateGeoIP": downloads the country database (and the video bridge list) again
 * even when the copies in vpository_config are current, and reloads them.
 */
public class UpdateGeoIpService implements ServiceHandler {
	@Override
	public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDoc) throws StatusException {
		AppLog.info("UpdateGeoIpService: " + System.currentTimeMillis());
		boolean success;
		try {
			CysaLinManager.update(true);
			success = true;
		} catch (Throwable t) {
			AppLog.error(t);
			success = false;
		}
		XmlParser parser = new XmlParser();
		try {
			XmlDocument result = parser.newDocument();
			XmlElement resultElement = result.createRoot("UpdateGeoIPResult");
			resultElement.setAttribute("success", success);
			return result;
		} finally {
			parser.release();
		}
	}
}
