package app.organization;

import java.io.File;

import app.diskusage.InstanceManager;

/**
 * Where an organization's archive lives on a cloud instance: "instance/organization/<domain>" under
 * the instance's data folder, the folder the organization export writes its vpserver_data.zip,
 * vpserver_project.tar.gz and vpserver_content.zip to, and RestoreOrganizationService restores from.
 */
public class RestoreFolders {

	private RestoreFolders() {
	}

	public static File forDomain(String domain) {
		return new File(InstanceManager.getInstance().getConfig().getDataFolderPath(), "instance/organization/" + domain);
	}
}
