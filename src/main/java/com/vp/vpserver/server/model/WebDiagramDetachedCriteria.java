/*
 * Detached query builder for WebDiagram entities that holds no session until it is run. Each
 * public expression field is bound to one mapped property of the wrapped DetachedCriteria, so
 * callers add restrictions through the fields. Both constructors restrict orgId to
 * InstanceConfig.getDefaultOrganizationId() before the caller adds anything.
 * createRevisionsCriteria and createPagesCriteria open sub-criteria on the revision and page
 * collections, and uniqueWebDiagram or listWebDiagram bind the whole tree to a session and execute
 * it. The same instance can be run against different sessions because binding happens only at
 * those calls.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CharacterExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.FloatExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebDiagramDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * The string given to each expression must match a mapped WebDiagram property name; it equals
	 * the Java field name for every field except the two collection fields below.
	 */
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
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
	/**
	 * Bound to the mapped collection properties ORM_Revisions and ORM_Pages rather than to names
	 * matching the fields; createRevisionsCriteria and createPagesCriteria use the same strings.
	 */
	public final CollectionExpression revisions;
	public final CollectionExpression pages;
	
	/**
	 * Builds a fresh detached criteria for WebDiagram; orgId is the only expression that has a
	 * restriction called on it here, and the other fields wait for the caller.
	 */
	public WebDiagramDetachedCriteria() {
		// WebDiagram is the queried entity and WebDiagramCriteria is the class handed to the base
		// for execution.
		super(WebDiagram.class, WebDiagramCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Every query built from this object carries the default organization restriction before
		// the caller adds its own.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		diagramId = new IntegerExpression("diagramId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		type = new StringExpression("type", this.getDetachedCriteria());
		createAt = new LongExpression("createAt", this.getDetachedCriteria());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		latestRevision = new IntegerExpression("latestRevision", this.getDetachedCriteria());
		galleryId = new StringExpression("galleryId", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		keywords = new StringExpression("keywords", this.getDetachedCriteria());
		template = new BooleanExpression("template", this.getDetachedCriteria());
		kind = new ShortExpression("kind", this.getDetachedCriteria());
		caption = new StringExpression("caption", this.getDetachedCriteria());
		lang = new StringExpression("lang", this.getDetachedCriteria());
		originalDiagramId = new IntegerExpression("originalDiagramId", this.getDetachedCriteria());
		projectMemberPermission = new CharacterExpression("projectMemberPermission", this.getDetachedCriteria());
		inno2sBoardModifiedAt = new LongExpression("inno2sBoardModifiedAt", this.getDetachedCriteria());
		contentId = new StringExpression("contentId", this.getDetachedCriteria());
		deletedAt = new LongExpression("deletedAt", this.getDetachedCriteria());
		width = new IntegerExpression("width", this.getDetachedCriteria());
		height = new IntegerExpression("height", this.getDetachedCriteria());
		aspectRatio = new FloatExpression("aspectRatio", this.getDetachedCriteria());
		parentDiagramId = new IntegerExpression("parentDiagramId", this.getDetachedCriteria());
		size = new LongExpression("size", this.getDetachedCriteria());
		lastModifiedAt = new LongExpression("lastModifiedAt", this.getDetachedCriteria());
		lastSizeUpdatedAt = new LongExpression("lastSizeUpdatedAt", this.getDetachedCriteria());
		externalStorageType = new ShortExpression("externalStorageType", this.getDetachedCriteria());
		externalStorageFileId = new StringExpression("externalStorageFileId", this.getDetachedCriteria());
		externalStorageFileName = new StringExpression("externalStorageFileName", this.getDetachedCriteria());
		externalStorageFileInfo = new StringExpression("externalStorageFileInfo", this.getDetachedCriteria());
		namespace = new StringExpression("namespace", this.getDetachedCriteria());
		url = new StringExpression("url", this.getDetachedCriteria());
		revisions = new CollectionExpression("ORM_Revisions", this.getDetachedCriteria());
		pages = new CollectionExpression("ORM_Pages", this.getDetachedCriteria());
	}

	/**
	 * Wraps a DetachedCriteria created elsewhere, for example a sub-criteria from a parent query,
	 * and adds the same orgId restriction to it; wrapping one DetachedCriteria twice adds the
	 * restriction twice, which changes nothing since both demand the same value.
	 */
	public WebDiagramDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, WebDiagramCriteria.class);
		// Field setup repeats the default constructor line for line; because the fields are final,
		// a property added to one constructor must be assigned in the other too, or the class will
		// not compile.
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		diagramId = new IntegerExpression("diagramId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		type = new StringExpression("type", this.getDetachedCriteria());
		createAt = new LongExpression("createAt", this.getDetachedCriteria());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		latestRevision = new IntegerExpression("latestRevision", this.getDetachedCriteria());
		galleryId = new StringExpression("galleryId", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		keywords = new StringExpression("keywords", this.getDetachedCriteria());
		template = new BooleanExpression("template", this.getDetachedCriteria());
		kind = new ShortExpression("kind", this.getDetachedCriteria());
		caption = new StringExpression("caption", this.getDetachedCriteria());
		lang = new StringExpression("lang", this.getDetachedCriteria());
		originalDiagramId = new IntegerExpression("originalDiagramId", this.getDetachedCriteria());
		projectMemberPermission = new CharacterExpression("projectMemberPermission", this.getDetachedCriteria());
		inno2sBoardModifiedAt = new LongExpression("inno2sBoardModifiedAt", this.getDetachedCriteria());
		contentId = new StringExpression("contentId", this.getDetachedCriteria());
		deletedAt = new LongExpression("deletedAt", this.getDetachedCriteria());
		width = new IntegerExpression("width", this.getDetachedCriteria());
		height = new IntegerExpression("height", this.getDetachedCriteria());
		aspectRatio = new FloatExpression("aspectRatio", this.getDetachedCriteria());
		parentDiagramId = new IntegerExpression("parentDiagramId", this.getDetachedCriteria());
		size = new LongExpression("size", this.getDetachedCriteria());
		lastModifiedAt = new LongExpression("lastModifiedAt", this.getDetachedCriteria());
		lastSizeUpdatedAt = new LongExpression("lastSizeUpdatedAt", this.getDetachedCriteria());
		externalStorageType = new ShortExpression("externalStorageType", this.getDetachedCriteria());
		externalStorageFileId = new StringExpression("externalStorageFileId", this.getDetachedCriteria());
		externalStorageFileName = new StringExpression("externalStorageFileName", this.getDetachedCriteria());
		externalStorageFileInfo = new StringExpression("externalStorageFileInfo", this.getDetachedCriteria());
		namespace = new StringExpression("namespace", this.getDetachedCriteria());
		url = new StringExpression("url", this.getDetachedCriteria());
		revisions = new CollectionExpression("ORM_Revisions", this.getDetachedCriteria());
		pages = new CollectionExpression("ORM_Pages", this.getDetachedCriteria());
	}

	public WebDiagramRevisionDetachedCriteria createRevisionsCriteria() {
		// Opens a sub-criteria on the ORM_Revisions collection and wraps it in
		// WebDiagramRevisionDetachedCriteria, so revision restrictions can be added through its
		// fields.
		return new WebDiagramRevisionDetachedCriteria(createCriteria("ORM_Revisions"));
	}
	
	public WebDiagramPageDetachedCriteria createPagesCriteria() {
		// Same for the ORM_Pages collection, wrapped in WebDiagramPageDetachedCriteria.
		return new WebDiagramPageDetachedCriteria(createCriteria("ORM_Pages"));
	}
	
	public WebDiagram uniqueWebDiagram(PersistentSession session) {
		// Binds to the given session and expects at most one match; no match gives null.
		return (WebDiagram) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public WebDiagram[] listWebDiagram(PersistentSession session) {
		// Binds to the given session, runs the query and copies the results into a WebDiagram
		// array sized to the list, so an empty result gives an empty array.
		List list = super.createExecutableCriteria(session).list();
		return (WebDiagram[]) list.toArray(new WebDiagram[list.size()]);
	}
}
