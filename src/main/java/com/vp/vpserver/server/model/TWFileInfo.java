/*
 * Persistent entity for a file or directory record. It holds the path, name, revision, checksum,
 * size, deleted flag and organization id, plus links to a project, a branch and a parent
 * TWFileInfo. Its revisions and child TWFileInfo records are kept in raw Sets. The public
 * tWFileRevision and tWFileInfo collections receive _ormAdapter and integer keys, which
 * this_getSet and this_setOwner map to this object's fields. The setters for the three owning
 * links change the owners' collections instead of assigning the field directly. The PROP_
 * constants give the property names used in queries.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWFileInfo {
	/**
	 * The constructor body runs after the field initializers, so orgId ends up as the default
	 * organization id, not the initializer value 1.
	 */
	public TWFileInfo() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// Keys identify the associations handled through the ORM adapter
	final Set this_getSet(int key) {
		// Reads the field at call time, so a set swapped in through setORM_tWFileRevision or
		// setORM_tWFileInfo is the one handed out; an unknown key yields null.
		if (key == -1434696180) {
			return ORM_tWFileRevision;
		}
		else if (key == -179195041) {
			return ORM_tWFileInfo;
		}
		
		return null;
	}
	
	/**
	 * Each key writes one owning reference, and unknown keys are ignored. The currentParent key is
	 * the same value that is passed as the second key when the tWFileInfo collection is created
	 * below.
	 */
	final void this_setOwner(Object owner, int key) {
		if (key == -1797468495) {
			this.currentParent = (com.vp.vpserver.server.model.TWFileInfo) owner;
		}
		else if (key == 1371214180) {
			this.tWProject = (com.vp.vpserver.server.model.TWProject) owner;
		}
		else if (key == -79894025) {
			this.tWBranch = (com.vp.vpserver.server.model.TWBranch) owner;
		}
	}
	
	/**
	 * Declared above the tWFileRevision and tWFileInfo fields, so it is already non-null when
	 * their initializers pass it in. Java runs instance initializers in textual order, so moving
	 * this below them would hand those collections null.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int key) {
			return TWFileInfo.this.this_getSet(key);
		}
		
		public void setOwner(Object owner, int key) {
			TWFileInfo.this.this_setOwner(owner, key);
		}
	};
	
	private int Id;
	
	private String TwId;
	
	private com.vp.vpserver.server.model.TWProject tWProject;
	
	private com.vp.vpserver.server.model.TWBranch tWBranch;
	
	private String PathInServer;
	
	private int Revision;
	
	private boolean Directory;
	
	private String CurrentName;
	
	private com.vp.vpserver.server.model.TWFileInfo currentParent;
	
	private String CurrentChecksum;
	
	/**
	 * Boxed, so it stays null until set, unlike Directory, which defaults to false.
	 */
	private Boolean Deleted;
	
	private int orgId = 1;
	
	private long CurrentSize = 0L;
	
	/**
	 * Raw sets behind the two public collections; their field names are the strings in
	 * PROP_T_WFILE_REVISION and PROP_T_WFILE_INFO.
	 */
	private Set ORM_tWFileRevision = new HashSet();
	
	private Set ORM_tWFileInfo = new HashSet();
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * Same value as getId; within this class the id changes only through the private setId, so it
	 * stays 0 until that is called.
	 */
	public int getORMID() {
		return getId();
	}
	
	public void setPathInServer(String value) {
		this.PathInServer = value;
	}
	
	public String getPathInServer() {
		return PathInServer;
	}
	
	public void setDirectory(boolean value) {
		this.Directory = value;
	}
	
	public boolean getDirectory() {
		return Directory;
	}
	
	public void setCurrentName(String value) {
		this.CurrentName = value;
	}
	
	public String getCurrentName() {
		return CurrentName;
	}
	
	public void setCurrentChecksum(String value) {
		this.CurrentChecksum = value;
	}
	
	public String getCurrentChecksum() {
		return CurrentChecksum;
	}
	
	/**
	 * Boxes the primitive and delegates, so both overloads end in the same field.
	 */
	public void setDeleted(boolean value) {
		setDeleted(Boolean.valueOf(value));
	}
	
	public void setDeleted(Boolean value) {
		this.Deleted = value;
	}
	
	public Boolean getDeleted() {
		return Deleted;
	}
	
	public void setTwId(String value) {
		this.TwId = value;
	}
	
	public String getTwId() {
		return TwId;
	}
	
	public void setRevision(int value) {
		this.Revision = value;
	}
	
	public int getRevision() {
		return Revision;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setCurrentSize(long value) {
		this.CurrentSize = value;
	}
	
	public long getCurrentSize() {
		return CurrentSize;
	}
	
	/**
	 * Does not assign currentParent itself; in this class that field is written only by
	 * this_setOwner and setORM_CurrentParent. It instead removes this object from the old parent's
	 * tWFileInfo collection and adds it to the new parent's. Passing null only does the removal.
	 */
	public void setCurrentParent(com.vp.vpserver.server.model.TWFileInfo aCurrentParent) {
		if (currentParent != null) {
			currentParent.tWFileInfo.remove(this);
		}
		if (aCurrentParent != null) {
			aCurrentParent.tWFileInfo.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.TWFileInfo getCurrentParent() {
		return currentParent;
	}
	
	/**
	 * Plain field write that skips the collection updates done by setCurrentParent.
	 */
	public void setORM_CurrentParent(com.vp.vpserver.server.model.TWFileInfo aCurrentParent) {
		this.currentParent = aCurrentParent;
	}
	
	private com.vp.vpserver.server.model.TWFileInfo getORM_CurrentParent() {
		return currentParent;
	}
	
	/**
	 * Same pattern as setCurrentParent, using the project's tWFileInfo collection.
	 */
	public void settWProject(com.vp.vpserver.server.model.TWProject aTWProject) {
		if (tWProject != null) {
			tWProject.tWFileInfo.remove(this);
		}
		if (aTWProject != null) {
			aTWProject.tWFileInfo.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.TWProject gettWProject() {
		return tWProject;
	}
	
	public void setORM_tWProject(com.vp.vpserver.server.model.TWProject aTWProject) {
		this.tWProject = aTWProject;
	}
	
	private com.vp.vpserver.server.model.TWProject getORM_tWProject() {
		return tWProject;
	}
	
	/**
	 * Same pattern as setCurrentParent, using the branch's tWFileInfo collection.
	 */
	public void settWBranch(com.vp.vpserver.server.model.TWBranch aTWBranch) {
		if (tWBranch != null) {
			tWBranch.tWFileInfo.remove(this);
		}
		if (aTWBranch != null) {
			aTWBranch.tWFileInfo.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.TWBranch gettWBranch() {
		return tWBranch;
	}
	
	public void setORM_tWBranch(com.vp.vpserver.server.model.TWBranch aTWBranch) {
		this.tWBranch = aTWBranch;
	}
	
	private com.vp.vpserver.server.model.TWBranch getORM_tWBranch() {
		return tWBranch;
	}
	
	private void setORM_tWFileRevision(Set value) {
		this.ORM_tWFileRevision = value;
	}
	
	private Set getORM_tWFileRevision() {
		return ORM_tWFileRevision;
	}
	
	/**
	 * The first key selects ORM_tWFileRevision in this_getSet.
	 */
	public final com.vp.vpserver.server.model.TWFileRevisionSetCollection tWFileRevision = new com.vp.vpserver.server.model.TWFileRevisionSetCollection(this, _ormAdapter, -1434696180, 931133842, 1);
	
	private void setORM_tWFileInfo(Set value) {
		this.ORM_tWFileInfo = value;
	}
	
	private Set getORM_tWFileInfo() {
		return ORM_tWFileInfo;
	}
	
	/**
	 * The first key selects ORM_tWFileInfo in this_getSet, and the second equals the currentParent
	 * key in this_setOwner.
	 */
	public final com.vp.vpserver.server.model.TWFileInfoSetCollection tWFileInfo = new com.vp.vpserver.server.model.TWFileInfoSetCollection(this, _ormAdapter, -179195041, -1797468495, 1);
	
	public static final String PROP_ID = "Id";
	
	public static final String PROP_TW_ID = "TwId";
	
	public static final String PROP_T_WPROJECT = "tWProject";
	
	public static final String PROP_T_WBRANCH = "tWBranch";
	
	public static final String PROP_PATH_IN_SERVER = "PathInServer";
	
	public static final String PROP_REVISION = "Revision";
	
	public static final String PROP_DIRECTORY = "Directory";
	
	public static final String PROP_CURRENT_NAME = "CurrentName";
	
	public static final String PROP_CURRENT_PARENT = "currentParent";
	
	public static final String PROP_CURRENT_CHECKSUM = "CurrentChecksum";
	
	public static final String PROP_DELETED = "Deleted";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_CURRENT_SIZE = "CurrentSize";
	
	/**
	 * Names the private Set field rather than the public collection; TWFileInfoCriteria uses the
	 * same string for its collection expression.
	 */
	public static final String PROP_T_WFILE_REVISION = "ORM_tWFileRevision";
	
	public static final String PROP_T_WFILE_INFO = "ORM_tWFileInfo";
	
	@Override
	public String toString() {
		// An instance whose id was never set prints as 0.
		return String.valueOf(getId());
	}
}
