/*
 * Holds one task stage's subject, assignee, due date, description and effort. Each of these five
 * fields has a flag that its setter turns true. The flags let a reader tell supplied fields,
 * including those supplied as null, from untouched ones.
 */
package com.vp.vpserver.shared.graphql.input;

public class TmTaskStageInput implements java.io.Serializable {
	private String subject;
	private Integer assignTo;
	private Long dueDate;
	private String description;
	private Integer effort;
	/**
	 * The flags are declared in a different order from the values, but each pairs by name with its
	 * setter; for example, setEffort turns on effortSet.
	 */
	private boolean dueDateSet;
	private boolean subjectSet;
	private boolean descriptionSet;
	private boolean effortSet;
	private boolean assignToSet;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
		this.subjectSet = true;
	}

	public Integer getAssignTo() {
		return assignTo;
	}

	public void setAssignTo(Integer assignTo) {
		this.assignTo = assignTo;
		this.assignToSet = true;
	}

	public Long getDueDate() {
		return dueDate;
	}

	public void setDueDate(Long dueDate) {
		this.dueDate = dueDate;
		this.dueDateSet = true;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.descriptionSet = true;
	}

	public Integer getEffort() {
		return effort;
	}

	public void setEffort(Integer effort) {
		this.effort = effort;
		this.effortSet = true;
	}

	public boolean isDueDateSet() {
		return dueDateSet;
	}

	public boolean isSubjectSet() {
		return subjectSet;
	}

	public boolean isDescriptionSet() {
		return descriptionSet;
	}

	public boolean isEffortSet() {
		return effortSet;
	}

	public boolean isAssignToSet() {
		return assignToSet;
	}
}
