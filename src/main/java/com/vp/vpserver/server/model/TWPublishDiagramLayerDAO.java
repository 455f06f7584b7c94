/*
 * Static data-access helpers that read, save, delete and detach TWPublishDiagramLayer records,
 * with every key lookup and HQL read scoped to the organization from
 * InstanceConfig.getDefaultOrganizationId(). Overloads without a session take one from
 * VPServerDesignPersistentManager.instance() and hand off to the session-taking overloads, which
 * hold the real logic. Key lookups fetch the row and then turn a layer of another organization
 * into null, while HQL reads put the orgId test first in the Where clause. Single-result methods
 * keep the first element of the array form. Failures are printed and rethrown as
 * PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWPublishDiagramLayerDAO {
	/**
	 * Session-less overloads like this one hand off to the matching session overload; since the
	 * catch covers Exception, a PersistentException from that overload is printed again and
	 * wrapped in a second PersistentException.
	 */
	public static TWPublishDiagramLayer loadTWPublishDiagramLayerByORMID(int id) throws PersistentException {
		try {
			return loadTWPublishDiagramLayerByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Delegates to the get-based session overload, which is where a missing or foreign-org record
	 * becomes null.
	 */
	public static TWPublishDiagramLayer getTWPublishDiagramLayerByORMID(int id) throws PersistentException {
		try {
			return getTWPublishDiagramLayerByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode form of the load path; the lock mode is passed through unchanged.
	 */
	public static TWPublishDiagramLayer loadTWPublishDiagramLayerByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			return loadTWPublishDiagramLayerByORMID(VPServerDesignPersistentManager.instance().getSession(), id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode form of the get path, delegating the same way.
	 */
	public static TWPublishDiagramLayer getTWPublishDiagramLayerByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			return getTWPublishDiagramLayerByORMID(VPServerDesignPersistentManager.instance().getSession(), id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer loadTWPublishDiagramLayerByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// The id is boxed for the session call, and the org test below reads getOrgId on the
			// returned object, so the filtering happens in Java after the fetch, not in the
			// database query.
			TWPublishDiagramLayer tWPublishDiagramLayer = (TWPublishDiagramLayer) session.load(TWPublishDiagramLayer.class, Integer.valueOf(id));
			// Only layers of the current organization are returned
			if (null == tWPublishDiagramLayer || tWPublishDiagramLayer.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tWPublishDiagramLayer;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer getTWPublishDiagramLayerByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// A missing id gives null, which the null check passes straight through; a found layer
			// with another orgId also gives null. Example: with default organization 1, a stored
			// layer with orgId 3 comes back as null, exactly like an unknown id.
			TWPublishDiagramLayer tWPublishDiagramLayer = (TWPublishDiagramLayer) session.get(TWPublishDiagramLayer.class, Integer.valueOf(id));
			if (null == tWPublishDiagramLayer || tWPublishDiagramLayer.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tWPublishDiagramLayer;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer loadTWPublishDiagramLayerByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// Same as the two-argument load, with the lock mode given to session.load; the org
			// test still runs afterwards on the fetched object.
			TWPublishDiagramLayer tWPublishDiagramLayer = (TWPublishDiagramLayer) session.load(TWPublishDiagramLayer.class, Integer.valueOf(id), lockMode);
			if (null == tWPublishDiagramLayer || tWPublishDiagramLayer.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tWPublishDiagramLayer;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer getTWPublishDiagramLayerByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// Same org test as the plain get, after a fetch that carries the lock mode.
			TWPublishDiagramLayer tWPublishDiagramLayer = (TWPublishDiagramLayer) session.get(TWPublishDiagramLayer.class, Integer.valueOf(id), lockMode);
			if (null == tWPublishDiagramLayer || tWPublishDiagramLayer.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tWPublishDiagramLayer;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWPublishDiagramLayer(String condition, String orderBy) throws PersistentException {
		try {
			// Runs the HQL list query on the manager's current session; the session overload shows
			// how condition and orderBy are spliced in.
			return queryTWPublishDiagramLayer(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWPublishDiagramLayer(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			// Lock-mode form of the list query above.
			return queryTWPublishDiagramLayer(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer[] listTWPublishDiagramLayerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			// Array form of the list query, built from the session overload's List.
			return listTWPublishDiagramLayerByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer[] listTWPublishDiagramLayerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return listTWPublishDiagramLayerByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWPublishDiagramLayer(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The From clause fixes the alias TWPublishDiagramLayer and the Where clause always starts
		// with the orgId test; a non-null condition is appended as is after And, so it must refer
		// to properties through that alias. Example with default organization 1, condition
		// "TWPublishDiagramLayer.layerId = 'L1'" and orderBy "TWPublishDiagramLayer.Id": From
		// com.vp.vpserver.server.model.TWPublishDiagramLayer as TWPublishDiagramLayer Where
		// TWPublishDiagramLayer.orgId = 1 And TWPublishDiagramLayer.layerId = 'L1' Order By
		// TWPublishDiagramLayer.Id.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublishDiagramLayer as TWPublishDiagramLayer");
		sb.append(" Where TWPublishDiagramLayer.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		// A null orderBy adds no Order By clause; a null condition leaves only the orgId test.
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			// The query is parsed inside the try, so a malformed condition or orderBy comes out as
			// a PersistentException.
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWPublishDiagramLayer(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublishDiagramLayer as TWPublishDiagramLayer");
		sb.append(" Where TWPublishDiagramLayer.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is keyed by the alias string, which must stay identical to the alias
			// after "as" in the From clause, since that is how the lock is tied to the entity.
			query.setLockMode("TWPublishDiagramLayer", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer[] listTWPublishDiagramLayerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List tWPublishDiagramLayers = queryTWPublishDiagramLayer(session, condition, orderBy);
			// The array is sized to the list, so no matches give an empty array, not null.
			return (TWPublishDiagramLayer[]) tWPublishDiagramLayers.toArray(new TWPublishDiagramLayer[tWPublishDiagramLayers.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer[] listTWPublishDiagramLayerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List tWPublishDiagramLayers = queryTWPublishDiagramLayer(session, condition, orderBy, lockMode);
			// Same conversion for the lock-mode query.
			return (TWPublishDiagramLayer[]) tWPublishDiagramLayers.toArray(new TWPublishDiagramLayer[tWPublishDiagramLayers.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer loadTWPublishDiagramLayerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return loadTWPublishDiagramLayerByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer loadTWPublishDiagramLayerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return loadTWPublishDiagramLayerByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer loadTWPublishDiagramLayerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Returns the first row of the full array, so every matching row is loaded though only one
		// is kept, and orderBy decides which one; several matches are not an error. There is no
		// try here because the list method already wraps its failures.
		TWPublishDiagramLayer[] tWPublishDiagramLayers = listTWPublishDiagramLayerByQuery(session, condition, orderBy);
		if (tWPublishDiagramLayers != null && tWPublishDiagramLayers.length > 0)
			return tWPublishDiagramLayers[0];
		else
			return null;
	}
	
	public static TWPublishDiagramLayer loadTWPublishDiagramLayerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWPublishDiagramLayer[] tWPublishDiagramLayers = listTWPublishDiagramLayerByQuery(session, condition, orderBy, lockMode);
		// Lock-mode counterpart with the same first-row rule.
		if (tWPublishDiagramLayers != null && tWPublishDiagramLayers.length > 0)
			return tWPublishDiagramLayers[0];
		else
			return null;
	}
	
	public static Iterator iterateTWPublishDiagramLayerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			// Hands off to the session iterator overload below.
			return iterateTWPublishDiagramLayerByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTWPublishDiagramLayerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return iterateTWPublishDiagramLayerByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTWPublishDiagramLayerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Builds the same HQL as the list variant but ends in query.iterate, which in Hibernate
		// fetches identifiers first and loads each entity as it is reached, so the session must
		// stay open until the iterator is used up.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublishDiagramLayer as TWPublishDiagramLayer");
		sb.append(" Where TWPublishDiagramLayer.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTWPublishDiagramLayerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublishDiagramLayer as TWPublishDiagramLayer");
		sb.append(" Where TWPublishDiagramLayer.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias rule for setLockMode as in the list variant.
			query.setLockMode("TWPublishDiagramLayer", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer createTWPublishDiagramLayer() {
		// Only creates the object in memory; nothing is stored until save is called with it.
		return new TWPublishDiagramLayer();
	}
	
	public static boolean save(TWPublishDiagramLayer tWPublishDiagramLayer) throws PersistentException {
		try {
			// Returns true on success and never false: any failure from saveObject is thrown as
			// PersistentException instead.
			VPServerDesignPersistentManager.instance().saveObject(tWPublishDiagramLayer); 
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TWPublishDiagramLayer tWPublishDiagramLayer) throws PersistentException {
		try {
			// Same contract as save, through the manager's deleteObject.
			VPServerDesignPersistentManager.instance().deleteObject(tWPublishDiagramLayer); 
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(TWPublishDiagramLayer tWPublishDiagramLayer) throws PersistentException {
		try {
			// Hibernate refresh re-reads the row into this object and overwrites unsaved in-memory
			// changes; this goes through getSession rather than the manager helpers that save and
			// delete use.
			VPServerDesignPersistentManager.instance().getSession().refresh(tWPublishDiagramLayer); 
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(TWPublishDiagramLayer tWPublishDiagramLayer) throws PersistentException {
		try {
			// Detaches the object from the current session, so later changes to it are no longer
			// tracked or flushed by that session.
			VPServerDesignPersistentManager.instance().getSession().evict(tWPublishDiagramLayer); 
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagramLayer loadTWPublishDiagramLayerByCriteria(TWPublishDiagramLayerCriteria tWPublishDiagramLayerCriteria) {
		// Keeps the first element of the criteria listing, or null when there is none; nothing on
		// this path is wrapped in PersistentException.
		TWPublishDiagramLayer[] tWPublishDiagramLayers = listTWPublishDiagramLayerByCriteria(tWPublishDiagramLayerCriteria);
		if(tWPublishDiagramLayers == null || tWPublishDiagramLayers.length == 0) {
			return null;
		}
		return tWPublishDiagramLayers[0];
	}
	
	public static TWPublishDiagramLayer[] listTWPublishDiagramLayerByCriteria(TWPublishDiagramLayerCriteria tWPublishDiagramLayerCriteria) {
		// Delegates entirely to the criteria object, so a null argument throws
		// NullPointerException and the result is filtered only by what that object applies.
		return tWPublishDiagramLayerCriteria.listTWPublishDiagramLayer();
	}
}
