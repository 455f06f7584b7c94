/*
 * Keeps an in-memory list of commit records, one ActiveUser per recordCommit call built from the
 * user and the merge source, plus a committed flag that callers set. forgetCommits and dropCommits
 * both remove entries through removeMatching. getCommits returns null until the first commit is
 * recorded, and an empty array once all entries have been removed.
 */
package app.checkin;

import com.vp.vpserver.server.model.VPUser;

import java.util.ArrayList;
import java.util.List;

import app.activity.ActiveUser;
import app.project.MergeSource;
import v.AppLog.ErrorLogger;

public class CommitRecorder {
	private boolean committed = false;
	private List commits = null;

	public boolean isCommitted() {
		return this.committed;
	}

	public void setCommitted(boolean committed) {
		this.committed = committed;
	}

	/**
	 * Both user and pList are dereferenced when the record is built, so both must be non-null.
	 * Repeated calls add duplicate records.
	 */
	public void recordCommit(VPUser user, MergeSource pList) {
		if (this.commits == null)
			this.commits = new ArrayList();

		final ActiveUser a = new ActiveUser(user.getTwId(), user.getInfo()
				.getName(), user.getInfo().getEmail(), pList.getTwId2(), pList.getName4());
		this.commits.add(a);

		try {
			if (ErrorLogger.isDebugEnabled()) {
				String uname = null;
				if (null != user)
					uname = user.getInfo().getName();

				String pName = null;
				if (null != pList)
					pName = pList.getName4();

				ErrorLogger.log("remember commiting " + uname + " / " + pName);
			}
		} catch (Exception ei) {
			ErrorLogger.logException(ei);
		}
	}

	public void forgetCommits(final String uName, final String pName) {
		this.removeMatching(uName, pName);
	}

	public void dropCommits(final String uName, final String pName) {
		this.removeMatching(uName, pName);
	}

	/**
	 * A null argument matches every entry, and an entry whose stored key is null matches any
	 * argument. With both arguments null, nothing is removed. Given (u1,p1), (u1,p2) and
	 * (u2,null), passing u1 and null removes the first two. The loop runs backwards so that
	 * removing index i does not shift entries not yet checked.
	 */
	private void removeMatching(final String uName, final String pName) {
		if (null == this.commits || (uName == null && pName == null))
			return;

		for (int i = this.commits.size() - 1; i >= 0; --i) {
			final ActiveUser a = (ActiveUser) this.commits.get(i);

			boolean b1 = false;
			if (null == uName)
				b1 = true;
			else {
				final String tmp = a.getUserKey();
				if (null == tmp || uName.equals(tmp))
					b1 = true;
			}

			boolean b2 = false;
			if (null == pName)
				b2 = true;
			else {
				final String tmp = a.getProjectKey();
				if (null == tmp || pName.equals(tmp))
					b2 = true;
			}

			if (b1 && b2)
				this.commits.remove(i);
		}
	}

	public ActiveUser[] getCommits() {
		ActiveUser[] userList = null;

		if (null != this.commits)
			userList = (ActiveUser[]) this.commits
					.toArray(new ActiveUser[this.commits.size()]);

		return userList;
	}
}
