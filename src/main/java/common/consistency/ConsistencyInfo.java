/*
 * Carries a project id, a version and three arrays of modified ids, filled through setters or by
 * ConsistencyInfoParser from XML; close later drops the three arrays while the project id and
 * version stay.
 */
package common.consistency;

import java.io.Serializable;

/**
 * A consistency check request of a project.
 */
public class ConsistencyInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized class id stable across recompiles, so
	 * compatible field changes still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String projectId;
	private int version;
	/**
	 * The three arrays are held as given, not copied, and may be null, which is also the state
	 * close leaves them in.
	 */
	private String[] modifiedModelElems;
	private String[] modifiedDiagrams;
	private String[] modifiedDiagramElems;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String[] getModifiedModelElems() {
		return modifiedModelElems;
	}

	public void setModifiedModelElems(String[] modifiedModelElems) {
		this.modifiedModelElems = modifiedModelElems;
	}

	public String[] getModifiedDiagrams() {
		return modifiedDiagrams;
	}

	public void setModifiedDiagrams(String[] modifiedDiagrams) {
		this.modifiedDiagrams = modifiedDiagrams;
	}

	public String[] getModifiedDiagramElems() {
		return modifiedDiagramElems;
	}

	public void setModifiedDiagramElems(String[] modifiedDiagramElems) {
		this.modifiedDiagramElems = modifiedDiagramElems;
	}

	/** Forgets the lists of modified elements once they are applied. */
	public void close() {
		// After close all three array getters return null while getProjectId and getVersion keep
		// their values, so code reading the arrays afterwards must allow for null.
		modifiedModelElems = null;
		modifiedDiagrams = null;
		modifiedDiagramElems = null;
	}
}
