/*
 * Pairs a single value of any type V with a ClientRefreshHash so both travel together; the
 * no-argument constructor leaves both null until the setters are called.
 */
package com.vp.vpserver.client.model.task.result;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

import java.io.Serializable;

public class RequestResult<V> implements Serializable{

	private ClientRefreshHash _refreshHash;
	private V _value;

	public RequestResult() {
		
	}
	
	public RequestResult(ClientRefreshHash refreshHash, V value) {
		_refreshHash = refreshHash;
		_value = value;
	}
	
	public ClientRefreshHash getRefreshHash() {
		return _refreshHash;
	}
	
	public void setRefreshHash(ClientRefreshHash refreshHash) {
		_refreshHash = refreshHash;
	}
	
	public V getValue() {
		return _value;
	}
	
	public void setValue(V value) {
		_value = value;
	}

}
