/*
 * Holds a total and a current size as longs. Each setter returns early when the value is
 * unchanged, and otherwise stores it and calls modified().
 */
package com.vp.vpserver.client.model.cloud;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class CICloudUsage extends AbstractWebDevModel{

	private long totalSize;
	private long currentSize;
	public long getTotalSize() {
		return totalSize;
	}
	
	public void setTotalSize(long totalSize) {
		if(isEqual(this.totalSize, totalSize)){
			return;
		}
		this.totalSize = totalSize;
		modified();
	}
	public long getCurrentSize() {
		return currentSize;
	}
	public void setCurrentSize(long currentSize) {
		if(isEqual(this.currentSize, currentSize)){
			return;
		}
		this.currentSize = currentSize;
		modified();
	}
	
}
