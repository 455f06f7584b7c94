/*
 * Builds PmMap queries that are not bound to a session and runs them later against a session the
 * caller supplies. It carries the same property and association expressions as the attached
 * criteria class. Both constructors register every expression on the underlying detached criteria
 * and restrict orgId to the default organization, so results stay scoped to it. Association
 * methods wrap a sub-criteria in the matching detached criteria type. Execution goes through
 * createExecutableCriteria, which binds the stored criteria to the given session.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmMapDetachedCriteria extends AbstractORMDetachedCriteria {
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

	//collection relationships
	public final CollectionExpression columns;
	public final CollectionExpression cells;
	public final CollectionExpression rows;
	public final CollectionExpression labels;
	
    /**
     * Creates a fresh detached criteria rooted at PmMap. The PmMapCriteria class is passed to the
     * superclass alongside it.
     */
    public PmMapDetachedCriteria() {
        super(PmMap.class, PmMapCriteria.class);
        id = new IntegerExpression("id", this.getDetachedCriteria() );
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria() );
        // Applied right after orgId is created and before any caller restriction. With a default
        // organization of 1, only rows with orgId 1 can match.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
        projectId = new IntegerExpression("projectId", this.getDetachedCriteria() );
        type = new ShortExpression("type", this.getDetachedCriteria() );
        mapId = new IntegerExpression("mapId", this.getDetachedCriteria() );
		name = new StringExpression("name", this.getDetachedCriteria() );
		showRow = new BooleanExpression("showRow", this.getDetachedCriteria() );
		milestoneId = new IntegerExpression("milestoneId", this.getDetachedCriteria() );
		customStyle = new StringExpression("customStyle", this.getDetachedCriteria() );
		vpId = new StringExpression("vpId", this.getDetachedCriteria() );
		keywords = new StringExpression("keywords", this.getDetachedCriteria());
		galleryId = new StringExpression("galleryId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		isCellReferenceEnabled = new BooleanExpression("isCellReferenceEnabled", this.getDetachedCriteria());
		template = new BooleanExpression("template", this.getDetachedCriteria());
		cellStyle = new StringExpression("cellStyle", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		createAt = new LongExpression("createAt", this.getDetachedCriteria());

		columns = new CollectionExpression("ORM_Columns", this.getDetachedCriteria());
		cells = new CollectionExpression("ORM_Cells", this.getDetachedCriteria());
		rows = new CollectionExpression("ORM_Rows", this.getDetachedCriteria());
		labels = new CollectionExpression("ORM_Labels", this.getDetachedCriteria());
    }
    
    /**
     * Wraps an existing detached criteria instead of creating one. The field setup repeats the
     * no-argument constructor, so a new mapped property has to be added in both places.
     */
    public PmMapDetachedCriteria(DetachedCriteria aDetachedCriteria) {
        super(aDetachedCriteria, PmMapCriteria.class);

        id = new IntegerExpression("id", this.getDetachedCriteria() );
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria() );
        // The organization restriction is added to the wrapped criteria as well, whoever built it.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
        projectId = new IntegerExpression("projectId", this.getDetachedCriteria() );
        type = new ShortExpression("type", this.getDetachedCriteria() );
        mapId = new IntegerExpression("mapId", this.getDetachedCriteria() );
		name = new StringExpression("name", this.getDetachedCriteria() );
		showRow = new BooleanExpression("showRow", this.getDetachedCriteria() );
		milestoneId = new IntegerExpression("milestoneId", this.getDetachedCriteria() );
		customStyle = new StringExpression("customStyle", this.getDetachedCriteria() );
		vpId = new StringExpression("vpId", this.getDetachedCriteria() );
		keywords = new StringExpression("keywords", this.getDetachedCriteria());
		galleryId = new StringExpression("galleryId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		isCellReferenceEnabled = new BooleanExpression("isCellReferenceEnabled", this.getDetachedCriteria());
		template = new BooleanExpression("template", this.getDetachedCriteria());
		cellStyle = new StringExpression("cellStyle", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		createAt = new LongExpression("createAt", this.getDetachedCriteria());

		columns = new CollectionExpression("ORM_Columns", this.getDetachedCriteria());
		cells = new CollectionExpression("ORM_Cells", this.getDetachedCriteria());
		rows = new CollectionExpression("ORM_Rows", this.getDetachedCriteria());
		labels = new CollectionExpression("ORM_Labels", this.getDetachedCriteria());
    }

	/**
	 * Opens a sub-criteria on the columns path. The path must match the one used for the columns
	 * expression above.
	 */
	public PmColumnDetachedCriteria createColumnsCriteria() {
		return new PmColumnDetachedCriteria(createCriteria("ORM_Columns"));
	}
	
	public PmCellDetachedCriteria createCellsCriteria() {
		return new PmCellDetachedCriteria(createCriteria("ORM_Cells"));
	}
	
	public PmRowDetachedCriteria createRowsCriteria() {
		return new PmRowDetachedCriteria(createCriteria("ORM_Rows"));
	}
	
	public PmLabelDetachedCriteria createLabelsCriteria() {
		return new PmLabelDetachedCriteria(createCriteria("ORM_Labels"));
	}

    /**
     * Each call binds the stored criteria to the given session. Hibernate's uniqueResult returns
     * null for no match and throws when several rows match.
     */
    public PmMap uniquePmMap(PersistentSession session) {
        return (PmMap) super.createExecutableCriteria(session).uniqueResult();
    }

    /**
     * An empty result gives a zero-length array, never null.
     */
    public PmMap[] listPmMap(PersistentSession session) {
        List list = super.createExecutableCriteria(session).list();
        return (PmMap[]) list.toArray(new PmMap[list.size()]);
    }
}
