/*
 * Reports a purge estimate: a size before purging, an amount freed and whether a purge is allowed;
 * each value is set on its own and none is computed from another.
 */
package com.vp.vpserver.shared.admin;

public class AdPurgeInfoDTO implements java.io.Serializable {
	private long sizeBefore;
	private long free;
	private boolean canPurge;

	public long getSizeBefore() {
		return sizeBefore;
	}

	public void setSizeBefore(long sizeBefore) {
		this.sizeBefore = sizeBefore;
	}

	public long getFree() {
		return free;
	}

	public void setFree(long free) {
		this.free = free;
	}

	/**
	 * Named isCanPurge, so JavaBeans introspection reports the property as canPurge.
	 */
	public boolean isCanPurge() {
		return canPurge;
	}

	public void setCanPurge(boolean canPurge) {
		this.canPurge = canPurge;
	}
}
