/*
 * Records one long date with an assigned flag; isAssigned and getAssigned both return that same
 * flag.
 */
package com.vp.vpserver.shared.scrum;

public class ScTaskLogDTO implements java.io.Serializable {
	private long date;
	private boolean assigned;

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public boolean isAssigned() {
		return assigned;
	}

	public boolean getAssigned() {
		return assigned;
	}

	public void setAssigned(boolean assigned) {
		this.assigned = assigned;
	}
}
