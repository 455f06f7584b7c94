package app.organization;

import java.io.File;

import app.diskusage.InstanceManager;

/**
 * Where an organization's data lives on a cloud instance: a folder named after its domain under the
 * instance's repository folder (the folder OrganizationManager.createOrganization gives it).
 */
public class WorkspacePaths {

	private WorkspacePaths() {
	}

	public static File getWorkspaceDir(String domain) {
		return new File(InstanceManager.getInstance().getConfig().getRepositoryDir(), domain);
	}
}
