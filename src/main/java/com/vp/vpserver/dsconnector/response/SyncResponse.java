/*
 * Holds a sync result code; until setResult runs it reads 0, which is RESULT_FAILURE.
 */
package com.vp.vpserver.dsconnector.response;

public class SyncResponse {

	public static final short RESULT_FAILURE = 0;
	public static final short RESULT_SUCCESS = 1;

	private short result;

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}

}
