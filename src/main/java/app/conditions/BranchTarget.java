/*
 * Wraps one branch as an upgrade target: the name comes from the branch's project and the
 * directory from the branch itself.
 */
package app.conditions;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;

class BranchTarget implements UpgradeTarget {

	private final TWBranch branch;

	public BranchTarget(TWBranch branch) {
		this.branch = branch;
	}

	@Override
	public UpgradeTarget[] getBranches() {
		// Null stops convertProject from recursing below a branch.
		return null;
	}

	@Override
	public String getProjectName() {
		return branch.gettWProject().getName();
	}

	@Override
	public String getProjectDir() {
		return branch.getProjectDir();
	}

	@Override
	public TWBranch getBranch() {
		return branch;
	}

	@Override
	public TWProject getProject() {
		return null;
	}
}
