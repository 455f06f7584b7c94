/*
 * Static data access for TWPublishSharedDiagram rows, each offered with an explicit
 * PersistentSession and as a convenience form that takes the manager's current session and
 * delegates. Id lookups call session.load or session.get and then drop any object whose orgId is
 * not the default organization's. The HQL query, list, single-row and iterate methods all build
 * the same text: the orgId clause first, then the caller's condition and order. Save, delete,
 * refresh and evict act on one object, and deleteAndDissociate first unlinks it from the sets on
 * its publish diagram and viewer. Most failures are printed and rethrown wrapped in
 * PersistentException.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

public class TWPublishSharedDiagramDAO 
{
	/**
	 * Loads by id in the current session, with the org check done in the session overload; unlike
	 * the get form, load may hand back a proxy rather than null for a missing row.
	 */
	public static TWPublishSharedDiagram loadTWPublishSharedDiagramByORMID(int Id) throws PersistentException 
	{
		try 
		{
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublishSharedDiagramDAO.loadTWPublishSharedDiagramByORMID(session, Id);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Get form: a missing id comes back as null rather than as an error.
	 */
	public static TWPublishSharedDiagram getTWPublishSharedDiagramByORMID(int Id) throws PersistentException 
	{
		try 
		{
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublishSharedDiagramDAO.getTWPublishSharedDiagramByORMID(session, Id);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
    /**
     * Same as the plain load, with the lock mode passed through to the session.
     */
    public static TWPublishSharedDiagram loadTWPublishSharedDiagramByORMID(int Id, LockMode lockMode) throws PersistentException 
    {
		try 
		{
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublishSharedDiagramDAO.loadTWPublishSharedDiagramByORMID(session, Id, lockMode);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
    }

 	public static TWPublishSharedDiagram getTWPublishSharedDiagramByORMID(int Id, LockMode lockMode) throws PersistentException 
	{
		try 
		{
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublishSharedDiagramDAO.getTWPublishSharedDiagramByORMID(session, Id, lockMode);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	} 
	
	/**
	 * Any exception from the session or from reading the object is printed and rethrown as
	 * PersistentException.
	 */
	public static TWPublishSharedDiagram loadTWPublishSharedDiagramByORMID(PersistentSession session, int Id) throws PersistentException 
	{
		try 
		{
			TWPublishSharedDiagram tWPublishSharedDiagram = (TWPublishSharedDiagram) session.load(com.vp.vpserver.server.model.TWPublishSharedDiagram.class, Integer.valueOf(Id));
			
			// Another organization's row is treated as absent: with default org 1, a row with
			// orgId 2 gives null, just as a missing row does. Reading getOrgId also forces a proxy
			// from load to be read.
			if(tWPublishSharedDiagram == null || tWPublishSharedDiagram.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId())
			    return tWPublishSharedDiagram;
			
			return null;
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
		
	}

	public static TWPublishSharedDiagram getTWPublishSharedDiagramByORMID(PersistentSession session, int Id) throws PersistentException 
	{
		try 
		{
			// get reads the database at once and returns null when no row has this id; that null
			// passes the check and is returned.
			TWPublishSharedDiagram tWPublishSharedDiagram = (TWPublishSharedDiagram) session.get(com.vp.vpserver.server.model.TWPublishSharedDiagram.class, Integer.valueOf(Id));
			
			if(tWPublishSharedDiagram == null || tWPublishSharedDiagram.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId())
			    return tWPublishSharedDiagram;
			    
            return null;
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

    public static TWPublishSharedDiagram loadTWPublishSharedDiagramByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException 
	{
		
		try 
		{
			// The lock mode is applied as the row is loaded, and the org check then runs as above.
			TWPublishSharedDiagram tWPublishSharedDiagram = (TWPublishSharedDiagram) session.load(com.vp.vpserver.server.model.TWPublishSharedDiagram.class, Integer.valueOf(Id), lockMode);

            if(tWPublishSharedDiagram == null || tWPublishSharedDiagram.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId())
			    return tWPublishSharedDiagram;
			    
            return null;
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static TWPublishSharedDiagram getTWPublishSharedDiagramByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException 
	{
		try 
		{
			// The lock is taken while reading, even for a row the org check then discards and
			// returns as null.
			TWPublishSharedDiagram tWPublishSharedDiagram = (TWPublishSharedDiagram) session.get(com.vp.vpserver.server.model.TWPublishSharedDiagram.class, Integer.valueOf(Id), lockMode);

            if(tWPublishSharedDiagram == null || tWPublishSharedDiagram.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId())
			    return tWPublishSharedDiagram;
            
            return null;
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Result order depends only on orderBy; a null orderBy leaves it to the database.
	 */
	public static java.util.List queryTWPublishSharedDiagram(String condition, String orderBy) throws PersistentException 
	{
		try 
		{
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublishSharedDiagramDAO.queryTWPublishSharedDiagram(session, condition, orderBy);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static java.util.List queryTWPublishSharedDiagram(String condition, String orderBy, LockMode lockMode) throws PersistentException
	{
		try 
		{
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublishSharedDiagramDAO.queryTWPublishSharedDiagram(session, condition, orderBy, lockMode);
		} catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static TWPublishSharedDiagram[] listTWPublishSharedDiagramByQuery(String condition, String orderBy) throws PersistentException 
	{
		try 
		{
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublishSharedDiagramDAO.listTWPublishSharedDiagramByQuery(session, condition, orderBy);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWPublishSharedDiagram[] listTWPublishSharedDiagramByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException
	{
		try 
		{
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublishSharedDiagramDAO.listTWPublishSharedDiagramByQuery(session, condition, orderBy, lockMode);
		} catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Example with default org 1, condition "TWPublishSharedDiagram.sharedBy = 3" and orderBy
	 * "TWPublishSharedDiagram.sharedAt": the text becomes "From ... as TWPublishSharedDiagram
	 * Where TWPublishSharedDiagram.orgId = 1 And TWPublishSharedDiagram.sharedBy = 3 Order By
	 * TWPublishSharedDiagram.sharedAt".
	 */
	public static java.util.List queryTWPublishSharedDiagram(PersistentSession session, String condition, String orderBy) throws PersistentException 
	{
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublishSharedDiagram as TWPublishSharedDiagram");
		// The org clause always comes first, so a null condition still yields a valid Where
		// clause.
		sb.append(" Where TWPublishSharedDiagram.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		// The condition is pasted in as given, so it must be HQL that can follow And and that
		// names properties through the alias TWPublishSharedDiagram.
		if (condition != null) sb.append(" And ").append(condition);
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		
		try	
		{
			Query query = session.createQuery(sb.toString());
			return query.list();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static java.util.List queryTWPublishSharedDiagram(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException
	{
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublishSharedDiagram as TWPublishSharedDiagram");
		sb.append(" Where TWPublishSharedDiagram.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		if (condition != null) sb.append(" And ").append(condition);
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		
		try 
		{
			Query query = session.createQuery(sb.toString());
			// The lock is set on the alias name, which must match the "as TWPublishSharedDiagram"
			// in the query text.
			query.setLockMode("TWPublishSharedDiagram", lockMode);
			return query.list();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static TWPublishSharedDiagram[] listTWPublishSharedDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException 
	{
		try 
		{
			java.util.List list = TWPublishSharedDiagramDAO.queryTWPublishSharedDiagram(session, condition, orderBy);
			// No match gives a zero-length array; the query method below already wraps any
			// failure.
			return (TWPublishSharedDiagram[]) list.toArray(new TWPublishSharedDiagram[list.size()]);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWPublishSharedDiagram[] listTWPublishSharedDiagramByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException
	{
		try 
		{
			java.util.List list = TWPublishSharedDiagramDAO.queryTWPublishSharedDiagram(session, condition, orderBy, lockMode);
			return (TWPublishSharedDiagram[]) list.toArray(new TWPublishSharedDiagram[list.size()]);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWPublishSharedDiagram loadTWPublishSharedDiagramByQuery(String condition, String orderBy) throws PersistentException 
	{
		try 
		{
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublishSharedDiagramDAO.loadTWPublishSharedDiagramByQuery(session, condition, orderBy);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWPublishSharedDiagram loadTWPublishSharedDiagramByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException 
	{
		try 
		{
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublishSharedDiagramDAO.loadTWPublishSharedDiagramByQuery(session, condition, orderBy, lockMode);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Returns the first row in orderBy order, or null when nothing matches; the whole result list
	 * is still fetched to pick it.
	 */
	public static TWPublishSharedDiagram loadTWPublishSharedDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException 
	{
		TWPublishSharedDiagram[] tWPublishSharedDiagrams = listTWPublishSharedDiagramByQuery(session, condition, orderBy);
		if(tWPublishSharedDiagrams != null && tWPublishSharedDiagrams.length > 0)
			return tWPublishSharedDiagrams[0];
		else
			return null;
	}
	
	public static TWPublishSharedDiagram loadTWPublishSharedDiagramByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException 
	{
		TWPublishSharedDiagram[] tWPublishSharedDiagrams = listTWPublishSharedDiagramByQuery(session, condition, orderBy, lockMode);
		if(tWPublishSharedDiagrams != null && tWPublishSharedDiagrams.length > 0)
			return tWPublishSharedDiagrams[0];
		else
			return null;
	}

	public static java.util.Iterator iterateTWPublishSharedDiagramByQuery(String condition, String orderBy) throws PersistentException 
	{
		try 
		{
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublishSharedDiagramDAO.iterateTWPublishSharedDiagramByQuery(session, condition, orderBy);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static java.util.Iterator iterateTWPublishSharedDiagramByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException 
	{
		try 
		{
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublishSharedDiagramDAO.iterateTWPublishSharedDiagramByQuery(session, condition, orderBy, lockMode);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Builds the same HQL text as queryTWPublishSharedDiagram, but hands back an iterator instead
	 * of a list.
	 */
	public static java.util.Iterator iterateTWPublishSharedDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException 
	{
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublishSharedDiagram as TWPublishSharedDiagram");
		sb.append(" Where TWPublishSharedDiagram.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		if (condition != null) sb.append(" And ").append(condition);
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate first selects only identifiers and loads each entity as it is
			// reached, so the session must stay open while the iterator is used.
			return query.iterate();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static java.util.Iterator iterateTWPublishSharedDiagramByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException 
	{
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublishSharedDiagram as TWPublishSharedDiagram");
		sb.append(" Where TWPublishSharedDiagram.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		if (condition != null) sb.append(" And ").append(condition);
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
				query.setLockMode("TWPublishSharedDiagram", lockMode);
			return query.iterate();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * The new object is not persistent until passed to save.
	 */
	public static TWPublishSharedDiagram createTWPublishSharedDiagram() 
	{
		return new com.vp.vpserver.server.model.TWPublishSharedDiagram();
	}
	
	/**
	 * Returns true or throws, never false.
	 */
	public static boolean save(TWPublishSharedDiagram tWPublishSharedDiagram) throws PersistentException 
	{
		try 
		{
			VPServerDesignPersistentManager.instance().saveObject(tWPublishSharedDiagram);
			return true;
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static boolean delete(TWPublishSharedDiagram tWPublishSharedDiagram) throws PersistentException 
	{
		try 
		{
			VPServerDesignPersistentManager.instance().deleteObject(tWPublishSharedDiagram);
			return true;
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Delete the persistent object
	 * @param tWPublishSharedDiagram
	 */
	public static boolean deleteAndDissociate(com.vp.vpserver.server.model.TWPublishSharedDiagram tWPublishSharedDiagram) throws PersistentException
	{
		try 
		{
			// Removing the object from both sets before deleting keeps an owner already in memory
			// from still listing the deleted row.
			if (tWPublishSharedDiagram.getPublishDiagram() != null) 
			{
				tWPublishSharedDiagram.getPublishDiagram().shared.remove(tWPublishSharedDiagram);
			}
			if (tWPublishSharedDiagram.getSharedTo() != null) 
			{
				tWPublishSharedDiagram.getSharedTo().sharedDiagrams.remove(tWPublishSharedDiagram);
			}
			
			// Goes through delete, which uses the manager rather than the session-level delete of
			// the overload below.
			return delete(tWPublishSharedDiagram);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Delete the persistent object using the passed PersistantSession
	 * @param tWPublishSharedDiagram
	 */
	public static boolean deleteAndDissociate(com.vp.vpserver.server.model.TWPublishSharedDiagram tWPublishSharedDiagram, PersistentSession session) throws PersistentException
	{
		try 
		{
			if (tWPublishSharedDiagram.getPublishDiagram() != null) 
			{
				tWPublishSharedDiagram.getPublishDiagram().shared.remove(tWPublishSharedDiagram);
			}
			
			if (tWPublishSharedDiagram.getSharedTo() != null) 
			{
				tWPublishSharedDiagram.getSharedTo().sharedDiagrams.remove(tWPublishSharedDiagram);
			}
			
			
			// A failed session.delete is swallowed without printing and reported as false; only
			// failures while unlinking reach the outer catch and become PersistentException.
			try 
			{
				session.delete(tWPublishSharedDiagram);
				return true;
			} 
			catch (Exception ex)
			{
			}
			return false;
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static boolean refresh(TWPublishSharedDiagram tWPublishSharedDiagram) throws PersistentException 
	{
		try 
		{
			// Re-reads the row's state from the database, overwriting unsaved changes to this
			// object.
			VPServerDesignPersistentManager.instance().getSession().refresh(tWPublishSharedDiagram);
			return true;
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static boolean evict(TWPublishSharedDiagram tWPublishSharedDiagram) throws PersistentException 
	{
		try 
		{
			// After eviction, the session no longer tracks the object, so later changes are not
			// flushed unless it is attached again.
			VPServerDesignPersistentManager.instance().getSession().evict(tWPublishSharedDiagram);
			return true;
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Load an object that matches the Criteria object passed
	 * @param tWPublishSharedDiagramCriteria
	 * @return object that matches Criteria
	 */
	public static TWPublishSharedDiagram loadTWPublishSharedDiagramByCriteria(TWPublishSharedDiagramCriteria tWPublishSharedDiagramCriteria)
	{
		// Fetches every match and keeps the first; the criteria's own orgId restriction already
		// scopes the rows.
		TWPublishSharedDiagram[] tWPublishSharedDiagrams = listTWPublishSharedDiagramByCriteria(tWPublishSharedDiagramCriteria);
		if(tWPublishSharedDiagrams == null || tWPublishSharedDiagrams.length == 0) 
		{
			return null;
		}
		return tWPublishSharedDiagrams[0];
	}
	
	/**
	 * List objects that match the Criteria object passed
	 * @param tWPublishSharedDiagramCriteria
	 * @return array of matches
	 */
	public static TWPublishSharedDiagram[] listTWPublishSharedDiagramByCriteria(TWPublishSharedDiagramCriteria tWPublishSharedDiagramCriteria) 
	{
		// Unlike the other lookups, nothing is wrapped here: errors from running the criteria
		// reach the caller as thrown.
		return tWPublishSharedDiagramCriteria.listTWPublishSharedDiagram();
	}
}
