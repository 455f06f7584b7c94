/*
 * Persistent link between two TmTask objects, one held in task and one in dependsFrom, with a
 * short type code and an organization id. The ORM calls this_setOwner through the adapter to fill
 * the association that a key selects. setDependsFrom keeps the dependOnTasks collections on the
 * TmTask side in step.
 */
package com.vp.vpserver.server.model;

import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TmDependOnTask {
	public TmDependOnTask() {
		// Runs after the field initializers, so the orgId default of 1 is always replaced by the
		// configured organization.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// the key tells which association (dependsFrom or task) the owner belongs to
	final void this_setOwner(Object owner, int key) {
		if (key == -12512421) {
			dependsFrom = (com.vp.vpserver.server.model.TmTask) owner;
		}
		else if (key == -264400581) {
			task = (com.vp.vpserver.server.model.TmTask) owner;
		}
	}
	
	/**
	 * Each instance gets its own adapter pointing back at it, and outside ORM code reaches
	 * this_setOwner through that adapter.
	 */
	ORMAdapter _ormAdapter = new TmDependOnTaskAdapter(this);
	
	private int Id;
	
	private TmTask task;
	
	private TmTask dependsFrom;
	
	private short type;
	
	private int orgId = 1;
	
	public static final String PROP_ID = "Id";
	
	public static final String PROP_TASK = "task";
	
	public static final String PROP_DEPENDS_FROM = "dependsFrom";
	
	public static final String PROP_TYPE = "type";
	
	public static final String PROP_ORG_ID = "orgId";
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setType(short value) {
		this.type = value;
	}
	
	public short getType() {
		return type;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setDependsFrom(com.vp.vpserver.server.model.TmTask value) {
		// Moves this link out of the old task's dependOnTasks and into the new one's. A null value
		// only removes it.
		if (dependsFrom != null) {
			dependsFrom.dependOnTasks.remove(this);
		}
		if (value != null) {
			value.dependOnTasks.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.TmTask getDependsFrom() {
		return dependsFrom;
	}
	
	/**
	 * This method does not set the value for the opposite side of
	 * a one-to-many bidirectional relationship
	 */
	public void setORM_DependsFrom(com.vp.vpserver.server.model.TmTask value) {
		this.dependsFrom = value;
	}
	
	private com.vp.vpserver.server.model.TmTask getORM_DependsFrom() {
		return dependsFrom;
	}
	
	/**
	 * A plain assignment: unlike setDependsFrom, it updates no collection on the TmTask side.
	 */
	public void setTask(com.vp.vpserver.server.model.TmTask value) {
		this.task = value;
	}
	
	public com.vp.vpserver.server.model.TmTask getTask() {
		return task;
	}
	
	@Override
	public String toString() {
		// Prints the id, which is 0 until one is assigned.
		return String.valueOf(getId());
	}
	
}
