/*
 * Serializable bean with a subtask id and subject, two boolean flags (assigneeLoss and
 * veriferLoss), and an Integer array of follower ids. Each getter returns the stored value as is.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKSubTaskMovement implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String subject;
	private boolean assigneeLoss;
	private boolean veriferLoss;
	/**
	 * Integer[] rather than int[], so both the array and any of its elements may be null. The
	 * getter returns the stored array itself.
	 */
	private Integer[] lossFollower;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public boolean isAssigneeLoss() {
		return assigneeLoss;
	}

	public void setAssigneeLoss(boolean assigneeLoss) {
		this.assigneeLoss = assigneeLoss;
	}

	public boolean isVeriferLoss() {
		return veriferLoss;
	}

	public void setVeriferLoss(boolean veriferLoss) {
		this.veriferLoss = veriferLoss;
	}

	public Integer[] getLossFollower() {
		return lossFollower;
	}

	public void setLossFollower(Integer[] lossFollower) {
		this.lossFollower = lossFollower;
	}
}
