/*
 * Holds a role row of one organization that links a PmCell to the VPUserInfo it is assigned to,
 * with a short role type. Owner collections call back through _ormAdapter to set the cell or user
 * field directly. By contrast, setCell updates the cell's roles collection rather than the field.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

@SuppressWarnings("serial")
public class PmCellRole {
	public PmCellRole() {
		// Replaces the field's initial value of 1 with the default organization, which ties a new
		// role to the configured organization.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// the key identifies which owning relation is being set
	final void this_setOwner(Object owner, int key) {
		// A key that matches neither relation leaves both fields unchanged.
		if (key == 541711660) {
			this.cell = (PmCell) owner;
		}
		else if (key == 558656148) {
			this.assignTo = (VPUserInfo) owner;
		}
		
	}
	
	/**
	 * Collections that hold this role call setOwner on this adapter to set the back reference
	 * without going through setCell.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
		
		
	};
	
	private int Id;
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	private int orgId = 1;
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	private short RoleType;
	
	public void setRoleType(short value) {
		this.RoleType = value;
	}
	
	public short getRoleType() {
		return RoleType;
	}
	
	private PmCell cell;
	
	public void setCell(PmCell value) {
		// setCell only moves this role between the old cell's and the new cell's roles
		// collections. It does not assign the cell field itself; that happens through setORM_Cell
		// or the owner callback.
		if (this.cell != null) {
			
			this.cell.roles.remove(this);
		}
		if (value != null) {
			
			value.roles.add(this);
		}
	}
	
	public PmCell getCell() {
		return cell;
	}
	
	public void setORM_Cell(PmCell value) {
		
		// Sets the field alone, without touching any roles collection.
		this.cell = value;
	}
	
	private PmCell getORM_Cell() {
		return cell;
	}
	
	private VPUserInfo assignTo;
	
	public void setAssignTo(VPUserInfo value) {
		this.assignTo = value;
	}
	
	public VPUserInfo getAssignTo() {
		return assignTo;
	}
	
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
	/**
	 * These names match the field names exactly, including the capitalized Id and RoleType.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ASSIGN_TO = "assignTo";
	public static final String PROP_CELL = "cell";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_ROLE_TYPE = "RoleType";
	
}
