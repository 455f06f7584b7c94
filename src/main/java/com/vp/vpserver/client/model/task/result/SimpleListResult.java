/*
 * Holds an array plus a separately stored total with no check that they agree, so a list of 20
 * items with a total of 135 is accepted; the no-argument constructor leaves total 0 and list null.
 */
package com.vp.vpserver.client.model.task.result;

import java.io.Serializable;

public class SimpleListResult<T> implements Serializable{

	private int _total;
	private T[] _list;
	
	public SimpleListResult() {
		
	}
	
	public SimpleListResult(T[] list, int total) {
		_total = total;
		_list = list;
	}
	
	public int getTotal() {
		return _total;
	}
	
	public void setTotal(int total) {
		_total = total;
	}
	
	public T[] getList() {
		return _list;
	}
	
	public void setList(T[] list) {
		_list = list;
	}
}
