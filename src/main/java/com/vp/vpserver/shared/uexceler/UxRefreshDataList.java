/*
 * Wraps an untyped Object[] together with a boolean whole flag; nothing here checks element types,
 * so each reader must know what the array holds and cast accordingly.
 */
package com.vp.vpserver.shared.uexceler;

public class UxRefreshDataList implements java.io.Serializable {
	private Object[] list;
	private boolean whole;

	public UxRefreshDataList(Object[] list, boolean whole) {
		this.list = list;
		this.whole = whole;
	}

	public UxRefreshDataList() {
	}

	public Object[] getList() {
		return list;
	}

	public void setList(Object[] list) {
		this.list = list;
	}

	public boolean isWhole() {
		return whole;
	}

	public void setWhole(boolean whole) {
		this.whole = whole;
	}
}
