/*
 * Holds one project branch record, with its disk-usage, publishing and key-diagram bookkeeping,
 * and exposes its one-to-many associations to the ORM layer. Each association pairs a private raw
 * Set with a public SetCollection wrapper. The wrapper is given _ormAdapter and an integer key,
 * and the adapter's getSet and setOwner pass that key on to this_getSet and this_setOwner. The
 * owning project sits in tWProject, and settWProject keeps that project's tWBranch collection in
 * step. Each instance created with new is stamped with the instance's default organization id.
 */
package com.vp.vpserver.server.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWBranch {

	public TWBranch() {
		// This replaces the field initializer value 1 for orgId, because field initializers run
		// before the constructor body. Every branch created with new therefore carries the
		// configured default organization, the same value TWBranchCriteria filters on.
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	// The integer keys identify this branch's association sets for the ORM adapter.
	final Set this_getSet(int key) {
		if (key == -797529550) {
			return ORM_tWMergedRevisionInfo;
		}
		else if (key == -759351945) {
			return ORM_tWProjectRevision;
		}
		else if (key == 736621127) {
			return ORM_tWFileInfo;
		}
		else if (key == -339819019) {
			return ORM_publishDiagrams;
		}
		else if (key == -1292622596) {
			return ORM_vPUserGroup_TWProjects;
		}
		else if (key == 323199837) {
			return ORM_vPUser_TWProjects;
		}
		else if (key == 212775423) {
			return ORM_publisherViewers;
		}
		else if (key == 975683204) {
			return ORM_publisherGroupViewers;
		}
		
		// Any key not listed returns null, so a collection wrapper built with a key that is
		// missing here would get null as its backing set.
		return null;
	}
	
	final void this_setOwner(Object owner, int key) {
		// Only key 292377980 is recognised, and any other key leaves tWProject unchanged. The cast
		// throws ClassCastException if an owner that isn't a TWProject is passed with this key.
		if (key == 292377980) {
			tWProject = (TWProject) owner;
		}
	}

	/**
	 * Each instance gets its own anonymous adapter that calls back into this branch. It is
	 * declared before the collection wrappers further down, so it is already non-null when they
	 * are constructed with it.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int key) {
			return this_getSet(key);
		}
		
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};
	
	private int Id;
	private String TwId;
	private TWProject tWProject;
	private String BranchName;
	private int BranchType;
	private String CopyFromPath;
	private int CopyFromRevision;
	private String ProjectDir;
	private Date DateTime;
	private int Version;
	private boolean Delete;
	private int PurgeRepositoryCount;
	private boolean Publisher = false;
	/**
	 * The value 1 is overwritten by the constructor, so it is seen only during field
	 * initialization.
	 */
	private int orgId = 1;
	private long projectDiskUsage = 0;
	private long fileDiskUsage = 0;
	private long selritiaDiskUsage = 0;
	/**
	 * Stays null until a setter is called. The boxed type lets the value be absent, unlike the
	 * primitive usage counts above, which start at 0.
	 */
	private Integer diskUsageOutDatedSinceRevision;
	private String keyDiagramTwId;
	private Long keyDiagramOutdatedPriority;
	private boolean PublisherBulkShare = false;
	
	/**
	 * Backing sets start empty and non-null. The private setORM_ setters can replace them
	 * wholesale, and this_getSet reads the field on every call, so wrappers always see the set
	 * that is current.
	 */
	private Set ORM_tWMergedRevisionInfo = new HashSet();
	
	private Set ORM_tWProjectRevision = new HashSet();
	
	private Set ORM_tWFileInfo = new HashSet();
	
	private Set ORM_publishDiagrams = new HashSet();
	
	private Set ORM_vPUserGroup_TWProjects = new HashSet();
	
	private Set ORM_vPUser_TWProjects = new HashSet();
	
	private Set ORM_publisherViewers = new HashSet();
	
	private Set ORM_publisherGroupViewers = new HashSet();
	
	/**
	 * This setter is private, so code outside this class can't assign the id. A branch built with
	 * new reports id 0, and its toString gives "0".
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return this.Id;
	}
	
	/**
	 * Returns the same value as getId.
	 */
	public int getORMID() {
		return getId();
	}
	
	public void setTwId(String value) {
		this.TwId = value;
	}
	
	public String getTwId() {
		return TwId;
	}
	
	public void setBranchName(String value) {
		this.BranchName = value;
	}
	
	public String getBranchName() {
		return BranchName;
	}
	
	public void setBranchType(int value) {
		this.BranchType = value;
	}
	
	public int getBranchType() {
		return BranchType;
	}
	
	public void setCopyFromPath(String value) {
		this.CopyFromPath = value;
	}
	
	public String getCopyFromPath() {
		return CopyFromPath;
	}
	
	public void setCopyFromRevision(int value) {
		this.CopyFromRevision = value;
	}
	
	public int getCopyFromRevision() {
		return CopyFromRevision;
	}
	
	public void setProjectDir(String value) {
		this.ProjectDir = value;
	}
	
	public String getProjectDir() {
		return ProjectDir;
	}
	
	public void setDateTime(Date value) {
		this.DateTime = value;
	}
	
	 
	public Date getDateTime() {
		return DateTime;
	}
	
	public void setVersion(int value) {
		this.Version = value;
	}
	
	public int getVersion() {
		return Version;
	}
	
	public void setDelete(boolean value) {
		this.Delete = value;
	}
	
	public boolean getDelete() {
		return Delete;
	}
	
	public void setPurgeRepositoryCount(int value) {
		this.PurgeRepositoryCount = value;
	}
	
	public int getPurgeRepositoryCount() {
		return PurgeRepositoryCount;
	}
	
	/**
	 * 是否为发布者.
	 * @param value
	 */
	public void setPublisher(boolean value) {
		this.Publisher = value;
	}
	
	/**
	 * 是否为发布者.
	 * @return
	 */
	public boolean getPublisher() {
		return Publisher;
	}
	
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	/**
	 * 项目的磁盘占用.
	 * @param value
	 */
	public void setProjectDiskUsage(long value){
		this.projectDiskUsage=value;
	}
	
	public long getProjectDiskUsage(){
		return projectDiskUsage;
	}
	
	/**
	 * fileInfo的磁盘占用.
	 * @param value
	 */
	public void setFileDiskUsage(long value){
		this.fileDiskUsage=value;
	}
	
	public long getFileDiskUsage(){
		return this.fileDiskUsage;
	}
	
	/**
	 * Postmania的磁盘占用.
	 * @param value
	 */
	public void setSelritiaDiskUsage(long value) {
		this.selritiaDiskUsage = value;
	}
	
	
	public long getSelritiaDiskUsage() {
		return selritiaDiskUsage;
	}
	
	/**
	 * 记录磁盘占用从哪个修订版起过时.
	 * @param value
	 */
	public void setDiskUsageOutDatedSinceRevision(int value){
		// Boxes the primitive and delegates, so both overloads write the same field. Only the
		// Integer overload can put null back.
		this.setDiskUsageOutDatedSinceRevision(Integer.valueOf(value));
	}
	
	public void setDiskUsageOutDatedSinceRevision(Integer value){
		this.diskUsageOutDatedSinceRevision = value;
	}
	
	public Integer getDiskUsageOutDatedSinceRevision(){
		return this.diskUsageOutDatedSinceRevision;
	}
	
	public void setKeyDiagramTwId(String value){
		this.keyDiagramTwId = value;
	}
	
	public String getKeyDiagramTwId(){
		return this.keyDiagramTwId;
	}
	
	/**
	 * 记录关键图过时的优先级.
	 * @param value
	 */
	public void setKeyDiagramOutdatedPriority(long value){
		// Boxes and delegates like the revision setter above. Passing a null Long to the other
		// overload clears the priority.
		this.setKeyDiagramOutdatedPriority(Long.valueOf(value));
	}
	
	public void setKeyDiagramOutdatedPriority(Long value){
		this.keyDiagramOutdatedPriority = value;
	}
	
	public Long getKeyDiagramOutdatedPriority(){
		return this.keyDiagramOutdatedPriority;
	}
	
	/**
	 * 打包发布.
	 * @param value
	 */
	public void setPublisherBulkShare(boolean value) {
		this.PublisherBulkShare = value;
	}
	
	/**
	 * 打包发布.
	 * @return
	 */
	public boolean getPublisherBulkShare() {
		return PublisherBulkShare;
	}
	
	/**
	 * Moves this branch between projects' tWBranch collections: it removes the branch from the
	 * current owner's collection if there is one, then adds it to the new project's collection.
	 * Passing null only detaches it. For example, moving from project A to B calls
	 * A.tWBranch.remove(this) and then B.tWBranch.add(this). The tWProject field is not assigned
	 * here; inside this class it changes only through setORM_tWProject or through this_setOwner
	 * with key 292377980.
	 */
	public void settWProject(TWProject value) {
		if (tWProject != null) {
			tWProject.tWBranch.remove(this);
		}
		
		if (value != null) {
			value.tWBranch.add(this);
		}
	}
	
	public TWProject gettWProject() {
		return tWProject;
	}
	
	/**
	 * Assigns the field directly without touching either project's tWBranch collection. Used on
	 * its own, it can leave the project side out of step with this branch.
	 */
	public void setORM_tWProject(TWProject value) {
		this.tWProject = value;
	}
	
	private TWProject getORM_tWProject() {
		return tWProject;
	}
	
	/**
	 * These private accessor pairs carry the names that the ORM_ PROP_ constants and
	 * TWBranchCriteria refer to.
	 */
	private void setORM_tWMergedRevisionInfo(Set value) {
		this.ORM_tWMergedRevisionInfo = value;
	}
	
	private Set getORM_tWMergedRevisionInfo() {
		return ORM_tWMergedRevisionInfo;
	}
	
	
	/**
	 * The third argument must equal the key that this_getSet maps to ORM_tWMergedRevisionInfo
	 * (-797529550); otherwise the wrapper's lookups through _ormAdapter get null. Each wrapper
	 * below follows the same pairing with its own key.
	 */
	public final TWMergedRevisionInfoSetCollection tWMergedRevisionInfo = new TWMergedRevisionInfoSetCollection(this, _ormAdapter, -797529550, 662950380, 1);
	
	private void setORM_tWProjectRevision(Set value) {
		this.ORM_tWProjectRevision = value;
	}
	
	private Set getORM_tWProjectRevision() {
		return ORM_tWProjectRevision;
	}
	
	
	public final TWProjectRevisionSetCollection tWProjectRevision = new TWProjectRevisionSetCollection(this, _ormAdapter, -759351945, 464955731, 1);
	
	private void setORM_tWFileInfo(Set value) {
		this.ORM_tWFileInfo = value;
	}
	
	private Set getORM_tWFileInfo() {
		return ORM_tWFileInfo;
	}
	
	
	public final TWFileInfoSetCollection tWFileInfo = new TWFileInfoSetCollection(this, _ormAdapter, 736621127, -79894025, 1);
	
	private void setORM_PublishDiagrams(Set value) {
		this.ORM_publishDiagrams = value;
	}
	
	private Set getORM_PublishDiagrams() {
		return ORM_publishDiagrams;
	}
	
	
	/**
	 * Key -339819019 matches the publishDiagrams branch of this_getSet. The accessors above it
	 * spell the name ORM_PublishDiagrams with a capital P.
	 */
	public final TWPublishDiagramSetCollection publishDiagrams = new TWPublishDiagramSetCollection(this, _ormAdapter, -339819019, -1775003974, 1);
	
	private void setORM_vPUserGroup_TWProjects(Set value) {
		this.ORM_vPUserGroup_TWProjects = value;
	}
	
	private Set getORM_vPUserGroup_TWProjects() {
		return ORM_vPUserGroup_TWProjects;
	}
	
	
	public final VPUserGroup_TWProjectSetCollection vPUserGroup_TWProjects = new VPUserGroup_TWProjectSetCollection(this, _ormAdapter, -1292622596, 291041651, 1);
	
	private void setORM_vPUser_TWProjects(Set value) {
		this.ORM_vPUser_TWProjects = value;
	}
	
	private Set getORM_vPUser_TWProjects() {
		return ORM_vPUser_TWProjects;
	}
	
	
	public final VPUser_TWProjectSetCollection vPUser_TWProjects = new VPUser_TWProjectSetCollection(this, _ormAdapter, 323199837, -1648191032, 1);
	
	private void setORM_PublisherViewers(Set value) {
		this.ORM_publisherViewers = value;
	}
	
	private Set getORM_PublisherViewers() {
		return ORM_publisherViewers;
	}
	
	
	public final TWPublisherViewerSetCollection publisherViewers = new TWPublisherViewerSetCollection(this, _ormAdapter, 212775423, 1329930806, 1);
	
	private void setORM_PublisherGroupViewers(Set value) {
		this.ORM_publisherGroupViewers = value;
	}
	
	private Set getORM_PublisherGroupViewers() {
		return ORM_publisherGroupViewers;
	}
	
	
	/**
	 * Last wrapper; key 975683204 pairs with ORM_publisherGroupViewers in this_getSet. Adding an
	 * association means adding a branch in this_getSet, a backing set, accessors, a wrapper and
	 * PROP_/criteria names that all agree.
	 */
	public final TWPublisherGroupViewerSetCollection publisherGroupViewers = new TWPublisherGroupViewerSetCollection(this, _ormAdapter, 975683204, -895249719, 1);
	
	/**
	 * Shows only the id, so every unsaved branch prints as "0" and two unsaved branches print
	 * alike.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
	/**
	 * Constant property list
	 */
	public static final String PROP_ID = "Id";
	/**
	 * Each name must equal the one used by the matching expression in TWBranchCriteria; for
	 * example, PROP_TW_ID and the TwId StringExpression both use "TwId".
	 */
	public static final String PROP_TW_ID = "TwId";
	public static final String PROP_T_WPROJECT = "tWProject";
	public static final String PROP_BRANCH_NAME = "BranchName";
	public static final String PROP_BRANCH_TYPE = "BranchType";
	public static final String PROP_COPY_FROM_PATH = "CopyFromPath";
	public static final String PROP_COPY_FROM_REVISION = "CopyFromRevision";
	public static final String PROP_PROJECT_DIR = "ProjectDir";
	public static final String PROP_DATE_TIME = "DateTime";
	public static final String PROP_VERSION = "Version";
	public static final String PROP_DELETE = "Delete";
	public static final String PROP_PURGE_REPOSITORY_COUNT = "PurgeRepositoryCount";
	public static final String PROP_PUBLISHER = "Publisher";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_PROJECT_DISK_USAGE = "projectDiskUsage";
	public static final String PROP_FILE_DISK_USAGE = "fileDiskUsage";
	public static final String PROP_SELRITIA_DISK_USAGE = "selritiaDiskUsage";
	public static final String PROP_DISK_USAGE_OUT_DATED_SINCE_REVISION = "diskUsageOutDatedSinceRevision";
	public static final String PROP_KEY_DIAGRAM_TW_ID = "keyDiagramTwId";
	public static final String PROP_KEY_DIAGRAM_OUTDATED_PRIORITY = "keyDiagramOutdatedPriority";
	public static final String PROP_PUBLISHER_BULK_SHARE = "PublisherBulkShare";
	/**
	 * Collection names carry the ORM_ prefix and follow the private accessor names. For example,
	 * "ORM_PublishDiagrams" matches getORM_PublishDiagrams rather than the field
	 * ORM_publishDiagrams, and the same strings appear in TWBranchCriteria.
	 */
	public static final String PROP_T_WMERGED_REVISION_INFO = "ORM_tWMergedRevisionInfo";
	public static final String PROP_T_WPROJECT_REVISION = "ORM_tWProjectRevision";
	public static final String PROP_T_WFILE_INFO = "ORM_tWFileInfo";
	public static final String PROP_PUBLISH_DIAGRAMS = "ORM_PublishDiagrams";
	public static final String PROP_V_PUSER_GROUP__TWPROJECTS = "ORM_vPUserGroup_TWProjects";
	public static final String PROP_V_PUSER__TWPROJECTS = "ORM_vPUser_TWProjects";
	public static final String PROP_PUBLISHER_VIEWERS = "ORM_PublisherViewers";
	public static final String PROP_PUBLISHER_GROUP_VIEWERS = "ORM_PublisherGroupViewers";

}
