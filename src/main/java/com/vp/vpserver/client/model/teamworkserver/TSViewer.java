/*
 * Holds a viewer's id, name, email and active flag, plus a lazily loaded list of TSViewerProject
 * entries. Setters store a value and call modified() only when isEqual reports a change. The
 * project list follows the same rules as in TSUserGroup: it stays null until it is assigned
 * through the public field or created empty by an association call while getUIDataState() returns
 * 1, countProjects reports -1 while it is unloaded, and removals in any other state are copied
 * into dissociationProjects.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

import java.util.ArrayList;
import java.util.Iterator;

public class TSViewer extends AbstractWebDevModel {

	private int id;
	private String name;
	private String email;

	private boolean active;

	public ArrayList<TSViewerProject> projects;
	public ArrayList<TSViewerProject> dissociationProjects;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		if (isEqual(this.id, id)) {
			return;
		}
		this.id = id;
		modified();
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (isEqual(this.name, name)) {
			return;
		}
		this.name = name;
		modified();
	}


	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		if (isEqual(this.email, email)) {
			return;
		}
		this.email = email;
		modified();
	}


	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		if (isEqual(this.active, active)) {
			return;
		}
		this.active = active;
		modified();
	}


	public boolean isProjectsLoaded() {
		return projects != null;
	}

	/**
	 * In any state other than 1 an unloaded list is not created here, so projects must be loaded
	 * before this call, or projects.iterator() throws NullPointerException.
	 */
	public Iterator<TSViewerProject> getProjectsIterator() {
		if (getUIDataState() == 1 && !isProjectsLoaded()) {
			projects = new ArrayList<TSViewerProject>();
			dissociationProjects = new ArrayList<TSViewerProject>();
		}
		return projects.iterator();
	}

	public TSViewerProject[] toProjectsArray() {
		if (getUIDataState() == 1 && !isProjectsLoaded()) {
			projects = new ArrayList<TSViewerProject>();
			dissociationProjects = new ArrayList<TSViewerProject>();
		}
		TSViewerProject[] projectArray;
		if (projects == null) {
			projectArray = new TSViewerProject[0];
		}
		else {
			projectArray = new TSViewerProject[projects.size()];
			projects.toArray(projectArray);
		}
		return projectArray;
	}

	public int countProjects() {
		return projects != null ? projects.size() : -1;
	}

	public boolean containsProjects(TSViewerProject project) {
		return projects != null ? projects.contains(project) : false;
	}

	public void addProjects(TSViewerProject project) {
		if (getUIDataState() == 1 && !isProjectsLoaded()) {
			projects = new ArrayList<TSViewerProject>();
			dissociationProjects = new ArrayList<TSViewerProject>();
		}
		// Duplicates, compared by equals, are skipped without calling modified().
		if (projects.contains(project)) {
			return;
		}
		projects.add(project);
		modified();
	}

	public boolean removeProjects(TSViewerProject project) {
		if (!isProjectsLoaded()) {
			return false;
		}
		boolean ret = projects.remove(project);
		// When getUIDataState() returns 1, the removal is neither recorded in dissociationProjects
		// nor flagged through modified().
		if (ret && getUIDataState() != 1) {
			dissociationProjects.add(project);
			modified();
		}
		return ret;
	}


}
