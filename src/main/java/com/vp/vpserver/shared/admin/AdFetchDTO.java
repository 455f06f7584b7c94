/*
 * Generic wrapper for a fetched array plus a reloaded flag and an int hash. The element type is
 * erased at runtime, so getList returns whatever array the setter received.
 */
package com.vp.vpserver.shared.admin;

public class AdFetchDTO<T> implements java.io.Serializable {
	private boolean reloaded;
	private int hash;
	private T[] list;

	public boolean isReloaded() {
		return reloaded;
	}

	public void setReloaded(boolean reloaded) {
		this.reloaded = reloaded;
	}

	public int getHash() {
		return hash;
	}

	public void setHash(int hash) {
		this.hash = hash;
	}

	public T[] getList() {
		return list;
	}

	public void setList(T[] list) {
		this.list = list;
	}
}
