/*
 * Holds one role on a task: the task, the assigned user, a short role type, a status string and an
 * organization id. setTask keeps the task link in step with the task's roles collection. The ORM
 * assigns the raw references through setORM_Task and through the adapter's setOwner callback.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TmTaskRole {
	public TmTaskRole() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	private TmTask task;
	private VPUserInfo assignTo;
	private int orgId=1;
	private short RoleType;
	private String Status;
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setRoleType(short value) {
		this.RoleType = value;
	}
	
	public short getRoleType() {
		return RoleType;
	}
	
	public void setStatus(String value) {
		this.Status = value;
	}
	
	public String getStatus() {
		return Status;
	}
	
	public void setAssignTo(VPUserInfo value) {
		this.assignTo = value;
	}
	
	public VPUserInfo getAssignTo() {
		return assignTo;
	}
	
	/**
	 * Moves this role between roles collections: it is removed from the current task's collection
	 * and added to the new one, and a null argument only removes it. The task field itself is
	 * assigned only by setORM_Task or this_setOwner.
	 */
	public void setTask(TmTask aTask) {
		if(task != null) {
			task.roles.remove(this);
		}
		if(aTask != null) {
			aTask.roles.add(this);
		}
	}
	
	public TmTask getTask() {
		return task;
	}
	
	public void setORM_Task(TmTask value) {
		this.task = value;
	}
	
	private TmTask getORM_Task() {
		return task;
	}
	
	// Called through the ORM adapter to set the owner reference identified by the key
	final void this_setOwner(Object owner,int role)
	{
		// The role key picks which reference the owner fills; a key that matches neither case is
		// ignored.
		switch(role)
		{
			case -1072146859:
				assignTo = (VPUserInfo)owner;
				break;
			case 1570995600:
				task = (TmTask)owner;
				break;
		}
	}
	
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner,int role)
		{
			this_setOwner(owner,role);
		}
	};
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	public static final String PROP_ID = "Id";
	public static final String PROP_TASK = "task";
	public static final String PROP_ASSIGN_TO = "assignTo";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_ROLE_TYPE = "RoleType";
	public static final String PROP_STATUS = "Status";
}
