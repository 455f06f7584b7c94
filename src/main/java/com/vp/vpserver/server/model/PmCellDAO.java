/*
 * Static data access for PmCell that limits every read to the default organization id from
 * InstanceConfig. Each overload without a session gets the shared session from
 * VPServerDesignPersistentManager and delegates to the overload that takes one. The ...ByORMID
 * methods check orgId after fetching the entity, while the query methods build an HQL string that
 * starts its where clause with the orgId test and then appends the caller's condition and
 * ordering. Most failures are printed and rethrown wrapped in PersistentException, and
 * deleteAndDissociate clears the roles' link to the cell before deleting it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PmCellDAO {
	/**
	 * Delegates to the session overload; any failure there, including its own wrapped
	 * PersistentException, is wrapped once more.
	 */
	public static PmCell loadPmCellByORMID(int id) throws PersistentException {
		try {
			return loadPmCellByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Same shape as loadPmCellByORMID but backed by session.get, which gives null for an id with
	 * no row.
	 */
	public static PmCell getPmCellByORMID(int id) throws PersistentException {
		try {
			return getPmCellByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static PmCell loadPmCellByORMID(int id, LockMode mode) throws PersistentException {
		try {
			return loadPmCellByORMID(VPServerDesignPersistentManager.instance().getSession(), id, mode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCell getPmCellByORMID(int id, LockMode mode) throws PersistentException {
		try {
			return getPmCellByORMID(VPServerDesignPersistentManager.instance().getSession(), id, mode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * With Hibernate, load may return an uninitialized proxy, so reading orgId below is what
	 * touches the database; a missing id then shows up as an exception wrapped in the catch rather
	 * than as null.
	 */
	public static PmCell loadPmCellByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmCell cell =  (PmCell) session.load(PmCell.class, Integer.valueOf(id));
			if(cell != null){
				// A cell that exists but belongs to another organization is reported as null, the
				// same as not found: with default org 1, a cell whose orgId is 2 returns null.
				if(cell.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return cell;
			}
			
			return null;
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static PmCell getPmCellByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// get returns null for an unknown id, which the null check turns into a null result.
			PmCell cell = (PmCell) session.get(PmCell.class, Integer.valueOf(id));
			if(cell != null){
				if(cell.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return cell;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}
		
	}
	
	public static PmCell loadPmCellByORMID(PersistentSession session, int id, LockMode mode) throws PersistentException {
		try {
			// The lock is requested during the read, before the orgId test, so a cell of another
			// organization is still read under that mode even though null is returned.
			PmCell cell = (PmCell) session.load(PmCell.class, Integer.valueOf(id), mode);
			if(cell != null){
				if(cell.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return cell;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCell getPmCellByORMID(PersistentSession session, int id, LockMode mode) throws PersistentException {
		try {
			PmCell cell = (PmCell) session.get(PmCell.class, Integer.valueOf(id), mode);
			if(cell != null){
				if(cell.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return cell;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy are HQL fragments that refer to the alias PmCell; either may be null
	 * to omit that clause.
	 */
	public static List queryPmCell(String condition, String orderBy) throws PersistentException {
		try {
			return queryPmCell(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryPmCell(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return queryPmCell(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCell[] listPmCellByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return listPmCellByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCell[] listPmCellByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return listPmCellByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryPmCell(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Worked trace with default org 1, condition "PmCell.rowId = 3" and orderBy
		// "PmCell.cellIndex": the query becomes "From com.vp.vpserver.server.model.PmCell as
		// PmCell Where PmCell.orgId = 1 And PmCell.rowId = 3 Order By PmCell.cellIndex".
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmCell as PmCell");
		sb.append(" Where PmCell.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is inserted as-is after And; because And binds tighter than Or in HQL, a
		// condition containing Or must carry its own parentheses to stay inside the orgId test.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());		
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryPmCell(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmCell as PmCell");
		sb.append(" Where PmCell.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias name here must match the "as PmCell" in the from clause; renaming one
			// requires renaming the other.
			query.setLockMode("PmCell", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the query list into a typed array; no match yields an empty array.
	 */
	public static PmCell[] listPmCellByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryPmCell(session, condition, orderBy);
			return (PmCell[]) list.toArray(new PmCell[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCell[] listPmCellByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryPmCell(session, condition, orderBy, lockMode);
			return (PmCell[]) list.toArray(new PmCell[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCell loadPmCellByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return loadPmCellByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmCell loadPmCellByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return loadPmCellByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the full list query and keeps only the first element, or null when nothing matches;
	 * without orderBy, which cell comes first is not fixed by the query.
	 */
	public static PmCell loadPmCellByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmCell[] cells = listPmCellByQuery(session, condition, orderBy);
		if (cells != null && cells.length > 0)
			return cells[0];
		else
			return null;
	}
	
	public static PmCell loadPmCellByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmCell[] cells = listPmCellByQuery(session, condition, orderBy, lockMode);
		if (cells != null && cells.length > 0)
			return cells[0];
		else
			return null;
	}
	
	public static java.util.Iterator iteratePmCellByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return iteratePmCellByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iteratePmCellByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return iteratePmCellByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate's iterate loads entities on demand while the iterator is walked, so the session
	 * must stay open until iteration ends.
	 */
	public static java.util.Iterator iteratePmCellByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmCell as PmCell");
		sb.append(" Where PmCell.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iteratePmCellByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmCell as PmCell");
		sb.append(" Where PmCell.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("PmCell", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only instantiates the entity; nothing is persisted until save.
	 */
	public static PmCell createPmCell() {
		return new PmCell();
	}
	
	/**
	 * Returns true on success and throws otherwise, so false is never returned.
	 */
	public static boolean save(PmCell pmCell) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(pmCell);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same contract as save: true or an exception.
	 */
	public static boolean delete(PmCell pmCell) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmCell);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only roles are detached by setting their cell to null; items and stakeholders are left as
	 * they are before the cell is deleted through the manager.
	 */
	public static boolean deleteAndDissociate(PmCell pmCell) throws PersistentException {
	try {
		PmCellRole[] lRoles = pmCell.roles.toArray();
		for(int i = 0; i < lRoles.length; i++) {
			lRoles[i].setCell(null);
		}
		
		return delete(pmCell);
	}
	catch(Exception e) {
		e.printStackTrace();
		throw new PersistentException(e);
	}
	}
	
	/**
	 * Deletes on the given session instead of the manager, and a failing delete returns false
	 * rather than throwing; only failures while clearing the roles are wrapped and rethrown.
	 */
	public static boolean deleteAndDissociate(PmCell pmCell, PersistentSession session) throws PersistentException {
		try {
			PmCellRole[] lRoles = pmCell.roles.toArray();
			for(int i = 0; i < lRoles.length; i++) {
				lRoles[i].setCell(null);
			}
			
			try {
				session.delete(pmCell);
				return true;
				} catch (Exception e) {
					return false;
					} 
			}
			catch(Exception e) {
				e.printStackTrace();
				throw new PersistentException(e);
			}
	}
	
	/**
	 * Hibernate's refresh reloads the cell's state from the database, overwriting unsaved
	 * in-memory changes.
	 */
	public static boolean refresh(PmCell pmCell) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(pmCell);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * After eviction the session no longer tracks the cell, so later changes to it are not
	 * flushed.
	 */
	public static boolean evict(PmCell pmCell) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(pmCell);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The organization restriction comes from the criteria's own constructor; returns the first
	 * listed cell or null when none match.
	 */
	public static PmCell loadPmCellByCriteria(PmCellCriteria pmCellCriteria) {
		PmCell[] pmCells = listPmCellByCriteria(pmCellCriteria);
		if(pmCells == null || pmCells.length == 0) {
			return null;
		}
		return pmCells[0];
	}
	
	public static PmCell[] listPmCellByCriteria(PmCellCriteria pmCellCriteria) {
		return pmCellCriteria.listPmCell();
	}
}
