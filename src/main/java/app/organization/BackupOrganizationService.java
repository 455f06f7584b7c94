package app.organization;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.diskusage.CloudCentralClient;
import app.export2.ExportOptions;
import app.export2.ServerExporter2;
import app.org.FileUtils2;
import app.org.InstanceConfig;
import servercomm.ServiceHandler;
import servercomm.StatusException;
import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Cloud Central's "BackupOrganization": exports the organization (database records, repository,
 * content) into its archive folder, "instance/organization/<domain>" under the data folder (see
 * RestoreFolders), the folder RestoreOrganizationService restores from. The licence keys stay.
 * An earlier backup there is kept under a time-stamped name, as a restore keeps an earlier folder.
 * On success Cloud Central is told where the backup lies (transferOrganization).
 */
public class BackupOrganizationService implements ServiceHandler {
	@Override
	public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDoc) throws StatusException {
		XmlElement root = requestDoc.getRoot();
		int orgId = root.getInt("orgId");
		String domain = root.getString("domain");
		AppLog.info("BackupOrganizationService: " + orgId + ", " + domain);

		boolean success = false;
		try {
			InstanceConfig.setDefaultOrganizationId(orgId);
			File backupFolder = RestoreFolders.forDomain(domain);
			if (backupFolder.exists()) {
				Date folderDate = new Date(backupFolder.lastModified());
				if (!backupFolder.renameTo(new File(backupFolder.getParentFile(), domain + "_" + new SimpleDateFormat("yyyyMMddHHmm").format(folderDate)))) {
					FileUtils2.delete(backupFolder);
				}
			}
			ServerExporter2 exporter = new ServerExporter2();
			success = exporter.export(new ExportOptions(request.getServletContext().getRealPath("/"), true, null, false, true));
			if (success) {
				CloudCentralClient.getInstance().transferOrganization(domain, backupFolder.getAbsolutePath());
			} else {
				AppLog.severe("Fail to back up organization " + orgId + " (" + domain + "): " + exporter.getStatus());
			}
		} catch (Throwable t) {
			AppLog.error(t);
		}

		XmlParser parser = new XmlParser();
		try {
			XmlDocument result = parser.newDocument();
			XmlElement resultElement = result.createRoot("BackupOrganizationResult");
			resultElement.setAttribute("success", success);
			return result;
		} finally {
			parser.release();
		}
	}
}
