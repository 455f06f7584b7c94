/*
 * Persistent entity for a published diagram, made of plain fields with accessors, to-one links to
 * a project and a branch, and four to-many sets. Each set is a raw HashSet field reached through
 * private ORM_ accessors and paired with a public typed collection, which wraps this owner through
 * _ormAdapter. The adapter calls back into this_getSet and this_setOwner with fixed integer keys,
 * so those keys must match the relation ids passed to the collection constructors. The PROP_
 * constants hold property names that match the paths used by the criteria classes.
 */
package com.vp.vpserver.server.model;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWPublishDiagram {
	/**
	 * Field initializers, including orgId = 1, run before this body, so the organization id from
	 * InstanceConfig replaces that default.
	 */
	public TWPublishDiagram() {
		// new objects belong to the default organization
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Maps a relation key to its backing set. The keys are the first relation ids given to the
	 * watchedBy, shared, shares and layers collections below, and an unknown key returns null.
	 */
	final Set this_getSet(int ormID) {
		if (ormID == 1001522829) {
			return ORM_watchedBy;
		}
		else if (ormID == -1297539715) {
			return ORM_shared;
		}
		else if (ormID == -1297539700) {
			return ORM_shares;
		}
		else if (ormID == -1503705510) {
			return ORM_layers;
		}
		return null;
	}
	
	/**
	 * Stores the owner object in project or branch depending on the key. A key matching neither
	 * leaves both fields unchanged, and an owner of the wrong type throws ClassCastException.
	 */
	final void this_setOwner(Object ownerObject, int key) {
		if (key == 362413313) {
			this.project = (TWProject) ownerObject;	
		}
		else if (key == -1775003974) {
			this.branch = (TWBranch) ownerObject;	
		}
	}
	
	/**
	 * Declared before the collection fields because initializers run in textual order; moved below
	 * them, it would hand those collections a null adapter.
	 */
	org.orm.util.ORMAdapter _ormAdapter = new com.vp.vpserver.server.model.TWPublishDiagramOrmAdapter(this);
	
	private int Id;
	
	/**
	 * Private and not called within this class, so other code cannot assign the identifier; a new
	 * instance reports 0.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	private String name;
	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	private String documentation;
	
	public void setDocumentation(String value) {
		this.documentation = value;
	}
	
	public String getDocumentation() {
		return documentation;
	}
	private String type;
	
	public void setType(String value) {
		this.type = value;
	}
	
	public String getType() {
		return type;
	}
	
	private String vpId;
	
	public void setVpId(String value) {
		this.vpId = value;
	}
	
	public String getVpId() {
		return vpId;
	}
	
	private boolean thumbnailOutdated;
	
	public void setThumbnailOutdated(boolean value) {
		this.thumbnailOutdated = value;
	}
	
	public boolean getThumbnailOutdated() {
		return thumbnailOutdated;
	}
	
	private Long thumbnailUpdatePriority;
	
	/**
	 * Boxes the primitive and delegates, so both overloads end in the same field; the getter
	 * returns null until one of them is called.
	 */
	public void setThumbnailUpdatePriority(long value) {
		this.setThumbnailUpdatePriority(Long.valueOf(value));
	}
	
	public void setThumbnailUpdatePriority(Long value) {
		this.thumbnailUpdatePriority = value;
	}
	
	public Long getThumbnailUpdatePriority() {
		return thumbnailUpdatePriority;
	}
	
	private Timestamp lastModifiedAt;
	
	public void setLastModifiedAt(Timestamp value) {
		this.lastModifiedAt = value;
	}
	
	public Timestamp getLastModifiedAt() {
		return lastModifiedAt;
	}
	
	private int orgId = 1;
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	private int diagramId = 0;
	
	public void setDiagramId(int value) {
		this.diagramId = value;
	}
	
	public int getDiagramId() {
		return diagramId;
	}
	
	private Integer thumbnailWidth;
	
	public void setThumbnailWidth(int value) {
		this.setThumbnailWidth(Integer.valueOf(value));
	}
	
	public void setThumbnailWidth(Integer value) {
		this.thumbnailWidth = value;
	}
	
	public Integer getThumbnailWidth() {
		return thumbnailWidth;
	}
	
	private Integer thumbnailHeight;
	
	public void setThumbnailHeight(int value) {
		this.setThumbnailHeight(Integer.valueOf(value));
	}
	
	public void setThumbnailHeight(Integer value) {
		this.thumbnailHeight = value;
	}
	
	public Integer getThumbnailHeight() {
		return thumbnailHeight;
	}
	
	private boolean thumbnailNeed = false;
	
	public void setThumbnailNeed(boolean value) {
		this.thumbnailNeed = value;
	}
	
	public boolean getThumbnailNeed() {
		return thumbnailNeed;
	}
	
	private String lastModifiedByUserName;
	
	public void setLastModifiedByUserName(String value) {
		this.lastModifiedByUserName = value;
	}
	
	public String getLastModifiedByUserName() {
		return lastModifiedByUserName;
	}
	
	private String vpWireframeStateId;
	
	public void setVpWireframeStateId(String value) {
		this.vpWireframeStateId = value;
	}
	
	public String getVpWireframeStateId() {
		return vpWireframeStateId;
	}
	
	private short shareLayerOption = 0;
	
	public void setShareLayerOption(short value) {
		this.shareLayerOption = value;
	}
	
	public short getShareLayerOption() {
		return shareLayerOption;
	}
	
	private boolean watermark = false;
	
	public void setWatermark(boolean value) {
		this.watermark = value;
	}
	
	public boolean getWatermark() {
		return watermark;
	}
	
	private TWProject project;
	
	/**
	 * Keeps both sides in step by removing this diagram from the old project's publishDiagrams and
	 * adding it to the new one's. The project field itself is not written here, only by
	 * setORM_Project or this_setOwner. Passing null only detaches, and passing the current project
	 * removes it and then re-adds it.
	 */
	public void setProject(TWProject value) {
		if (this.project != null) {
			this.project.publishDiagrams.remove(this);
		}
		if (value != null) {
			value.publishDiagrams.add(this);
		}
	}
	
	public TWProject getProject() {
		return project;
	}
	
	/**
	 * Writes the field without touching any collection, so calling it on its own leaves the
	 * project's publishDiagrams unchanged and the two sides can disagree.
	 */
	public void setORM_Project(TWProject value) {
		this.project = value;
	}
	
	private TWProject getORM_Project() {
		return project;
	}
	
	/**
	 * Backing set for watchedBy; this_getSet returns whichever set this field holds at the time,
	 * including one installed through setORM_WatchedBy.
	 */
	private Set ORM_watchedBy = new java.util.HashSet();
	
	private void setORM_WatchedBy(Set value) {
		this.ORM_watchedBy = value;
	}
	
	private Set getORM_WatchedBy() {
		return ORM_watchedBy;
	}
	
	public final VPUserSetCollection watchedBy = new VPUserSetCollection(this, _ormAdapter, 1001522829, 1489756447, 2);
	
	private TWBranch branch;
	
	/**
	 * Same two-sided update as setProject, applied to the branch's publishDiagrams; the branch
	 * field is written only through setORM_Branch or this_setOwner.
	 */
	public void setBranch(TWBranch value) {
		if (this.branch != null) {
			this.branch.publishDiagrams.remove(this);
		}
		if (value != null) {
			value.publishDiagrams.add(this);
		}
	}
	
	public TWBranch getBranch() {
		return branch;
	}
	
	public void setORM_Branch(TWBranch value) {
		this.branch = value;
	}
	
	private TWBranch getORM_Branch() {
		return branch;
	}
	
	private Set ORM_shared = new java.util.HashSet();
	
	private void setORM_Shared(Set value) {
		this.ORM_shared = value;
	}
	
	private Set getORM_Shared() {
		return ORM_shared;
	}
	
	public final TWPublishSharedDiagramSetCollection shared = new TWPublishSharedDiagramSetCollection(this, _ormAdapter, -1297539715, -362593375, 1);
	
	private Set ORM_shares = new java.util.HashSet();
	
	private void setORM_Shares(Set value) {
		this.ORM_shares = value;
	}
	
	private Set getORM_Shares() {
		return ORM_shares;
	}
	
	public final PmDiagramShareSetCollection shares = new PmDiagramShareSetCollection(this, _ormAdapter, -1297539700, -115010531, 1);
	
	private Set ORM_layers = new java.util.HashSet();
	
	private void setORM_Layers(Set value) {
		this.ORM_layers = value;
	}
	
	private Set getORM_Layers() {
		return ORM_layers;
	}
	
	/**
	 * Unlike the other three collections, this one is given no second relation id.
	 */
	public final TWPublishDiagramLayerSetCollection layers = new TWPublishDiagramLayerSetCollection(this, _ormAdapter, -1503705510, 1);
	
	/**
	 * Shows only the id, so every diagram whose id was never set prints as 0.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
	public static final String PROP_ID = "Id";
	public static final String PROP_BRANCH = "branch";
	public static final String PROP_PROJECT = "project";
	public static final String PROP_NAME = "name";
	public static final String PROP_TYPE = "type";
	public static final String PROP_VP_ID = "vpId";
	public static final String PROP_THUMBNAIL_OUTDATED = "thumbnailOutdated";
	public static final String PROP_THUMBNAIL_UPDATE_PRIORITY = "thumbnailUpdatePriority";
	public static final String PROP_DOCUMENTATION = "documentation";
	public static final String PROP_LAST_MODIFIED_AT = "lastModifiedAt";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_DIAGRAM_ID = "diagramId";
	public static final String PROP_THUMBNAIL_WIDTH = "thumbnailWidth";
	public static final String PROP_THUMBNAIL_HEIGHT = "thumbnailHeight";
	public static final String PROP_THUMBNAIL_NEED = "thumbnailNeed";
	public static final String PROP_LAST_MODIFIED_BY_USER_NAME = "lastModifiedByUserName";
	public static final String PROP_VP_WIREFRAME_STATE_ID = "vpWireframeStateId";
	public static final String PROP_SHARE_LAYER_OPTION = "shareLayerOption";
	public static final String PROP_WATERMARK = "watermark";
	/**
	 * These constants name the private ORM_ properties rather than the public collection fields,
	 * matching the paths that TWPublishDiagramCriteria uses.
	 */
	public static final String PROP_WATCHED_BY = "ORM_WatchedBy";
	public static final String PROP_SHARED = "ORM_Shared";
	public static final String PROP_SHARES = "ORM_Shares";
	public static final String PROP_LAYERS = "ORM_Layers";
	
}
