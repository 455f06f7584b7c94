/*
 * A typed set of team members for an owner, built on ORMSet. Add and remove pass each member's own
 * ORM adapter to the base set, and the set takes its persistent manager from the shared
 * VPServerDesignPersistentManager instance.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class ScTeamMemberSetCollection extends ORMSet {
	public ScTeamMemberSetCollection(Object owner, ORMAdapter adapter, int ownerIndex, int relationIndex, int otherRole) {
		super(owner, adapter, ownerIndex, relationIndex, true, otherRole);
	}
	
	// lazy variant: no relation index
	public ScTeamMemberSetCollection(Object owner, ORMAdapter adapter, int relationIndex, int otherRole) {
		// Here relationIndex goes into the argument slot that the other constructor fills with
		// ownerIndex, followed by -1 and false.
		super(owner, adapter, relationIndex, -1, false, otherRole);
	}
	
	public Iterator getIterator() {
	  return super.getIterator(_ownerAdapter);
	}
	
	public void add(ScTeamMember value) {
		if(value != null) {
			super.add(value, value._ormAdapter);
		}
	}
	
	public void remove(ScTeamMember value) {
		// There is no null check here: a null value throws NullPointerException when its adapter
		// is read.
		super.remove(value, value._ormAdapter);
	}
	
	public boolean contains(ScTeamMember value) {
		return super.contains(value);
	}
	
	public ScTeamMember[] toArray() {
		return (ScTeamMember[]) super.toArray(new ScTeamMember[this.size()]);
	}
	
	public ScTeamMember[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public ScTeamMember[] toArray(String orderBy, boolean ascend) {
		return (ScTeamMember[]) super.toArray(new ScTeamMember[this.size()], orderBy, ascend);
	}
	
	@Override
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
