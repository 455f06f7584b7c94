/*
 * Typed set of TWPublishSharedDiagram objects belonging to an owner, on top of ORMSet with the
 * owner's adapter. Add and remove pass each element's _ormAdapter along with it. The persistence
 * manager supplied is the VPServerDesign one.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWPublishSharedDiagramSetCollection extends ORMSet 
{	
	public TWPublishSharedDiagramSetCollection(Object owner, ORMAdapter ownerAdapter, int aCollectionRole, int aRole, int fetchMode)
	{
		super(owner, ownerAdapter, aCollectionRole, aRole, true, fetchMode);
	}
	
	public TWPublishSharedDiagramSetCollection(Object owner, ORMAdapter ownerAdapter, int aCollectionRole, int fetchMode)
	{
		super(owner, ownerAdapter, aCollectionRole, -1, false, fetchMode);
	}

	public java.util.Iterator getIterator() 
	{
		return super.getIterator(_ownerAdapter);
	}

	public void add(TWPublishSharedDiagram aTWPublishSharedDiagram)
	{
		// A null argument is ignored rather than added.
		if(aTWPublishSharedDiagram != null) 
		{
			super.add(aTWPublishSharedDiagram, aTWPublishSharedDiagram._ormAdapter);
		}
	}

	public void remove(TWPublishSharedDiagram aTWPublishSharedDiagram)
	{
		// Unlike add, null is not skipped here: reading its _ormAdapter throws
		// NullPointerException.
		super.remove(aTWPublishSharedDiagram, aTWPublishSharedDiagram._ormAdapter);
	}

	public boolean contains(TWPublishSharedDiagram aTWPublishSharedDiagram)
	{
		return super.contains(aTWPublishSharedDiagram);
	}

	public TWPublishSharedDiagram[] toArray()
	{
		// The array is sized to the set's current size.
		return (TWPublishSharedDiagram[]) super.toArray(new TWPublishSharedDiagram[this.size()]);
	}

	public TWPublishSharedDiagram[] toArray(String aSortString)
	{
		// Nulls sort last by default.
		return toArray(aSortString, true);	
	}
	
	public TWPublishSharedDiagram[] toArray(String aSortString, boolean nullsLast)
	{
		return (TWPublishSharedDiagram[]) super.toArray(new TWPublishSharedDiagram[this.size()], aSortString, nullsLast);
	}

        protected PersistentManager getPersistentManager() throws PersistentException
	{
		return VPServerDesignPersistentManager.instance();
	}
}
