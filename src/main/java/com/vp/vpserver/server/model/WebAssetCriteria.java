/*
 * Builds typed queries over WebAsset: each public field is an expression bound to one property
 * name, and every constructor funnels into the Criteria constructor. Each instance starts
 * restricted to the default organization id, the same value WebAsset's constructor assigns.
 * Results come back cast to WebAsset or a WebAsset array, and the create methods open sub-criteria
 * on the three collection properties.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BlobExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebAssetCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression type;
	public final BlobExpression content;
	public final StringExpression assetId;
	public final BlobExpression thumbnail;
	public final StringExpression name;
	public final StringExpression contentType;
	public final LongExpression lastModified;
	public final LongExpression size;
	public final StringExpression source;
	public final StringExpression sourceId;
	public final StringExpression hash;
	public final StringExpression parentId;
	public final BooleanExpression isPublic;
	public final LongExpression createAt;
	public final StringExpression description;
	public final StringExpression groupId;
	public final StringExpression namespace;
	public final CollectionExpression meta;
	public final CollectionExpression webDiagramRef;
	public final CollectionExpression tags;

	public WebAssetCriteria(PersistentSession session) {
		this(session.createCriteria(WebAsset.class));
	}

	/**
	 * Can throw PersistentException while obtaining the manager singleton or its session.
	 */
	public WebAssetCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public WebAssetCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Applied at construction, before any caller condition, so every query from this class
		// also requires orgId to equal the configured default, and rows of other organizations are
		// excluded.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		type = new StringExpression("type", this);
		content = new BlobExpression("content", this);
		assetId = new StringExpression("assetId", this);
		thumbnail = new BlobExpression("thumbnail", this);
		name = new StringExpression("name", this);
		contentType = new StringExpression("contentType", this);
		lastModified = new LongExpression("lastModified", this);
		size = new LongExpression("size", this);
		source = new StringExpression("source", this);
		sourceId = new StringExpression("sourceId", this);
		hash = new StringExpression("hash", this);
		parentId = new StringExpression("parentId", this);
		isPublic = new BooleanExpression("isPublic", this);
		createAt = new LongExpression("createAt", this);
		description = new StringExpression("description", this);
		groupId = new StringExpression("groupId", this);
		namespace = new StringExpression("namespace", this);
		// Collection expressions use the ORM_ accessor names, the same strings as WebAsset's
		// PROP_META, PROP_WEB_DIAGRAM_REF and PROP_TAGS.
		meta = new CollectionExpression("ORM_Meta", this);
		webDiagramRef = new CollectionExpression("ORM_WebDiagramRef", this);
		tags = new CollectionExpression("ORM_Tags", this);
	}

	/**
	 * Each create method opens a sub-criteria on the named collection property and wraps it in
	 * that element's criteria type.
	 */
	public WebAssetMetaCriteria createMetaCriteria() {
		return new WebAssetMetaCriteria(createCriteria("ORM_Meta"));
	}

	public WebDiagramRefCriteria createWebDiagramRefCriteria() {
		return new WebDiagramRefCriteria(createCriteria("ORM_WebDiagramRef"));
	}

	public WebAssetTagsCriteria createTagsCriteria() {
		return new WebAssetTagsCriteria(createCriteria("ORM_Tags"));
	}

	public WebAsset uniqueWebAsset() {
		return (WebAsset) super.uniqueResult();
	}

	public WebAsset[] listWebAsset() {
		// The array is sized from the list, so an empty result gives a zero-length array rather
		// than null.
		java.util.List list = super.list();
		return (WebAsset[]) list.toArray(new WebAsset[list.size()]);
	}
}
