/*
 * Session-independent query builder for WebAsset. It wraps a Hibernate DetachedCriteria and
 * exposes one typed expression per mapped property. Both constructors register the same
 * expressions and immediately restrict orgId to the default organization, so every query built
 * from this object carries that filter. The create...Criteria methods open joined sub-criteria
 * over the three collections. uniqueWebAsset and listWebAsset bind the accumulated criteria to a
 * caller's session only when the query runs.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BlobExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebAssetDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression targets the named property of the shared DetachedCriteria. The constructor
	 * shows the usage pattern with orgId.eq, which restricts the query through such a call.
	 */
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
	/**
	 * These use the ORM_ property names (ORM_Meta, ORM_WebDiagramRef, ORM_Tags) rather than the
	 * public field names. The same names are passed to createCriteria below.
	 */
	public final CollectionExpression meta;
	public final CollectionExpression webDiagramRef;
	public final CollectionExpression tags;

	public WebAssetDetachedCriteria() {
		super(WebAsset.class, WebAssetCriteria.class);
		
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// The restriction is added at construction, before any caller restriction. With default
		// org 1, every query built here includes orgId = 1.
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria()); orgId.eq(InstanceConfig.getDefaultOrganizationId()); 
		type = new StringExpression("type", this.getDetachedCriteria());
		content = new BlobExpression("content", this.getDetachedCriteria());
		assetId = new StringExpression("assetId", this.getDetachedCriteria());
		thumbnail = new BlobExpression("thumbnail", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		contentType = new StringExpression("contentType", this.getDetachedCriteria());
		lastModified = new LongExpression("lastModified", this.getDetachedCriteria());
		size = new LongExpression("size", this.getDetachedCriteria());
		source = new StringExpression("source", this.getDetachedCriteria());
		sourceId = new StringExpression("sourceId", this.getDetachedCriteria());
		hash = new StringExpression("hash", this.getDetachedCriteria());
		parentId = new StringExpression("parentId", this.getDetachedCriteria());
		isPublic = new BooleanExpression("isPublic", this.getDetachedCriteria());
		createAt = new LongExpression("createAt", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		groupId = new StringExpression("groupId", this.getDetachedCriteria());
		namespace = new StringExpression("namespace", this.getDetachedCriteria());
		meta = new CollectionExpression("ORM_Meta", this.getDetachedCriteria());
		webDiagramRef = new CollectionExpression("ORM_WebDiagramRef", this.getDetachedCriteria());
		tags = new CollectionExpression("ORM_Tags", this.getDetachedCriteria());
	}

	/**
	 * Wraps a DetachedCriteria supplied by the caller instead of creating one for WebAsset. The
	 * expressions and the orgId restriction are registered on it exactly as in the no-argument
	 * constructor.
	 */
	public WebAssetDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, WebAssetCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria()); orgId.eq(InstanceConfig.getDefaultOrganizationId()); 
		type = new StringExpression("type", this.getDetachedCriteria());
		content = new BlobExpression("content", this.getDetachedCriteria());
		assetId = new StringExpression("assetId", this.getDetachedCriteria());
		thumbnail = new BlobExpression("thumbnail", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		contentType = new StringExpression("contentType", this.getDetachedCriteria());
		lastModified = new LongExpression("lastModified", this.getDetachedCriteria());
		size = new LongExpression("size", this.getDetachedCriteria());
		source = new StringExpression("source", this.getDetachedCriteria());
		sourceId = new StringExpression("sourceId", this.getDetachedCriteria());
		hash = new StringExpression("hash", this.getDetachedCriteria());
		parentId = new StringExpression("parentId", this.getDetachedCriteria());
		isPublic = new BooleanExpression("isPublic", this.getDetachedCriteria());
		createAt = new LongExpression("createAt", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		groupId = new StringExpression("groupId", this.getDetachedCriteria());
		namespace = new StringExpression("namespace", this.getDetachedCriteria());
		meta = new CollectionExpression("ORM_Meta", this.getDetachedCriteria());
		webDiagramRef = new CollectionExpression("ORM_WebDiagramRef", this.getDetachedCriteria());
		tags = new CollectionExpression("ORM_Tags", this.getDetachedCriteria());
	}

	/**
	 * Opens a joined sub-criteria over the ORM_Meta collection. Restrictions placed on the
	 * returned object apply to the asset's meta rows and so narrow which assets match.
	 */
	public WebAssetMetaDetachedCriteria createMetaCriteria() {
		return new WebAssetMetaDetachedCriteria(createCriteria("ORM_Meta"));
	}

	/**
	 * Same pattern as createMetaCriteria, over the ORM_WebDiagramRef collection.
	 */
	public WebDiagramRefDetachedCriteria createWebDiagramRefCriteria() {
		return new WebDiagramRefDetachedCriteria(createCriteria("ORM_WebDiagramRef"));
	}

	/**
	 * Same pattern as createMetaCriteria, over the ORM_Tags collection.
	 */
	public WebAssetTagsDetachedCriteria createTagsCriteria() {
		return new WebAssetTagsDetachedCriteria(createCriteria("ORM_Tags"));
	}

	/**
	 * Binds the criteria to the session and expects at most one match. Under Hibernate's
	 * uniqueResult, no match gives null and several matches raise an exception.
	 */
	public WebAsset uniqueWebAsset(PersistentSession session) {
		return (WebAsset) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * Binds the criteria to the session and copies the raw List into a typed array. The array is
	 * zero-length when nothing matches.
	 */
	public WebAsset[] listWebAsset(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (WebAsset[]) list.toArray(new WebAsset[list.size()]);
	}
}
