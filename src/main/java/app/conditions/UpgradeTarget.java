/*
 * Common view of a project or one of its branches for the file-to-database conversion.
 */
package app.conditions;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;

interface UpgradeTarget {

	String getProjectDir();

	String getProjectName();

	UpgradeTarget[] getBranches();

	TWProject getProject();

	TWBranch getBranch();
}
