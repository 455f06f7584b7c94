package com.vp.vpserver.server.diagram.rest;

/**
 * Lock shared per key; count is the number of current holders and is not synchronized here.
 */
class WDAssetResource$GetContentLock {
	/** Key. */
	private final String key;
	/** Reference count. */
	private int count;

	public WDAssetResource$GetContentLock(String key) {
		this.key= key;
	}

	public String getKey() {
		return key;
	}

	public void increaseCount() {
		++count;
	}

	public void decreaseCount() {
		--count;
	}

	public int getCount() {
		return count;
	}

}
