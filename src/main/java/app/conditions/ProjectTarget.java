/*
 * Wraps a stored project as the top-level upgrade target. Revisions saved for it get the project
 * and no branch, and getBranches turns each branch in the project's branch collection into a
 * BranchTarget, so convertProject visits them after the project itself.
 */
package app.conditions;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ProjectTarget implements UpgradeTarget {

	private final TWProject project;

	public ProjectTarget(TWProject project) {
		this.project = project;
	}

	@Override
	public UpgradeTarget[] getBranches() {
		List<UpgradeTarget> t = new ArrayList<UpgradeTarget>();
		Iterator iterator = project.tWBranch.getIterator();
		while (iterator.hasNext()) {
			TWBranch b = (TWBranch) iterator.next();
			t.add(new BranchTarget(b));
		}
		return t.toArray(new UpgradeTarget[t.size()]);
	}

	@Override
	public String getProjectName() {
		return project.getName();
	}

	@Override
	public String getProjectDir() {
		return project.getProjectDir();
	}

	@Override
	public TWBranch getBranch() {
		return null;
	}

	@Override
	public TWProject getProject() {
		return project;
	}
}
