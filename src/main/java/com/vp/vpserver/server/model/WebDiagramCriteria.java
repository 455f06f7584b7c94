/*
 * Builds typed queries over WebDiagram. Both other constructors end in the Criteria-taking one,
 * which first restricts orgId to the default organization and then creates one expression object
 * per WebDiagram property, each naming the same string as the entity's PROP_ constant. Callers add
 * conditions through those public expression fields, may join to revisions or pages with the
 * create methods, and finish with uniqueWebDiagram or listWebDiagram. Because the organization
 * filter is added in the constructor, every query built here is scoped to InstanceConfig's default
 * organization.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CharacterExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.FloatExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebDiagramCriteria extends AbstractORMCriteria {

    /**
     * Id and orgId are initialized at declaration, which runs right after super(criteria) and
     * before the constructor body, so orgId already exists when the body calls eq on it.
     */
    public final IntegerExpression Id = new IntegerExpression("Id", this);

    public final IntegerExpression orgId = new IntegerExpression("orgId", this);

    /**
     * The remaining expressions are final and assigned exactly once each in the Criteria
     * constructor.
     */
    public final IntegerExpression diagramId;

    public final StringExpression name;

    public final StringExpression type;

    public final LongExpression createAt;

    public final IntegerExpression projectId;

    public final IntegerExpression latestRevision;

    public final StringExpression galleryId;

    public final ShortExpression status;

    public final StringExpression vpId;

    public final StringExpression keywords;

    public final BooleanExpression template;

    public final ShortExpression kind;

    public final StringExpression caption;

    public final StringExpression lang;

    public final IntegerExpression originalDiagramId;

    public final CharacterExpression projectMemberPermission;

    public final LongExpression inno2sBoardModifiedAt;

    public final StringExpression contentId;

    public final LongExpression deletedAt;

    public final IntegerExpression width;

    public final IntegerExpression height;

    public final FloatExpression aspectRatio;

    public final IntegerExpression parentDiagramId;

    public final LongExpression size;

    public final LongExpression lastModifiedAt;

    public final LongExpression lastSizeUpdatedAt;

    public final ShortExpression externalStorageType;

    public final StringExpression externalStorageFileId;

    public final StringExpression externalStorageFileName;

    public final StringExpression externalStorageFileInfo;

    public final StringExpression namespace;

    public final StringExpression url;

    public final CollectionExpression revisions;

    public final CollectionExpression pages;

    public WebDiagramCriteria(Criteria criteria) {
        super(criteria);
        // Added before any caller condition, so every query from this object carries the default
        // organization filter.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
        diagramId = new IntegerExpression("diagramId", this);
        name = new StringExpression("name", this);
        type = new StringExpression("type", this);
        createAt = new LongExpression("createAt", this);
        projectId = new IntegerExpression("projectId", this);
        latestRevision = new IntegerExpression("latestRevision", this);
        galleryId = new StringExpression("galleryId", this);
        status = new ShortExpression("status", this);
        vpId = new StringExpression("vpId", this);
        keywords = new StringExpression("keywords", this);
        template = new BooleanExpression("template", this);
        kind = new ShortExpression("kind", this);
        caption = new StringExpression("caption", this);
        lang = new StringExpression("lang", this);
        originalDiagramId = new IntegerExpression("originalDiagramId", this);
        projectMemberPermission = new CharacterExpression("projectMemberPermission", this);
        inno2sBoardModifiedAt = new LongExpression("inno2sBoardModifiedAt", this);
        contentId = new StringExpression("contentId", this);
        deletedAt = new LongExpression("deletedAt", this);
        width = new IntegerExpression("width", this);
        height = new IntegerExpression("height", this);
        aspectRatio = new FloatExpression("aspectRatio", this);
        parentDiagramId = new IntegerExpression("parentDiagramId", this);
        size = new LongExpression("size", this);
        lastModifiedAt = new LongExpression("lastModifiedAt", this);
        lastSizeUpdatedAt = new LongExpression("lastSizeUpdatedAt", this);
        externalStorageType = new ShortExpression("externalStorageType", this);
        externalStorageFileId = new StringExpression("externalStorageFileId", this);
        externalStorageFileName = new StringExpression("externalStorageFileName", this);
        externalStorageFileInfo = new StringExpression("externalStorageFileInfo", this);
        namespace = new StringExpression("namespace", this);
        url = new StringExpression("url", this);
        // Collection expressions use the ORM_ property names, matching PROP_REVISIONS and
        // PROP_PAGES on the entity.
        revisions = new CollectionExpression("ORM_Revisions", this);
        pages = new CollectionExpression("ORM_Pages", this);
    }

    /**
     * Creates the root criteria for WebDiagram on the given session, then delegates to the
     * Criteria constructor.
     */
    public WebDiagramCriteria(PersistentSession session) {
        this(session.createCriteria(WebDiagram.class));
    }

    /**
     * Takes the session from VPServerDesignPersistentManager; a PersistentException from getting
     * it reaches the caller.
     */
    public WebDiagramCriteria() throws PersistentException {
        this(VPServerDesignPersistentManager.instance().getSession());
    }

    /**
     * Joins along ORM_Revisions and returns a criteria for the revision side, so conditions added
     * to it apply to the related revisions.
     */
    public WebDiagramRevisionCriteria createRevisionsCriteria() {
        return new WebDiagramRevisionCriteria(createCriteria("ORM_Revisions"));
    }

    /**
     * Same as the revisions join, but along ORM_Pages to WebDiagramPageCriteria.
     */
    public WebDiagramPageCriteria createPagesCriteria() {
        return new WebDiagramPageCriteria(createCriteria("ORM_Pages"));
    }

    public WebDiagram uniqueWebDiagram() {
        return (WebDiagram) super.uniqueResult();
    }

    /**
     * Copies the untyped result list into an array sized to it; an empty result gives a
     * zero-length array, not null.
     */
    public WebDiagram[] listWebDiagram() {
        List list = super.list();
        return (WebDiagram[]) list.toArray(new WebDiagram[list.size()]);
    }
}
