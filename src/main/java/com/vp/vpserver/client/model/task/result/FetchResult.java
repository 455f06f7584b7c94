/*
 * Holds one generic, serializable batch of rows together with a reloaded flag.
 */
package com.vp.vpserver.client.model.task.result;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FetchResult<T> implements Serializable {

	private boolean _reloaded;
	/**
	 * Because of erasure, the runtime array type is whatever the caller passes in. Serializing
	 * fails if any element is not Serializable.
	 */
	private T[] _rows;

	public boolean isReloaded() {
		return _reloaded;
	}

	public void setReloaded(boolean reloaded) {
		this._reloaded = reloaded;
	}

	public T[] getRows() {
		return _rows;
	}

	public void setRows(T[] rows) {
		_rows = rows;
	}
}
