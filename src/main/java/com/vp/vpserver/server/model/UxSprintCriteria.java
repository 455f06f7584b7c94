/*
 * Builds Hibernate criteria queries over UxSprint rows, limited to the default organization. Both
 * the session and no-argument constructors delegate to the Criteria constructor, which adds an
 * orgId equality, so every instance carries that filter. Each public expression binds one mapped
 * property to this criteria, so callers chain conditions such as sprintId.eq(...) and then call
 * listUxSprint or uniqueUxSprint.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxSprintCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	/**
	 * Field initializers run right after super(criteria) returns, so orgId already exists when the
	 * constructor body adds its restriction.
	 */
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final IntegerExpression sprintId;
	public final StringExpression name;
	public final LongExpression startDate;
	public final LongExpression finishDate;
	public final ShortExpression status;
	public final LongExpression modifiedAt;
	public final StringExpression twProjectId;
	public final StringExpression modelId;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	public final IntegerExpression milestoneId;
	public final CollectionExpression sprintTeams;
	public final CollectionExpression sprintMembers;
	
	public UxSprintCriteria(Criteria criteria) {
		super(criteria);
		// Every query built from this object keeps this orgId equality alongside whatever
		// conditions the caller adds.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		sprintId = new IntegerExpression("sprintId", this);
		name = new StringExpression("name", this);
		startDate = new LongExpression("startDate", this);
		finishDate = new LongExpression("finishDate", this);
		status = new ShortExpression("status", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		twProjectId = new StringExpression("twProjectId", this);
		modelId = new StringExpression("modelId", this);
		vpId = new StringExpression("vpId", this);
		baggageId = new StringExpression("baggageId", this);
		milestoneId = new IntegerExpression("milestoneId", this);
		// Collection expressions use the ORM_ association property names, the same paths the
		// sub-criteria methods below join on.
		sprintTeams = new CollectionExpression("ORM_SprintTeams", this);
		sprintMembers = new CollectionExpression("ORM_SprintMembers", this);
	}
	
	public UxSprintCriteria(PersistentSession session) {
		this(session.createCriteria(UxSprint.class));
	}
	
	public UxSprintCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public ScSprintTeamCriteria createSprintTeamsCriteria() {
		return new ScSprintTeamCriteria(createCriteria("ORM_SprintTeams"));
	}
	
	/**
	 * The member sub-criteria adds its own default-organization filter in its constructor, so
	 * joined members are filtered the same way.
	 */
	public UxSprintMemberCriteria createSprintMembersCriteria() {
		return new UxSprintMemberCriteria(createCriteria("ORM_SprintMembers"));
	}
	
	/**
	 * Hibernate's uniqueResult returns null when nothing matches and throws when more than one
	 * sprint matches.
	 */
	public UxSprint uniqueUxSprint() {
		return (UxSprint) super.uniqueResult();
	}
	
	/**
	 * No matching rows gives an empty array, not null.
	 */
	public UxSprint[] listUxSprint() {
		List list = super.list();
		return (UxSprint[]) list.toArray(new UxSprint[list.size()]);
	}
}
