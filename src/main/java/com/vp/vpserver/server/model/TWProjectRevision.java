/*
 * Persistent revision entity linked to one project and one branch. Its three child collections
 * (action results, file revisions, details) are exposed as typed set wrappers. Each wrapper
 * receives this instance and the shared _ormAdapter, through which it reaches the raw
 * java.util.Set it manages. The adapter also sets owner fields, using integer keys that must match
 * those in this_getSet and this_setOwner. The public settWProject and settWBranch go through the
 * owner's collection, while the setORM_ setters write the field alone.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWProjectRevision {
	/**
	 * Field initializers run before this body, so the default organization replaces the initial
	 * orgId of 1.
	 */
	public TWProjectRevision() {
        // Set organization ID according to org.
        setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	final java.util.Set this_getSet(int key) {
		// Each key here equals the one its wrapper is constructed with below. An unknown key
		// returns null.
		if (key == 2000577074) {
			return ORM_actionResults;
		}
		else if (key == -1792536472) {
			return ORM_tWFileRevision;
		}
		else if (key == -438031084) {
			return ORM_details;
		}
		
		return null;
	}
	final void this_setOwner(Object owner, int key) {
		// Unknown keys are ignored. The cast throws ClassCastException if an owner of the wrong
		// type arrives under a known key.
		if (key == 1081687432) {
			tWProject = (TWProject) owner;
		}
		else if (key == 464955731) {
			tWBranch = (TWBranch) owner;
		}
	}
	
	/**
	 * Must stay declared above the collection fields: instance initializers run in textual order,
	 * so moving it below them would hand them null.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public java.util.Set getSet(int key) {
			return this_getSet(key);
		}
		
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
		
	};
	private int Id;
	
	private TWProject tWProject;
	
	private TWBranch tWBranch;
	
	private int Revision;
	
	private java.sql.Timestamp CheckInTime;
	
	private String CheckInUserName;
	
	private String CheckInDescription;
	
	private int VppRevision;
	
	private int orgId = 1;
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * Gives the ORM layer the same value as getId.
	 */
	public int getORMID() {
		return getId();
	}
	
	public void setRevision(int value) {
		this.Revision = value;
	}
	
	public int getRevision() {
		return Revision;
	}
	
	public void setCheckInTime(java.sql.Timestamp value) {
		this.CheckInTime = value;
	}
	
	public java.sql.Timestamp getCheckInTime() {
		return CheckInTime;
	}
	
	public void setCheckInUserName(String value) {
		this.CheckInUserName = value;
	}
	
	public String getCheckInUserName() {
		return CheckInUserName;
	}
	
	public void setCheckInDescription(String value) {
		this.CheckInDescription = value;
	}
	
	public String getCheckInDescription() {
		return CheckInDescription;
	}
	
	public void setVppRevision(int value) {
		this.VppRevision = value;
	}
	
	public int getVppRevision() {
		return VppRevision;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void settWProject(com.vp.vpserver.server.model.TWProject value) {
		// Does not assign tWProject itself. It removes this revision from the old project's
		// collection and adds it to the new one's; the field is written only by setORM_tWProject
		// or this_setOwner. Passing null only detaches it from the old project.
		if (tWProject != null) {
			tWProject.tWProjectRevision.remove(this);
		}
		if (value != null) {
			value.tWProjectRevision.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.TWProject gettWProject() {
		return tWProject;
	}
	
	public void setORM_tWProject(com.vp.vpserver.server.model.TWProject value) {
		// Writes the field without touching either project's collection.
		this.tWProject = value;
	}
	
	private com.vp.vpserver.server.model.TWProject getORM_tWProject() {
		return tWProject;
	}
	
	public void settWBranch(com.vp.vpserver.server.model.TWBranch value) {
		// Follows the same collection-only rule as settWProject, applied to branches.
		if (tWBranch != null) {
			tWBranch.tWProjectRevision.remove(this);
		}
		if (value != null) {
			value.tWProjectRevision.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.TWBranch gettWBranch() {
		return tWBranch;
	}
	
	public void setORM_tWBranch(com.vp.vpserver.server.model.TWBranch value) {
		this.tWBranch = value;
	}
	
	private com.vp.vpserver.server.model.TWBranch getORM_tWBranch() {
		return tWBranch;
	}
	
	private void setORM_ActionResults(java.util.Set value) {
		this.ORM_actionResults = value;
	}
	
	private java.util.Set getORM_ActionResults() {
		return ORM_actionResults;
	}
	
	
	/**
	 * The first number must equal the action-results key in this_getSet; changing one without the
	 * other breaks the lookup.
	 */
	public final com.vp.vpserver.server.model.TWProcessActionResultSetCollection actionResults = new com.vp.vpserver.server.model.TWProcessActionResultSetCollection(this, _ormAdapter, 2000577074, -1470619237, 1);
	
	private java.util.Set ORM_actionResults = new java.util.HashSet();
	
	private void setORM_tWFileRevision(java.util.Set value) {
		this.ORM_tWFileRevision = value;
	}
	
	private java.util.Set getORM_tWFileRevision() {
		return ORM_tWFileRevision;
	}
	
	
	public final com.vp.vpserver.server.model.TWFileRevisionSetCollection tWFileRevision = new com.vp.vpserver.server.model.TWFileRevisionSetCollection(this, _ormAdapter, -1792536472, -1554549812, 1);
	
	private java.util.Set ORM_tWFileRevision = new java.util.HashSet();
	
	private void setORM_Details(java.util.Set value) {
		this.ORM_details = value;
	}
	
	private java.util.Set getORM_Details() {
		return ORM_details;
	}
	
	
	public final com.vp.vpserver.server.model.TWProjectRevisionDetailSetCollection details = new com.vp.vpserver.server.model.TWProjectRevisionDetailSetCollection(this, _ormAdapter, -438031084, 908343992, 1);
	
	private java.util.Set ORM_details = new java.util.HashSet();
	
	/**
	 * Property names for queries and criteria. The collection entries name the private ORM_
	 * accessor properties, not the public wrapper fields.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_T_WPROJECT = "tWProject";
	public static final String PROP_T_WBRANCH = "tWBranch";
	public static final String PROP_REVISION = "Revision";
	public static final String PROP_CHECK_IN_TIME = "CheckInTime";
	public static final String PROP_CHECK_IN_USER_NAME = "CheckInUserName";
	public static final String PROP_CHECK_IN_DESCRIPTION = "CheckInDescription";
	public static final String PROP_VPP_REVISION = "VppRevision";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_ACTION_RESULTS = "ORM_ActionResults";
	public static final String PROP_T_WFILE_REVISION = "ORM_tWFileRevision";
	public static final String PROP_DETAILS = "ORM_Details";
	
	@Override
	public String toString() {
		// Shows only the id, which stays 0 until an id is set.
		return String.valueOf(getId());
	}
}
