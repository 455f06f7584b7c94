/*
 * Serializable record of one active user: module, name and project. All three are strings stored
 * and returned as given, with no checks, and each starts null.
 */
package com.vp.vpserver.shared.admin;

public class AdActiveUserDTO implements java.io.Serializable {
	private String module;
	private String name;
	private String project;

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}
}
