/*
 * A typed set of ScSprintTeam objects on an owner object hands storage and association upkeep to
 * ORMSet. It passes each team's own adapter on add and remove. The five-argument constructor
 * passes roleType and true, while the four-argument one passes -1 and false.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class ScSprintTeamSetCollection extends ORMSet {
	public ScSprintTeamSetCollection(Object owner, ORMAdapter ownerAdapter, int roleType, int propertyId, int direction) {
		super(owner, ownerAdapter, roleType, propertyId, true, direction);
	}
	
	public ScSprintTeamSetCollection(Object owner, ORMAdapter ownerAdapter, int propertyId, int direction) {
		super(owner, ownerAdapter, propertyId, -1, false, direction);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(ScSprintTeam aScSprintTeam) {
		// A null team is ignored on add. remove reads _ormAdapter from its argument without a
		// check, so it needs a non-null team.
		if(aScSprintTeam != null) {
			super.add(aScSprintTeam, aScSprintTeam._ormAdapter);
		}
	}
	
	public void remove(ScSprintTeam aScSprintTeam) {
		super.remove(aScSprintTeam, aScSprintTeam._ormAdapter);
	}
	
	public boolean contains(ScSprintTeam aScSprintTeam) {
		return super.contains(aScSprintTeam);
	}
	
	public ScSprintTeam[] toArray() {
		// The array is sized to the current set size, so an empty set gives an empty array.
		return (ScSprintTeam[]) super.toArray(new ScSprintTeam[size()]);
	}
	
	public ScSprintTeam[] toArray(String path) {
		// Defaults expand to true.
		return toArray(path, true);
	}
	
	public ScSprintTeam[] toArray(String path, boolean expand) {
		return (ScSprintTeam[]) super.toArray(new ScSprintTeam[size()], path, expand);
	}
	
	/**
	 * Ties this collection to the shared persistence manager.
	 */
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
