/*
 * Gathers the string settings for one trapezoid: a list model type and how it is selected, a chain
 * of step, work item and revision ids, two property names and an array of process ids. It holds no
 * logic; VpProcessTypeTrapezoidsDTO groups an array of these under a name.
 */
package com.vp.vpserver.shared.processmap;

public class VpTrapezoidInfo implements java.io.Serializable {
	private String listModelType;
	/**
	 * listModelByTaggedValueName and listModelBy sit side by side, and nothing here decides which
	 * one a reader uses, so both may be set.
	 */
	private String listModelByTaggedValueName;
	private String listModelBy;
	private String processStepId;
	private String detailStepId;
	private String workItemId;
	private String workingRevisionId;
	/**
	 * workingRevisionId and newRevisionId are independent strings; nothing here requires them to
	 * differ or to be set together.
	 */
	private String newRevisionId;
	private String processProjectIdPropName;
	private String processProcessIdPropName;
	/**
	 * Stored by reference and null until set.
	 */
	private String[] processIds;

	public String getListModelType() {
		return listModelType;
	}

	public void setListModelType(String listModelType) {
		this.listModelType = listModelType;
	}

	public String getListModelByTaggedValueName() {
		return listModelByTaggedValueName;
	}

	public void setListModelByTaggedValueName(String listModelByTaggedValueName) {
		this.listModelByTaggedValueName = listModelByTaggedValueName;
	}

	public String getListModelBy() {
		return listModelBy;
	}

	public void setListModelBy(String listModelBy) {
		this.listModelBy = listModelBy;
	}

	public String getProcessStepId() {
		return processStepId;
	}

	public void setProcessStepId(String processStepId) {
		this.processStepId = processStepId;
	}

	public String getDetailStepId() {
		return detailStepId;
	}

	public void setDetailStepId(String detailStepId) {
		this.detailStepId = detailStepId;
	}

	public String getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(String workItemId) {
		this.workItemId = workItemId;
	}

	public String getWorkingRevisionId() {
		return workingRevisionId;
	}

	public void setWorkingRevisionId(String workingRevisionId) {
		this.workingRevisionId = workingRevisionId;
	}

	public String getNewRevisionId() {
		return newRevisionId;
	}

	public void setNewRevisionId(String newRevisionId) {
		this.newRevisionId = newRevisionId;
	}

	public String getProcessProjectIdPropName() {
		return processProjectIdPropName;
	}

	public void setProcessProjectIdPropName(String processProjectIdPropName) {
		this.processProjectIdPropName = processProjectIdPropName;
	}

	public String getProcessProcessIdPropName() {
		return processProcessIdPropName;
	}

	public void setProcessProcessIdPropName(String processProcessIdPropName) {
		this.processProcessIdPropName = processProcessIdPropName;
	}

	public String[] getProcessIds() {
		return processIds;
	}

	public void setProcessIds(String[] processIds) {
		this.processIds = processIds;
	}
}
