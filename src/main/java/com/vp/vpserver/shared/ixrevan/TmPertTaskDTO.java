/*
 * Carries one task for transfer together with the ids that tie it to a diagram: its own int taskId
 * and String vpPertTaskId, plus vpPertDiagramId. Dependencies are listed both as int task ids and
 * as String vpPertTask ids. Role and attachment arrays travel with the task, and every array is
 * stored by reference without copying.
 */
package com.vp.vpserver.shared.ixrevan;

/**
 * A task as a PERT chart holds it: subject, description, dates, task pool, roles, attachments and the tasks it depends on.
 */
public class TmPertTaskDTO implements java.io.Serializable {
	/**
	 * A primitive int, so an unset taskId reads 0.
	 */
	private int taskId;
	private String subject;
	private String description;
	/**
	 * Both dates are boxed Long values, so either can be null, and nothing checks that endDate
	 * falls after startDate.
	 */
	private Long startDate;
	private Long endDate;
	private int taskPoolId;
	private String vpPertDiagramId;
	private String vpPertTaskId;
	/**
	 * Prerequisites can be named here by int task id and in the next field by String vpPertTask
	 * id. The two setters fill them separately, and nothing keeps the two arrays in step.
	 */
	private int[] dependsOnTaskIds;
	private String[] dependsOnVpPertTaskIds;
	private TmTaskRoleDTO[] roles;
	private TmTaskAttachmentDTO[] attachments;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public int getTaskPoolId() {
		return taskPoolId;
	}

	public void setTaskPoolId(int taskPoolId) {
		this.taskPoolId = taskPoolId;
	}

	public String getVpPertDiagramId() {
		return vpPertDiagramId;
	}

	public void setVpPertDiagramId(String vpPertDiagramId) {
		this.vpPertDiagramId = vpPertDiagramId;
	}

	public String getVpPertTaskId() {
		return vpPertTaskId;
	}

	public void setVpPertTaskId(String vpPertTaskId) {
		this.vpPertTaskId = vpPertTaskId;
	}

	public int[] getDependsOnTaskIds() {
		return dependsOnTaskIds;
	}

	public void setDependsOnTaskIds(int[] dependsOnTaskIds) {
		this.dependsOnTaskIds = dependsOnTaskIds;
	}

	public String[] getDependsOnVpPertTaskIds() {
		return dependsOnVpPertTaskIds;
	}

	public void setDependsOnVpPertTaskIds(String[] dependsOnVpPertTaskIds) {
		this.dependsOnVpPertTaskIds = dependsOnVpPertTaskIds;
	}

	public TmTaskRoleDTO[] getRoles() {
		return roles;
	}

	public void setRoles(TmTaskRoleDTO[] roles) {
		this.roles = roles;
	}

	public TmTaskAttachmentDTO[] getAttachments() {
		return attachments;
	}

	public void setAttachments(TmTaskAttachmentDTO[] attachments) {
		this.attachments = attachments;
	}
}
