/*
 * A typed set of ScSprintTeamMember objects backs an association of an owner object. It hands
 * storage and link upkeep to ORMSet and passes each element's own adapter along with it. The
 * five-argument constructor passes roleType and true to ORMSet, while the four-argument one passes
 * -1 and false.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class ScSprintTeamMemberSetCollection extends ORMSet {
	public ScSprintTeamMemberSetCollection(Object owner, ORMAdapter ownerAdapter, int roleType, int propertyId, int direction) {
		super(owner, ownerAdapter, roleType, propertyId, true, direction);
	}
	
	public ScSprintTeamMemberSetCollection(Object owner, ORMAdapter ownerAdapter, int propertyId, int direction) {
		super(owner, ownerAdapter, propertyId, -1, false, direction);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(ScSprintTeamMember aScSprintTeamMember) {
		// A null member is ignored on add. remove has no such check and reads _ormAdapter from its
		// argument, so it needs a non-null member.
		if(aScSprintTeamMember != null) {
			super.add(aScSprintTeamMember, aScSprintTeamMember._ormAdapter);
		}
	}
	
	public void remove(ScSprintTeamMember aScSprintTeamMember) {
		super.remove(aScSprintTeamMember, aScSprintTeamMember._ormAdapter);
	}
	
	public boolean contains(ScSprintTeamMember aScSprintTeamMember) {
		return super.contains(aScSprintTeamMember);
	}
	
	public ScSprintTeamMember[] toArray() {
		// The array is sized to the current set size, so an empty set gives an empty array.
		return (ScSprintTeamMember[]) super.toArray(new ScSprintTeamMember[size()]);
	}
	
	public ScSprintTeamMember[] toArray(String path) {
		// Defaults expand to true.
		return toArray(path, true);
	}
	
	public ScSprintTeamMember[] toArray(String path, boolean expand) {
		return (ScSprintTeamMember[]) super.toArray(new ScSprintTeamMember[size()], path, expand);
	}
	
	/**
	 * Ties this collection to the shared persistence manager used by the rest of the model.
	 */
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
