/*
 * Holds one merge request as a serializable bean: the no-argument constructor creates it empty,
 * and each setter stores a field exactly as given for its getter to return, with no validation and
 * no derived values.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or removing members changes it.
 */
public class MergeRequestDTO implements Serializable {

	private int _id;
	private String _mergeRequestId;
	private String _displayName;
	private String _reportId;
	private String _reportUri;
	private short _requestStatus;
	private String _objective;
	private String _objectiveDescription;
	private String _requestMember;
	private long _requestAt;

	/**
	 * Until set, fields keep Java defaults: 0 for the id, status and request time, null for every
	 * String.
	 */
	public MergeRequestDTO() {
	}

	public void setId(int id) {
		_id = id;
	}

	public int getId() {
		return _id;
	}

	public void setMergeRequestId(String mergeRequestId) {
		_mergeRequestId = mergeRequestId;
	}

	public String getMergeRequestId() {
		return _mergeRequestId;
	}

	public void setDisplayName(String displayName) {
		_displayName = displayName;
	}

	public String getDisplayName() {
		return _displayName;
	}

	public void setReportId(String reportId) {
		_reportId = reportId;
	}

	public String getReportId() {
		return _reportId;
	}

	public void setReportUri(String reportUri) {
		_reportUri = reportUri;
	}

	public String getReportUri() {
		return _reportUri;
	}

	/**
	 * Any short is accepted; no range is checked here.
	 */
	public void setRequestStatus(short requestStatus) {
		_requestStatus = requestStatus;
	}

	public short getRequestStatus() {
		return _requestStatus;
	}

	public void setRequestMember(String requestMember) {
		_requestMember = requestMember;
	}

	public String getRequestMember() {
		return _requestMember;
	}

	public void setRequestAt(long requestAt) {
		_requestAt = requestAt;
	}
	
	public long getRequestAt() {
		return _requestAt;
	}

	public void setObjective(String objective) {
		_objective = objective;
	}

	public String getObjective() {
		return _objective;
	}

	public void setObjectiveDescription(String objectiveDescription) {
		_objectiveDescription = objectiveDescription;
	}

	public String getObjectiveDescription() {
		return _objectiveDescription;
	}
}
