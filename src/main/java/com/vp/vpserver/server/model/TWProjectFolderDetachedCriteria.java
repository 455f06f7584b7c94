/*
 * Detached criteria builder for TWProjectFolder. Its public expression fields add restrictions on
 * mapped properties, and the organization filter is applied as soon as an instance is constructed.
 * Nested criteria for the parent and sub-folder associations are built through the wrapping
 * constructor. Results are fetched by binding the criteria to a PersistentSession.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWProjectFolderDetachedCriteria extends AbstractORMDetachedCriteria {
    public final IntegerExpression Id;
    public final AssociationExpression parent;
    public final IntegerExpression parentId;
    public final IntegerExpression orgId;
    public final StringExpression Name;
    public final CollectionExpression subFolders;
    
	public TWProjectFolderDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWProjectFolder.class, com.vp.vpserver.server.model.TWProjectFolderCriteria.class);
        Id = new IntegerExpression("Id", this.getDetachedCriteria());
        // parentId reaches the parent's Id through the path "parent.Id", so it can filter by
        // parent without a nested criteria.
        parentId = new IntegerExpression("parent.Id", this.getDetachedCriteria());
        parent = new AssociationExpression("parent", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        // Adds "orgId = default organization" at once, so every instance matches only that
        // organization's rows without callers asking.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
        Name = new StringExpression("Name", this.getDetachedCriteria());
        // Targets the ORM_SubFolders property, not the public subFolders wrapper name.
        subFolders = new CollectionExpression("ORM_SubFolders", this.getDetachedCriteria());
	}
	
	public TWProjectFolderDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWProjectFolderCriteria.class);
        Id = new IntegerExpression("Id", this.getDetachedCriteria());
        parentId = new IntegerExpression("parent.Id", this.getDetachedCriteria());
        parent = new AssociationExpression("parent", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        // Runs on the wrapped criteria as well, so nested criteria carry their own organization
        // restriction.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
        Name = new StringExpression("Name", this.getDetachedCriteria());
        subFolders = new CollectionExpression("ORM_SubFolders", this.getDetachedCriteria());
	}
	public TWProjectFolderDetachedCriteria createParentCriteria() {
		// Built with the wrapping constructor, so the parent folder must also belong to the
		// default organization.
		return new TWProjectFolderDetachedCriteria(createCriteria("parent"));
	}
	public TWProjectFolderDetachedCriteria createSubFoldersCriteria() {
		return new TWProjectFolderDetachedCriteria(createCriteria("ORM_SubFolders"));
	}
    
	public TWProjectFolder uniqueTWProjectFolder(PersistentSession session) {
		return (TWProjectFolder) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TWProjectFolder[] listTWProjectFolder(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// Copies the list into a typed array of the same size; no match gives an empty array.
		return (TWProjectFolder[]) list.toArray(new TWProjectFolder[list.size()]);
	}
}
