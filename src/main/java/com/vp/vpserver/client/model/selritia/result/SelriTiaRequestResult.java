/*
 * Generic wrapper pairing one request's value of type V with a client refresh hash.
 */
package com.vp.vpserver.client.model.selritia.result;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import java.io.Serializable;

public class SelriTiaRequestResult<V> implements Serializable {

	private SelriTiaClientRefreshHash _refreshHash;

	/**
	 * V has no Serializable bound, so serializing this object throws NotSerializableException when
	 * the value is not serializable.
	 */
	private V _value;

	/**
	 * Leaves both fields null; the two-argument constructor is the one not marked deprecated.
	 */
	@Deprecated
	public SelriTiaRequestResult() {
		super();
	}

	public SelriTiaRequestResult(SelriTiaClientRefreshHash refreshHash, V value) {
		super();
		this._refreshHash = refreshHash;
		this._value = value;
	}

	public SelriTiaClientRefreshHash getRefreshHash() {
		return _refreshHash;
	}

	public void setRefreshHash(SelriTiaClientRefreshHash refreshHash) {
		this._refreshHash = refreshHash;
	}

	public V getValue() {
		return _value;
	}

	public void setValue(V value) {
		this._value = value;
	}
}
