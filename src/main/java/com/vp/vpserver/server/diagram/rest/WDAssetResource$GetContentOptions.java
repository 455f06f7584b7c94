package com.vp.vpserver.server.diagram.rest;

public class WDAssetResource$GetContentOptions {
	/**
	 * Allow to get if assetId is public.
	 */
	private boolean allowIfPublic= true;
	/**
	 * Valid export-session.
	 */
	private String exportSession;
	/**
	 * A null value means no limit is set.
	 */
	private Long maxArea;
	private Long aniMaxArea;
	/** Access persistent storage. */
	private boolean storagePersistent;

	/**
	 * allowIfPublic starts as true; the other options start unset or false.
	 */
	WDAssetResource$GetContentOptions() {
	}

	public void setAllowIfPublic(boolean allowIfPublic) {
		this.allowIfPublic= allowIfPublic;
	}

	public boolean isAllowIfPublic() {
		return allowIfPublic;
	}

	public void setExportSession(String exportSession) {
		this.exportSession= exportSession;
	}

	public String getExportSession() {
		return exportSession;
	}

	public void setMaxArea(Long maxArea) {
		this.maxArea= maxArea;
	}

	public Long getMaxArea() {
		return maxArea;
	}

	public void setAniMaxArea(Long aniMaxArea) {
		this.aniMaxArea= aniMaxArea;
	}

	public Long getAniMaxArea() {
		return aniMaxArea;
	}

	public void setStoragePersistent(boolean storagePersistent) {
		this.storagePersistent= storagePersistent;
	}

	public boolean isStoragePersistent() {
		return storagePersistent;
	}

}
