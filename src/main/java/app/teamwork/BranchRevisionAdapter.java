/*
 * Adapts a branch to the revision store. Revision 0 reuses the branch's first stored revision, and
 * any other number creates a new revision attached to the branch. Saving records the version on
 * the branch and persists it.
 */
package app.teamwork;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;

import org.orm.PersistentException;

class BranchRevisionAdapter implements ProjectRevisionStore {
	private TWBranch branch;
	
	public BranchRevisionAdapter(TWBranch branch) {
		this.branch = branch;
	}

	@Override
	public TWProjectRevision getProjectRevision(int currentRevision) {
		TWProjectRevision rev;
		if (currentRevision == 0) {
			rev = branch.tWProjectRevision.toArray()[0];
		} else {
			rev = TWProjectRevisionDAO.createTWProjectRevision();
			branch.tWProjectRevision.add(rev);
		}
		return rev;
	}

	@Override
	public boolean saveVersion(int version) throws PersistentException {
		branch.setVersion(version);
		// Every saved version also resets the key-diagram outdated priority to 0 before the branch
		// goes to the DAO.
		branch.setKeyDiagramOutdatedPriority(0L);
		return TWBranchDAO.save(branch);
	}

}
