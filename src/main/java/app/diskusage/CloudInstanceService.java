/*
 * Answers disk-usage requests for the instance: whether free space is low, the organization's used
 * and allowed size, a usage table per project and per branch, and a write-permission check. Each
 * public method first calls AccessChecker.checkAccess on the current request, so a refused caller
 * is stopped before any data is read. getProjectUsages lists live projects by name and, after each
 * project, calls collectBranchUsages. That method walks the project's branch tree depth first and
 * appends rows to the same list. Failures inside isLowDiskSpace and getProjectUsages, Errors
 * included, reach the client only as a CloudInstanceControllerException carrying the original
 * message.
 */
package app.diskusage;

import com.vp.vpserver.client.model.cloud.CICloudUsage;
import com.vp.vpserver.client.model.cloud.CIProjectUsage;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.client.rpc.cloud.CloudInstanceControllerException;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPOrganization;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.org.AccessChecker;
import app.project.ProjectNames;

public class CloudInstanceService extends CloudInstanceServlet {
	@Override
	public boolean isLowDiskSpace() throws CloudInstanceControllerException, AuthorizationException {
		AccessChecker.checkAccess(getThreadLocalRequest(), false);
		try {
			long diff = OrganizationManager.getFreeDiskSpace();
			
			// Low means under 300 * 1024 = 307200 in the units getFreeDiskSpace returns.
			return diff < 300 * 1024;
		}
		catch (Throwable t) {
			// Catches Throwable, so Errors are converted too; only the message survives, without
			// the cause or stack trace.
			throw new CloudInstanceControllerException(t.getMessage());
		}
	}

	@Override
	public CICloudUsage getCloudUsage() throws CloudInstanceControllerException, AuthorizationException {
		AccessChecker.checkAccess(getThreadLocalRequest(), false);
		CICloudUsage cloudUsage = new CICloudUsage();
		app.org.InstanceConfig.getInstance();
		// Unlike its neighbours, this method does not wrap failures: anything thrown here leaves
		// the method as it is.
		VPOrganization org = app.org.InstanceConfig.getOrganization();
		cloudUsage.setCurrentSize(org.getCurrentDiskUsage());
		cloudUsage.setTotalSize(org.getDiskUsageLimit());
		return cloudUsage;
	}

	/**
	 * Appends one row per non-deleted branch whose CopyFromPath is basePath, in name order, and
	 * puts each branch's own descendants, at level + 1, right after it. A deleted branch drops its
	 * whole subtree, since the recursion never reaches it. Example: branches A and B copied from
	 * the project dir, with A1 copied from A's dir, give rows A (level 1), A1 (level 2), B (level
	 * 1).
	 */
	protected void collectBranchUsages(List<CIProjectUsage> projectUsages, int level, String basePath) throws PersistentException {
		TWBranchCriteria branchCriteria = new TWBranchCriteria();
		branchCriteria.CopyFromPath.eq(basePath);
		branchCriteria.BranchName.order(true);
		for (TWBranch twBranch : branchCriteria.listTWBranch()) {
			if (twBranch.getDelete())
				continue;
			CIProjectUsage cpu = new CIProjectUsage();
			cpu.setTwId(twBranch.getTwId());
			cpu.setProjectName(twBranch.getBranchName());
			cpu.setBranchId(twBranch.getId());
			cpu.setProjectSize(twBranch.getProjectDiskUsage());
			cpu.setFileSize(twBranch.getFileDiskUsage());
			cpu.setSelriTiaSize(twBranch.getSelritiaDiskUsage());
			cpu.setIsTag(twBranch.getBranchType() == 1);
			cpu.setLevel(level);
			cpu.setSelritiaEnabled(twBranch.getPublisher());
			projectUsages.add(cpu);
			
			collectBranchUsages(projectUsages, level + 1, twBranch.getProjectDir());
		}
	}
	
	@Override
	public CIProjectUsage[] getProjectUsages() throws CloudInstanceControllerException, AuthorizationException {
		AccessChecker.checkAccess(getThreadLocalRequest(), false);
		try {
			List<CIProjectUsage> projectUsages = new ArrayList<CIProjectUsage>();
			TWProjectCriteria projectCriteria = new TWProjectCriteria();
			projectCriteria.Name.order(true);
			projectCriteria.Deleted.eq(false);
			// Projects with status 1 are left out, along with deleted ones.
			projectCriteria.status.ne((short) 1);
			for (TWProject twProject : projectCriteria.listTWProject()) {
				CIProjectUsage cpu = new CIProjectUsage();
				cpu.setTwId(twProject.getTwId());
				cpu.setProjectName(ProjectNames.displayNameOf(twProject));
				cpu.setProjectId(twProject.getId());
				cpu.setProjectSize(twProject.getProjectDiskUsage());
				cpu.setFileSize(twProject.getFileDiskUsage());
				cpu.setSelriTiaSize(twProject.getSelritiaDiskUsage());
				cpu.setSelritiaEnabled(twProject.getPublisher());
				cpu.setIxrevanSize(twProject.getIxrevanDiskUsage());
				cpu.setIxrevanEnabled(twProject.getIxrevan());
				cpu.setUexcelerSize(twProject.getUeXcelerDiskUsage());
				cpu.setUexcelerEnabled(twProject.getUeXceler());
				projectUsages.add(cpu);

				// Branch rows start at level 1 and follow their project row directly; unlike
				// project rows, they carry no Ixrevan or UeXceler values.
				collectBranchUsages(projectUsages, 1, twProject.getProjectDir());
			}
			return projectUsages.toArray(new CIProjectUsage[projectUsages.size()]);
		}
		catch (Throwable t) {
			throw new CloudInstanceControllerException(t.getMessage());
		}
	}

	@Override
	public void ensureAvailableDiskSpace() throws CloudInstanceControllerException, DiskUsageException, AuthorizationException {
		AccessChecker.checkAccess(getThreadLocalRequest(), false);
		OrganizationManager.checkCanWrite();
	}
}
