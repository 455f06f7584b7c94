/*
 * Holds one statement: an id, a role, a business objective, a business value and a backlog flag.
 */
package com.vp.vpserver.shared.scrum;

public class ScUseCaseStatementDTO implements java.io.Serializable {
	private int id;
	/**
	 * Role, objective and value are free-text strings with no checks, and each may be null.
	 */
	private String role;
	private String businessObjective;
	private String businessValue;
	/**
	 * Primitive boolean, so it is false until setBacklog is called.
	 */
	private boolean backlog;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getBusinessObjective() {
		return businessObjective;
	}

	public void setBusinessObjective(String businessObjective) {
		this.businessObjective = businessObjective;
	}

	public String getBusinessValue() {
		return businessValue;
	}

	public void setBusinessValue(String businessValue) {
		this.businessValue = businessValue;
	}

	public boolean isBacklog() {
		return backlog;
	}

	public void setBacklog(boolean backlog) {
		this.backlog = backlog;
	}
}
