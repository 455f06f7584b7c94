/*
 * Pairs a member with a list of assigned tasks, a total count and a shown-row count;
 * appendAssignedTasks grows the task array and records its new length.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class MemberTasksDTO implements Serializable {
	private MemberLookupDTO _member;
	private AssignedTaskDTO[] _assignedTasks;
	/**
	 * Set only through its setter; appendAssignedTasks never updates it.
	 */
	private int _totalTasks;
	private Integer _shownAssignedTaskRows;	

	public MemberLookupDTO getMember() {
		return _member;
	}
	
	public void setMember(MemberLookupDTO dto) {
		_member = dto;
	}
	
	public AssignedTaskDTO[] getAssignedTasks() {
		return _assignedTasks;
	}
	
	public void setAssignedTasks(AssignedTaskDTO[] dtos) {
		_assignedTasks = dtos;
	}
	
	public Integer getShownAssignedTaskRows() {
		return _shownAssignedTaskRows;
	}

	public void setShownAssignedTaskRows(Integer shownAssignedTaskRows) {
		_shownAssignedTaskRows = shownAssignedTaskRows;
	}

	public int getTotalTasks() {
		return _totalTasks;
	}
	
	public void setTotalTasks(int totalTasks) {
		_totalTasks = totalTasks;
	}
	
	/**
	 * Null or empty input clears _shownAssignedTaskRows and keeps the array. Otherwise
	 * _assignedTasks must already be non-null: with 20 held and 10 passed, the row count becomes
	 * 30, a new array of 30 holds the old 20 and then the new ones at 20 to 29, and it replaces
	 * the field.
	 */
	public void appendAssignedTasks(AssignedTaskDTO[] dtos) {
		if(dtos == null || dtos.length == 0) {
			_shownAssignedTaskRows = null;
			return;
		}
		
		System.out.println("MemberTasks append rows: " + dtos.length);
		
		// This count also serves as the length of the new array below.
		_shownAssignedTaskRows = _assignedTasks.length + dtos.length;
		
		final int oldLength = _assignedTasks.length;
		final AssignedTaskDTO[] dtos1 = new AssignedTaskDTO[_shownAssignedTaskRows];
		
		System.arraycopy(_assignedTasks, 0, dtos1, 0, _assignedTasks.length);

		for(int i = 0, newLength = dtos.length; i < newLength; ++i) {
			dtos1[oldLength + i] = dtos[i];
		}
		
		_assignedTasks = dtos1;
	}

}
