/*
 * Holds one persisted asset record: scalar columns, two blob columns and three related
 * collections, one ordered meta list and two sets. The collection wrappers reach their backing
 * fields only through the anonymous adapter, which forwards an index to this_getList or
 * this_getSet. Each wrapper is built with the same number that those switches map to a field. The
 * PROP_ constants carry the property names that query code uses, and the constructor ties a new
 * record to the instance's default organization.
 */
package com.vp.vpserver.server.model;

import java.sql.Blob;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class WebAsset {

	// must be initialized before the collection fields below that use it
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		@Override
		public Set getSet(int index) {
			// Delegates to this_getSet, so an index not listed there yields null rather than a
			// set.
			return this_getSet(index);
		}

		@Override
		public List getList(int index) {
			return this_getList(index);
		}
	};

	private int Id;
	/**
	 * The initial 1 does not survive construction, because the constructor body runs after field
	 * initializers and replaces it with the configured default organization id.
	 */
	private int orgId = 1;
	private String type;
	private Blob content;
	private String assetId;
	private Blob thumbnail;
	private String name;
	private String contentType;
	private long lastModified;
	private long size;
	private String source;
	private String sourceId;
	private String hash;
	private String parentId;
	private boolean isPublic;
	private long createAt;
	private String description;
	private String groupId;
	private String namespace;
	private List ORM_meta = new ArrayList();
	private Set ORM_webDiagramRef = new HashSet();
	private Set ORM_tags = new HashSet();

	public WebAsset() {
		// These assignments repeat the Java defaults, so a new record starts with zero timestamps,
		// zero size and isPublic false.
		lastModified = 0L;
		size = 0L;
		isPublic = false;
		createAt = 0L;
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Private, so code outside this class cannot assign the id; a new record holds 0 until it is
	 * set.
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

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getType() {
		return type;
	}

	public void setContent(Blob value) {
		this.content = value;
	}

	public Blob getContent() {
		return content;
	}

	public void setAssetId(String value) {
		this.assetId = value;
	}

	public String getAssetId() {
		return assetId;
	}

	public void setThumbnail(Blob value) {
		this.thumbnail = value;
	}

	public Blob getThumbnail() {
		return thumbnail;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return name;
	}

	public void setContentType(String value) {
		this.contentType = value;
	}

	public String getContentType() {
		return contentType;
	}

	public void setLastModified(long value) {
		this.lastModified = value;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setSize(long value) {
		this.size = value;
	}

	public long getSize() {
		return size;
	}

	public void setSource(String value) {
		this.source = value;
	}

	public String getSource() {
		return source;
	}

	public void setSourceId(String value) {
		this.sourceId = value;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setHash(String value) {
		this.hash = value;
	}

	public String getHash() {
		return hash;
	}

	public void setParentId(String value) {
		this.parentId = value;
	}

	public String getParentId() {
		return parentId;
	}

	public void setIsPublic(boolean value) {
		this.isPublic = value;
	}

	public boolean getIsPublic() {
		return isPublic;
	}

	public void setCreateAt(long value) {
		this.createAt = value;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getDescription() {
		return description;
	}

	public void setGroupId(String value) {
		this.groupId = value;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setNamespace(String value) {
		this.namespace = value;
	}

	public String getNamespace() {
		return namespace;
	}

	/**
	 * this_getList reads ORM_meta on every call, so after a replacement the adapter hands out the
	 * new list.
	 */
	private void setORM_Meta(List value) {
		this.ORM_meta = value;
	}

	private List getORM_Meta() {
		return ORM_meta;
	}

	/**
	 * Declared after _ormAdapter and ORM_meta, so both are already set when this initializer runs;
	 * 216660040 is the index this_getList maps to ORM_meta.
	 */
	public final WebAssetMetaListCollection meta = new WebAssetMetaListCollection(this, _ormAdapter, 216660040,
			-1520501390, 1);

	private void setORM_WebDiagramRef(Set value) {
		this.ORM_webDiagramRef = value;
	}

	private Set getORM_WebDiagramRef() {
		return ORM_webDiagramRef;
	}

	/**
	 * -1388035503 must match the case in this_getSet that returns ORM_webDiagramRef; if they
	 * differ, the adapter returns null for this set.
	 */
	public final WebDiagramRefSetCollection webDiagramRef = new WebDiagramRefSetCollection(this, _ormAdapter,
			-1388035503, 2025640647, 1);

	private void setORM_Tags(Set value) {
		this.ORM_tags = value;
	}

	private Set getORM_Tags() {
		return ORM_tags;
	}

	/**
	 * 216864348 must stay equal to the tags case in this_getSet, or the adapter returns null for
	 * this set.
	 */
	public final WebAssetTagsSetCollection tags = new WebAssetTagsSetCollection(this, _ormAdapter, 216864348,
			1947221126, 1);

	public static final String TYPE_LOGO = "logo";
	public static final String TYPE_FONT = "font";
	public static final String TYPE_COLOR_PALETTE = "color-palette";
	public static final String TYPE_IMAGE = "image";
	public static final String TYPE_FLIPBOOK = "flipbook";
	public static final String TYPE_FOLDER = "folder";
	public static final String TYPE_BOOK = "book";
	public static final String TYPE_SLIDESHOW = "slideshow";
	public static final String TYPE_VIDEO_BOOK = "video-book";

	/**
	 * WebAssetCriteria builds its expressions from these same strings. The three collection
	 * entries name the ORM_ accessors, so PROP_META is ORM_Meta, not the field name ORM_meta.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_TYPE = "type";
	public static final String PROP_CONTENT = "content";
	public static final String PROP_ASSET_ID = "assetId";
	public static final String PROP_THUMBNAIL = "thumbnail";
	public static final String PROP_NAME = "name";
	public static final String PROP_CONTENT_TYPE = "contentType";
	public static final String PROP_LAST_MODIFIED = "lastModified";
	public static final String PROP_SIZE = "size";
	public static final String PROP_SOURCE = "source";
	public static final String PROP_SOURCE_ID = "sourceId";
	public static final String PROP_HASH = "hash";
	public static final String PROP_PARENT_ID = "parentId";
	public static final String PROP_IS_PUBLIC = "isPublic";
	public static final String PROP_CREATE_AT = "createAt";
	public static final String PROP_DESCRIPTION = "description";
	public static final String PROP_GROUP_ID = "groupId";
	public static final String PROP_NAMESPACE = "namespace";
	public static final String PROP_META = "ORM_Meta";
	public static final String PROP_WEB_DIAGRAM_REF = "ORM_WebDiagramRef";
	public static final String PROP_TAGS = "ORM_Tags";

	/**
	 * Only 216660040 is handled here; for example this_getList(216864348) returns null because
	 * that number is a set index.
	 */
	final List this_getList(int listIndex) {
		switch (listIndex) {
		case 216660040:
			return this.ORM_meta;
		default:
			return null;
		}
	}

	/**
	 * Maps the two set indices to their fields; any other value, including the list index
	 * 216660040, returns null.
	 */
	final Set this_getSet(int setIndex) {
		switch (setIndex) {
		case -1388035503:
			return this.ORM_webDiagramRef;
		case 216864348:
			return this.ORM_tags;
		default:
			return null;
		}
	}

	@Override
	public String toString() {
		// Prints only the id, so an unsaved record shows as 0 and one with id 42 shows as 42.
		return String.valueOf(getId());
	}

}
