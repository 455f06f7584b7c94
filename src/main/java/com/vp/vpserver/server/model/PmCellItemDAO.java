/*
 * Static data access for PmCellItem that keeps every read inside the default organization.
 * Overloads without a session take the current session from the shared persistent manager and
 * forward to the session overloads, which do the work. By-id reads drop items of other
 * organizations after loading them, and the query builders put an orgId clause ahead of any caller
 * condition. Queries return a list, a typed array, the first match or a lazy iterator, each with
 * an optional lock mode. Each failure is printed and rethrown as PersistentException, so an
 * exception from an inner overload arrives wrapped a second time.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PmCellItemDAO {
	public static PmCellItem loadPmCellItemByORMID(int id) throws PersistentException {
		try {
			// Uses the session the shared manager currently holds, so the returned item stays
			// attached to that session.
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmCellItemByORMID(session, id);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem getPmCellItemByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmCellItemByORMID(session, id);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem loadPmCellItemByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmCellItemByORMID(session, id, lockMode);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem getPmCellItemByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmCellItemByORMID(session, id, lockMode);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem loadPmCellItemByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Hibernate's load does not return null for a missing row; it returns the instance or
			// a proxy. The getOrgId call below forces the proxy to be read, so a missing id
			// surfaces as an exception wrapped in PersistentException rather than as null.
			PmCellItem pmCellItem = (PmCellItem) session.load(PmCellItem.class, Integer.valueOf(id));
			if(pmCellItem != null) {
				// An item from another organization is hidden by returning null, as if it did not
				// exist. For example, with default organization 3, an id whose row has orgId 5
				// yields null.
				if(pmCellItem.getOrgId() != InstanceConfig.getDefaultOrganizationId())
					pmCellItem = null;
			}
			return pmCellItem;
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem getPmCellItemByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Unlike load, get reads from the session or the database and returns null for a
			// missing id, so here a missing row and a row of another organization both end as
			// null.
			PmCellItem pmCellItem = (PmCellItem) session.get(PmCellItem.class, Integer.valueOf(id));
			if(pmCellItem != null)
				if(pmCellItem.getOrgId() != InstanceConfig.getDefaultOrganizationId())
					pmCellItem = null;
			return pmCellItem;
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem loadPmCellItemByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmCellItem pmCellItem = (PmCellItem) session.load(PmCellItem.class, Integer.valueOf(id), lockMode);
			if(pmCellItem != null)
				if(pmCellItem.getOrgId() != InstanceConfig.getDefaultOrganizationId())
					pmCellItem = null;
			return pmCellItem;
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem getPmCellItemByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// The row is read with the requested lock mode, and the organization check is then
			// applied in the same way as the unlocked get.
			PmCellItem pmCellItem = (PmCellItem) session.get(PmCellItem.class, Integer.valueOf(id), lockMode);
			if(pmCellItem != null)
				if(pmCellItem.getOrgId() != InstanceConfig.getDefaultOrganizationId())
					pmCellItem = null;
			return pmCellItem;
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryPmCellItem(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmCellItem(session, condition, orderBy);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryPmCellItem(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmCellItem(session, condition, orderBy, lockMode);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem[] listPmCellItemByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmCellItemByQuery(session, condition, orderBy);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem[] listPmCellItemByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmCellItemByQuery(session, condition, orderBy, lockMode);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryPmCellItem(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias PmCellItem named here must be used by callers in condition and orderBy, and
		// the locking overload passes the same alias to setLockMode.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmCellItem as PmCellItem");
		// The organization clause comes first and the caller's condition is joined to it with And.
		// For example, with default organization 4, condition "PmCellItem.type = 2" and orderBy
		// "PmCellItem.title", the query reads "... Where PmCellItem.orgId = 4 And PmCellItem.type
		// = 2 Order By PmCellItem.title". A condition that uses Or needs its own parentheses to
		// stay under the organization clause.
		sb.append(" Where PmCellItem.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition or orderBy leaves that part out, which gives only the organization
		// filter or the database's default order.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			// Errors in the caller's HQL text appear here, when the query is parsed, and come back
			// as PersistentException.
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryPmCellItem(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmCellItem as PmCellItem");
		sb.append(" Where PmCellItem.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias must match the "as PmCellItem" in the query text, and the lock then
			// applies to each row returned.
			query.setLockMode("PmCellItem", lockMode);
			return query.list();
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem[] listPmCellItemByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryPmCellItem(session, condition, orderBy);
			// Hibernate's list never returns null, so an empty result becomes an empty array.
			return (PmCellItem[]) list.toArray(new PmCellItem[list.size()]);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem[] listPmCellItemByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryPmCellItem(session, condition, orderBy, lockMode);
			return (PmCellItem[]) list.toArray(new PmCellItem[list.size()]);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem loadPmCellItemByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmCellItemByQuery(session, condition, orderBy);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem loadPmCellItemByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmCellItemByQuery(session, condition, orderBy, lockMode);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem loadPmCellItemByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The whole matching list is loaded and only its first element is kept, so pass an orderBy
		// when the choice of row matters. No match gives null.
		PmCellItem[] pmCellItems = listPmCellItemByQuery(session, condition, orderBy);
		return (pmCellItems != null && pmCellItems.length > 0) ? pmCellItems[0] : null;
	}
	
	public static PmCellItem loadPmCellItemByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmCellItem[] pmCellItems = listPmCellItemByQuery(session, condition, orderBy, lockMode);
		return (pmCellItems != null && pmCellItems.length > 0) ? pmCellItems[0] : null;
	}
	
	public static java.util.Iterator iteratePmCellItemByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmCellItemByQuery(session, condition, orderBy);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iteratePmCellItemByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmCellItemByQuery(session, condition, orderBy, lockMode);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iteratePmCellItemByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmCellItem as PmCellItem");
		sb.append(" Where PmCellItem.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate first selects only ids and loads each item as the iterator
			// reaches it, so the session must stay open until iteration ends.
			return query.iterate();
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iteratePmCellItemByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmCellItem as PmCellItem");
		sb.append(" Where PmCellItem.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("PmCellItem", lockMode);
			return query.iterate();
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem createPmCellItem() {
		return new PmCellItem();
	}
	
	public static boolean save(PmCellItem pmCellItem) throws PersistentException {
		try {
			// Saving goes through the manager rather than a session passed by the caller. The
			// method returns true or throws, and never returns false.
			VPServerDesignPersistentManager.instance().saveObject(pmCellItem);
			return true;
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(PmCellItem pmCellItem) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmCellItem);
			return true;
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(PmCellItem pmCellItem) throws PersistentException {
		try {
			// Rereads the item's state from the database into the same instance, which discards
			// its unsaved changes.
			VPServerDesignPersistentManager.instance().getSession().refresh(pmCellItem);
			return true;
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(PmCellItem pmCellItem) throws PersistentException {
		try {
			// Detaches the item from the current session, so later changes to it are not written
			// back unless it is saved again.
			VPServerDesignPersistentManager.instance().getSession().evict(pmCellItem);
			return true;
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCellItem loadPmCellItemByCriteria(PmCellItemCriteria pmCellItemCriteria) {
		// Neither criteria method has a try block, so failures from the criteria propagate
		// unwrapped. The organization restriction comes from the criteria's constructor, and the
		// first element is taken only after the full list is loaded.
		PmCellItem[] pmCellItems = listPmCellItemByCriteria(pmCellItemCriteria);
		if(pmCellItems == null || pmCellItems.length == 0) {
			return null;
		}
		return pmCellItems[0];
	}
	
	public static PmCellItem[] listPmCellItemByCriteria(PmCellItemCriteria pmCellItemCriteria) {
		return pmCellItemCriteria.listPmCellItem();
	}
}
