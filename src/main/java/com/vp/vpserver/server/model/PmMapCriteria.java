/*
 * Builds Hibernate criteria queries over PmMap rows. It exposes one typed expression per mapped
 * property and one collection expression per association, so callers can add restrictions field by
 * field. Every constructor ends in the Criteria-taking one. That constructor registers each
 * expression against this criteria and at once restricts orgId to the instance's default
 * organization, so every query built here is scoped to that organization. Sub-criteria for the
 * four associations are opened by path, and results come back as a single PmMap or as an array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmMapCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final IntegerExpression orgId;
	public final IntegerExpression projectId;
	public final ShortExpression type;
	public final IntegerExpression mapId;
	public final StringExpression name;
	public final BooleanExpression showRow;
	public final IntegerExpression milestoneId;
	public final StringExpression customStyle;
	public final StringExpression vpId;
	public final StringExpression keywords;
	public final StringExpression galleryId;
	public final LongExpression modifiedAt;
	public final BooleanExpression isCellReferenceEnabled;
	public final BooleanExpression template;
	public final StringExpression cellStyle;
	public final ShortExpression status;
	public final LongExpression createAt;

	public final CollectionExpression columns;
	public final CollectionExpression cells;
	public final CollectionExpression rows;
	public final CollectionExpression labels;

	public PmMapCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		orgId = new IntegerExpression("orgId", this);
		// Must come after orgId is assigned and before any caller restriction. With a default
		// organization id of 1, only rows whose orgId is 1 can match.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectId = new IntegerExpression("projectId", this);
		type = new ShortExpression("type", this);
		mapId = new IntegerExpression("mapId", this);
		name = new StringExpression("name", this);
		showRow = new BooleanExpression("showRow", this);
		milestoneId = new IntegerExpression("milestoneId", this);
		customStyle = new StringExpression("customStyle", this);
		vpId = new StringExpression("vpId", this);
		keywords = new StringExpression("keywords", this);
		galleryId = new StringExpression("galleryId", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		isCellReferenceEnabled = new BooleanExpression("isCellReferenceEnabled", this);
		template = new BooleanExpression("template", this);
		cellStyle = new StringExpression("cellStyle", this);
		status = new ShortExpression("status", this);
		createAt = new LongExpression("createAt", this);
	
		// These strings are association property paths and must match the paths passed to
		// createCriteria in the four methods below.
		columns = new CollectionExpression("ORM_Columns", this);
		cells = new CollectionExpression("ORM_Cells", this);
		rows = new CollectionExpression("ORM_Rows", this);
		labels = new CollectionExpression("ORM_Labels", this);
	}

	public PmMapCriteria(PersistentSession persistentSession) {
		this(persistentSession.createCriteria(PmMap.class));
	}

	/**
	 * Gets the current session from the shared persistent manager, which can throw
	 * PersistentException before any criteria exists.
	 */
	public PmMapCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	/**
	 * Opens a joined sub-criteria on the columns association. Restrictions placed on the returned
	 * PmColumnCriteria narrow which PmMap rows this criteria returns.
	 */
	public PmColumnCriteria createColumnsCriteria() {
		return new PmColumnCriteria(createCriteria("ORM_Columns"));
	}
	
	public PmCellCriteria createCellsCriteria() {
		return new PmCellCriteria(createCriteria("ORM_Cells"));
	}
	
	public PmRowCriteria createRowsCriteria() {
		return new PmRowCriteria(createCriteria("ORM_Rows"));
	}
	
	public PmLabelCriteria createLabelsCriteria() {
		return new PmLabelCriteria(createCriteria("ORM_Labels"));
	}
	
	/**
	 * Hibernate's uniqueResult returns null when nothing matches and throws when more than one row
	 * matches.
	 */
	public PmMap uniquePmMap() {
		return (PmMap) super.uniqueResult();
	}

	/**
	 * An empty result yields a zero-length array, never null.
	 */
	public PmMap[] listPmMap() {
		List list = super.list();
		return (PmMap[]) list.toArray(new PmMap[list.size()]);
	}
}
