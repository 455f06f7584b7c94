/*
 * Holds the reply to a bulk duration change as a serializable value: an int array of successful
 * task ids and a long array of due dates.
 */
package com.vp.vpserver.client.model.task.result;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MassChangeDurationResult implements Serializable {

	private int[] _successTaskIds;
	/**
	 * Index pairing between this array and the id array is not checked here.
	 */
	private long[] _dueDates;

	public int[] getSuccessTaskIds() {
		return _successTaskIds;
	}

	public void setSuccessTaskIds(int[] successTaskIds) {
		_successTaskIds = successTaskIds;
	}

	public long[] getDueDates() {
		return _dueDates;
	}

	public void setDueDates(long[] dueDates) {
		_dueDates = dueDates;
	}
}
