/*
 * Plain persistent entity for a diagram record: each column has a private field with a getter and
 * setter, and two relations, revisions as a set and pages as a list, are exposed through
 * collection wrappers. The wrappers reach the backing collections only through _ormAdapter, which
 * maps an integer key to ORM_revisions or ORM_pages via this_getSet and this_getList. New
 * instances start scoped to the default organization from InstanceConfig. Static KIND_ and
 * STORAGE_TYPE_ constants give values stored in kind and externalStorageType, and PROP_ constants
 * give the property names that WebDiagramCriteria also uses.
 */
package com.vp.vpserver.server.model;

import java.util.List;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class WebDiagram {

    /**
     * Field initializers run before this body, so orgId is first 1 and is then overwritten with
     * the configured default organization id.
     */
    public WebDiagram() {
        setOrgId(InstanceConfig.getDefaultOrganizationId());
    }

    // Resolves the collection behind an ORM relation key
    final List this_getList(int key) {
        // Only the key handed to the pages collection below resolves here; any other key yields
        // null, so a new list relation needs its key added here as well.
        if (key == 1529891460) {
            return ORM_pages;
        }
        return null;
    }

    /**
     * Set counterpart of this_getList: it matches only the key given to the revisions collection
     * and returns null otherwise. It reads the field on every call, so a set installed by
     * setORM_Revisions is seen by the adapter right away.
     */
    final Set this_getSet(int key) {
        if (key == 1171209912) {
            return ORM_revisions;
        }
        return null;
    }

    /**
     * Adapter handed to both relation collections. It must stay declared above revisions and
     * pages, because instance fields initialize in textual order and a later declaration would
     * still be null when those collections are built.
     */
    ORMAdapter _ormAdapter = new AbstractORMAdapter() {

        public Set getSet(int key) {
            return WebDiagram.this.this_getSet(key);
        }

        public List getList(int key) {
            return WebDiagram.this.this_getList(key);
        }
    };

    /**
     * Primary key; within this class only the private setId assigns it, so it stays 0 until set,
     * and getORMID and toString report that same value.
     */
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

    /**
     * The setter is public, so a caller can change the organization chosen by the constructor
     * after creation.
     */
    public void setOrgId(int value) {
        this.orgId = value;
    }

    public int getOrgId() {
        return orgId;
    }

    private int diagramId;

    public void setDiagramId(int value) {
        this.diagramId = value;
    }

    public int getDiagramId() {
        return diagramId;
    }

    private String name;

    public void setName(String value) {
        this.name = value;
    }

    public String getName() {
        return name;
    }

    private String type;

    public void setType(String value) {
        this.type = value;
    }

    public String getType() {
        return type;
    }

    private long createAt;

    public void setCreateAt(long value) {
        this.createAt = value;
    }

    public long getCreateAt() {
        return createAt;
    }

    private int projectId;

    public void setProjectId(int value) {
        this.projectId = value;
    }

    public int getProjectId() {
        return projectId;
    }

    /**
     * A new diagram starts at revision 1, not 0.
     */
    private int latestRevision = 1;

    public void setLatestRevision(int value) {
        this.latestRevision = value;
    }

    public int getLatestRevision() {
        return latestRevision;
    }

    private String galleryId;

    public void setGalleryId(String value) {
        this.galleryId = value;
    }

    public String getGalleryId() {
        return galleryId;
    }

    private short status = 0;

    public void setStatus(short value) {
        this.status = value;
    }

    public short getStatus() {
        return status;
    }

    private String vpId;

    public void setVpId(String value) {
        this.vpId = value;
    }

    public String getVpId() {
        return vpId;
    }

    private String keywords;

    public void setKeywords(String value) {
        this.keywords = value;
    }

    public String getKeywords() {
        return keywords;
    }

    private boolean template = false;

    public void setTemplate(boolean value) {
        this.template = value;
    }

    public boolean getTemplate() {
        return template;
    }

    /**
     * The default 0 equals KIND_UNKNOWN, so a diagram whose kind is never set reads as unknown.
     */
    private short kind = 0;

    public void setKind(short value) {
        this.kind = value;
    }

    public short getKind() {
        return kind;
    }

    private String caption;

    public void setCaption(String value) {
        this.caption = value;
    }

    public String getCaption() {
        return caption;
    }

    private String lang;

    public void setLang(String value) {
        this.lang = value;
    }

    public String getLang() {
        return lang;
    }

    /**
     * Boxed so it can be null when no value is set; the int overload boxes with Integer.valueOf
     * and delegates. The same pattern holds for the other boxed fields below, and unboxing any of
     * their getters to a primitive while the value is null throws a NullPointerException.
     */
    private Integer originalDiagramId;

    public void setOriginalDiagramId(int value) {
        setOriginalDiagramId(Integer.valueOf(value));
    }

    public void setOriginalDiagramId(Integer value) {
        this.originalDiagramId = value;
    }

    public Integer getOriginalDiagramId() {
        return originalDiagramId;
    }

    private char projectMemberPermission = 'e';

    public void setProjectMemberPermission(char value) {
        this.projectMemberPermission = value;
    }

    public char getProjectMemberPermission() {
        return projectMemberPermission;
    }

    private Long inno2sBoardModifiedAt;

    public void setInno2sBoardModifiedAt(long value) {
        setInno2sBoardModifiedAt(Long.valueOf(value));
    }

    public void setInno2sBoardModifiedAt(Long value) {
        this.inno2sBoardModifiedAt = value;
    }

    public Long getInno2sBoardModifiedAt() {
        return inno2sBoardModifiedAt;
    }

    private String contentId;

    public void setContentId(String value) {
        this.contentId = value;
    }

    public String getContentId() {
        return contentId;
    }

    private Long deletedAt;

    public void setDeletedAt(long value) {
        setDeletedAt(Long.valueOf(value));
    }

    public void setDeletedAt(Long value) {
        this.deletedAt = value;
    }

    public Long getDeletedAt() {
        return deletedAt;
    }

    private Integer width;

    public void setWidth(int value) {
        setWidth(Integer.valueOf(value));
    }

    public void setWidth(Integer value) {
        this.width = value;
    }

    public Integer getWidth() {
        return width;
    }

    private Integer height;

    public void setHeight(int value) {
        setHeight(Integer.valueOf(value));
    }

    public void setHeight(Integer value) {
        this.height = value;
    }

    public Integer getHeight() {
        return height;
    }

    /**
     * Stored on its own; nothing here derives it from width and height, so the three values can
     * disagree if only some are set.
     */
    private Float aspectRatio;

    public void setAspectRatio(float value) {
        setAspectRatio(Float.valueOf(value));
    }

    public void setAspectRatio(Float value) {
        this.aspectRatio = value;
    }

    public Float getAspectRatio() {
        return aspectRatio;
    }

    private Integer parentDiagramId;

    public void setParentDiagramId(int value) {
        setParentDiagramId(Integer.valueOf(value));
    }

    public void setParentDiagramId(Integer value) {
        this.parentDiagramId = value;
    }

    public Integer getParentDiagramId() {
        return parentDiagramId;
    }

    /**
     * Primitive long, so it starts at 0 rather than null, unlike the boxed fields above.
     */
    private long size = 0L;

    public void setSize(long value) {
        this.size = value;
    }

    public long getSize() {
        return size;
    }

    private long lastModifiedAt = 0L;

    public void setLastModifiedAt(long value) {
        this.lastModifiedAt = value;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    private long lastSizeUpdatedAt = 0L;

    public void setLastSizeUpdatedAt(long value) {
        this.lastSizeUpdatedAt = value;
    }

    public long getLastSizeUpdatedAt() {
        return lastSizeUpdatedAt;
    }

    /**
     * The default 0 equals STORAGE_TYPE_VP_ONLINE.
     */
    private short externalStorageType = 0;

    public void setExternalStorageType(short value) {
        this.externalStorageType = value;
    }

    public short getExternalStorageType() {
        return externalStorageType;
    }

    private String externalStorageFileId;

    public void setExternalStorageFileId(String value) {
        this.externalStorageFileId = value;
    }

    public String getExternalStorageFileId() {
        return externalStorageFileId;
    }

    private String externalStorageFileName;

    public void setExternalStorageFileName(String value) {
        this.externalStorageFileName = value;
    }

    public String getExternalStorageFileName() {
        return externalStorageFileName;
    }

    private String externalStorageFileInfo;

    public void setExternalStorageFileInfo(String value) {
        this.externalStorageFileInfo = value;
    }

    public String getExternalStorageFileInfo() {
        return externalStorageFileInfo;
    }

    private String namespace;

    public void setNamespace(String value) {
        this.namespace = value;
    }

    public String getNamespace() {
        return namespace;
    }

    private String url;

    public void setUrl(String value) {
        this.url = value;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Backing set for revisions; this_getSet reads this field on each call rather than capturing
     * it, so replacing it through the private setter changes what the adapter returns.
     */
    private Set<com.vp.vpserver.server.model.WebDiagramRevision> ORM_revisions = new java.util.HashSet<com.vp.vpserver.server.model.WebDiagramRevision>();

    private void setORM_Revisions(Set<com.vp.vpserver.server.model.WebDiagramRevision> value) {
        this.ORM_revisions = value;
    }

    private Set<com.vp.vpserver.server.model.WebDiagramRevision> getORM_Revisions() {
        return ORM_revisions;
    }

    /**
     * The collection reaches the set through _ormAdapter, so its first int must equal the key
     * tested in this_getSet, or the adapter returns null for this relation.
     */
    public final com.vp.vpserver.server.model.WebDiagramRevisionSetCollection revisions = new com.vp.vpserver.server.model.WebDiagramRevisionSetCollection(
            this, _ormAdapter, 1171209912, 1063558542, 1);

    /**
     * Backing list for pages; as a List it keeps insertion order and can hold the same page twice,
     * whereas the revisions set holds each equal revision once.
     */
    private List<com.vp.vpserver.server.model.WebDiagramPage> ORM_pages = new java.util.ArrayList<com.vp.vpserver.server.model.WebDiagramPage>();

    private void setORM_Pages(List<com.vp.vpserver.server.model.WebDiagramPage> value) {
        this.ORM_pages = value;
    }

    private List<com.vp.vpserver.server.model.WebDiagramPage> getORM_Pages() {
        return ORM_pages;
    }

    /**
     * The key passed here must equal the one checked in this_getList.
     */
    public final com.vp.vpserver.server.model.WebDiagramPageListCollection pages = new com.vp.vpserver.server.model.WebDiagramPageListCollection(
            this, _ormAdapter, 1529891460, 1);

    /**
     * Kind codes are not contiguous (5, 7 and 16 have no constant), so compare kind against these
     * names rather than treating it as a dense index or a count.
     */
    public static final short KIND_UNKNOWN = 0;

    public static final short KIND_DIAGRAM = 1;

    public static final short KIND_FORM = 2;

    public static final short KIND_TABULAR = 3;

    public static final short KIND_WORKFLOW = 4;

    public static final short KIND_INTERNAL_FORM = 6;

    public static final short KIND_INFORART = 8;

    public static final short KIND_SITE = 9;

    public static final short KIND_PDF_EDITOR = 10;

    public static final short KIND_PHOTO_EFFECTS_STUDIO = 11;

    public static final short KIND_ANIMATED_EXPLAINER = 12;

    public static final short KIND_OFFICE = 13;

    public static final short KIND_MIND_MAP = 14;

    public static final short KIND_DATA_STUDIO_SHEET = 15;

    public static final short KIND_CHART_EDITOR = 17;

    /**
     * Values for externalStorageType; the first one matches that field's default.
     */
    public static final short STORAGE_TYPE_VP_ONLINE = 0;

    public static final short STORAGE_TYPE_BROWSER = 1;

    public static final short STORAGE_TYPE_DEVICE = 2;

    public static final short STORAGE_TYPE_GOOGLE_DRIVE = 3;

    public static final String PROP_ID = "Id";

    public static final String PROP_ORG_ID = "orgId";

    public static final String PROP_DIAGRAM_ID = "diagramId";

    public static final String PROP_NAME = "name";

    public static final String PROP_TYPE = "type";

    public static final String PROP_CREATE_AT = "createAt";

    public static final String PROP_PROJECT_ID = "projectId";

    public static final String PROP_LATEST_REVISION = "latestRevision";

    public static final String PROP_GALLERY_ID = "galleryId";

    public static final String PROP_STATUS = "status";

    public static final String PROP_VP_ID = "vpId";

    public static final String PROP_KEYWORDS = "keywords";

    public static final String PROP_TEMPLATE = "template";

    public static final String PROP_KIND = "kind";

    public static final String PROP_CAPTION = "caption";

    public static final String PROP_LANG = "lang";

    public static final String PROP_ORIGINAL_DIAGRAM_ID = "originalDiagramId";

    public static final String PROP_PROJECT_MEMBER_PERMISSION = "projectMemberPermission";

    public static final String PROP_INNO2S_BOARD_MODIFIED_AT = "inno2sBoardModifiedAt";

    public static final String PROP_CONTENT_ID = "contentId";

    public static final String PROP_DELETED_AT = "deletedAt";

    public static final String PROP_WIDTH = "width";

    public static final String PROP_HEIGHT = "height";

    public static final String PROP_ASPECT_RATIO = "aspectRatio";

    public static final String PROP_PARENT_DIAGRAM_ID = "parentDiagramId";

    public static final String PROP_SIZE = "size";

    public static final String PROP_LAST_MODIFIED_AT = "lastModifiedAt";

    public static final String PROP_LAST_SIZE_UPDATED_AT = "lastSizeUpdatedAt";

    public static final String PROP_EXTERNAL_STORAGE_TYPE = "externalStorageType";

    public static final String PROP_EXTERNAL_STORAGE_FILE_ID = "externalStorageFileId";

    public static final String PROP_EXTERNAL_STORAGE_FILE_NAME = "externalStorageFileName";

    public static final String PROP_EXTERNAL_STORAGE_FILE_INFO = "externalStorageFileInfo";

    public static final String PROP_NAMESPACE = "namespace";

    public static final String PROP_URL = "url";

    /**
     * The two relation properties name the ORM_Revisions and ORM_Pages accessors, not the public
     * revisions and pages fields.
     */
    public static final String PROP_REVISIONS = "ORM_Revisions";

    public static final String PROP_PAGES = "ORM_Pages";

    /**
     * Prints only the id, e.g. "42" for id 42, and "0" before an id has been set.
     */
    @Override
    public String toString() {
        return String.valueOf(getId());
    }

}
