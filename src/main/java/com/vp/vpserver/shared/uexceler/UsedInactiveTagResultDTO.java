/*
 * Holds three int arrays named includeAllSprints, includeOpenedSprints and notInSprints, each null
 * until set and stored by reference.
 */
package com.vp.vpserver.shared.uexceler;

public class UsedInactiveTagResultDTO implements java.io.Serializable {
	/**
	 * Nothing stops the same id from appearing in more than one array, because the class keeps the
	 * three arrays independent.
	 */
	private int[] includeAllSprints;
	private int[] includeOpenedSprints;
	private int[] notInSprints;

	public int[] getIncludeAllSprints() {
		return includeAllSprints;
	}

	public void setIncludeAllSprints(int[] includeAllSprints) {
		this.includeAllSprints = includeAllSprints;
	}

	public int[] getIncludeOpenedSprints() {
		return includeOpenedSprints;
	}

	public void setIncludeOpenedSprints(int[] includeOpenedSprints) {
		this.includeOpenedSprints = includeOpenedSprints;
	}

	public int[] getNotInSprints() {
		return notInSprints;
	}

	public void setNotInSprints(int[] notInSprints) {
		this.notInSprints = notInSprints;
	}
}
