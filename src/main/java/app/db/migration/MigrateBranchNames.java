/*
 * Renames branches whose names change under ProjectPaths.sanitizeName and moves their folders to
 * match, but only when not running in cloud mode. For each organization it sets that organization
 * as the instance default and processes its non-deleted branches. It then clears the default in a
 * finally block.
 */
package app.db.migration;

import com.vp.vpserver.server.jsp.VPServerJSP;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import java.io.File;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

import core.paths.ProjectPaths;
import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

public class MigrateBranchNames extends DbPatch {

	@Override
	public String getVersion() {
		return "20161215";
	}

	@Override
	protected PatchStatement[] getScripts() {
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		if (!VPServerJSP.isCloud()) {
			for (VPOrganization organization : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
				try {
					ErrorLogger.log("Patch for organization: "+organization.getId()+" ("+organization.getDomain()+")...");
					// The default organization is set before any branch query so that the criteria
					// below resolve against this organization. The finally block resets it even if
					// a later step throws.
					InstanceConfig.setDefaultOrganizationId(Integer.valueOf(organization.getId()));

					TWBranchCriteria branchCriteria = new TWBranchCriteria();
					branchCriteria.Delete.eq(false);
					for (TWBranch branch : branchCriteria.listTWBranch()) {
						String branchName = branch.getBranchName();
						String newName = ProjectPaths.sanitizeName(branchName, true);
						if (!branchName.equals(newName)) {
							// Resolves the branch's current folder before the rename, because its
							// last path element is the folder name that gets sanitized.
							File file = new File(ProjectPaths.resolveProjectDir(branch.getProjectDir(), organization.getRepositoryFolder(), false));
							String name = file.getName();
							branch.setBranchName(newName);
							// Cuts the old folder name off the end of the stored project dir and
							// appends its sanitized form. For example, dir x/abc with name abc
							// (length 3) keeps x/ and appends sanitizeName("abc", true). This
							// relies on the stored dir ending with the resolved folder name.
							branch.setProjectDir(branch.getProjectDir().substring(0, branch.getProjectDir().length() - name.length()) + ProjectPaths.sanitizeName(name, true));
							TWBranchDAO.save(branch);

							// bring the branch folder over to its renamed location
							File newDir = new File(ProjectPaths.resolveProjectDir(branch.getProjectDir(), organization.getRepositoryFolder(), false));
							// The paths match when only the branch name needed sanitizing, and
							// then nothing is moved. The old folder is deleted only after
							// copyDirectory reports success.
							if (!newDir.getAbsolutePath().equals(file.getAbsolutePath())) {
								if (FileUtils2.copyDirectory(file, newDir)) {
									FileUtils2.deleteDirectory(file);
								}
							}
						}
					}
				} finally {
					InstanceConfig.setDefaultOrganizationId((Integer) null);
				}
			}
		}
		return true;
	}

}
