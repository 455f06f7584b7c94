/*
 * Builds session-bound Hibernate criteria over TWProjectFolder, with one expression per property
 * and nested criteria for the parent link and the sub-folder set. The constructors chain from no
 * arguments, to the global persistent manager's session, to a Criteria on TWProjectFolder, to the
 * expression setup. That last step restricts orgId to the default organization for every instance,
 * including each nested one.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWProjectFolderCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression parentId;
	public final AssociationExpression parent;
	public final IntegerExpression orgId;
	public final StringExpression Name;
	public final CollectionExpression subFolders;

	public TWProjectFolderCriteria(Criteria criteria) {
		super(criteria);
		this.Id = new IntegerExpression("Id", this);
		// Compares the parent folder's id through the dotted path, without opening a join.
		this.parentId = new IntegerExpression("parent.Id", this);
		this.parent = new AssociationExpression("parent", this);
		this.orgId = new IntegerExpression("orgId", this);
		// Adds orgId = default organization id to the wrapped Criteria; it must follow the line
		// that creates orgId.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		this.Name = new StringExpression("Name", this);
		this.subFolders = new CollectionExpression("ORM_SubFolders", this);
	}

	public TWProjectFolderCriteria(PersistentSession session) {
		this(session.createCriteria(TWProjectFolder.class));
	}

	/**
	 * Uses the session held by VPServerDesignPersistentManager and passes on any
	 * PersistentException it throws.
	 */
	public TWProjectFolderCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	/**
	 * Both nested criteria go through the Criteria constructor, so a parent or sub-folder join
	 * carries its own default-organization restriction as well.
	 */
	public TWProjectFolderCriteria createParentCriteria() {
		return new TWProjectFolderCriteria(createCriteria("parent"));
	}

	public TWProjectFolderCriteria createSubFoldersCriteria() {
		return new TWProjectFolderCriteria(createCriteria("ORM_SubFolders"));
	}

	/**
	 * Returns null when no folder matches; Hibernate throws when more than one does.
	 */
	public TWProjectFolder uniqueTWProjectFolder() {
		return (TWProjectFolder) super.uniqueResult();
	}

	public TWProjectFolder[] listTWProjectFolder() {
		List list = super.list();
		return (TWProjectFolder[]) list.toArray(new TWProjectFolder[list.size()]);
	}
}
