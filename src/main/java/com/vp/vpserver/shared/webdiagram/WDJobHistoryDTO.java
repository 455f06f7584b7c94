/*
 * Holds one job history record as a serializable bean whose accessors pass each value through
 * unchanged.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDJobHistoryDTO implements java.io.Serializable {
	private int id;
	private String type;
	/**
	 * A short, so only values from -32768 to 32767 fit; an unset status reads 0.
	 */
	private short status;
	/**
	 * submitAt, startAt and completeAt are plain longs with no unit fixed here; each reads 0 until
	 * set, and nothing keeps them in order.
	 */
	private long submitAt;
	private int submitBy;
	private long startAt;
	private long completeAt;
	/**
	 * data is kept as a string; this class neither parses nor checks it.
	 */
	private String data;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public long getSubmitAt() {
		return submitAt;
	}

	public void setSubmitAt(long submitAt) {
		this.submitAt = submitAt;
	}

	public int getSubmitBy() {
		return submitBy;
	}

	public void setSubmitBy(int submitBy) {
		this.submitBy = submitBy;
	}

	public long getStartAt() {
		return startAt;
	}

	public void setStartAt(long startAt) {
		this.startAt = startAt;
	}

	public long getCompleteAt() {
		return completeAt;
	}

	public void setCompleteAt(long completeAt) {
		this.completeAt = completeAt;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
