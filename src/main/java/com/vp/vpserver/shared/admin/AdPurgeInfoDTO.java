package com.vp.vpserver.shared.admin;

public class AdPurgeInfoDTO implements java.io.Serializable {
	private long sizeBefore;
	private long free;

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
}
