package com.vp.vpserver.server.model;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * UxSprint DAO class.
 */
public class UxSprintDAO {

	/**
	 * Searches for UxSprints by sprint id within the default organization.
	 */
	public static UxSprint[] listBySprintId (int sprintId, org.hibernate.LockMode lockMode) throws PersistentException {
		// The session-less overloads use the persistent manager's current session. Any failure is
		// printed and rethrown as PersistentException.
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listBySprintId(session, sprintId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Searches for UxSprints by sprint id within the default organization.
	 */
	public static UxSprint[] listBySprintId (int sprintId) throws PersistentException {
		return listBySprintId(sprintId, (org.hibernate.LockMode)null);
	}

	/**
	 * Searches for UxSprints by sprint id within the default organization.
	 */
	public static UxSprint[] listBySprintId (org.orm.PersistentSession session, int sprintId, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// The organization id is concatenated into the HQL text while sprintId is bound as a
			// parameter. The lock mode below is keyed on the alias "UxSprint", which must match
			// the alias in this query string.
			Query query = session.createQuery("From com.vp.vpserver.server.model.UxSprint As UxSprint Where UxSprint.sprintId = :sprintId and UxSprint.orgId = " + InstanceConfig.getDefaultOrganizationId());
			query.setParameter("sprintId", new Integer(sprintId));
			// A null lock mode leaves the query's default locking unchanged.
			if (lockMode != null) {
				query.setLockMode("UxSprint", lockMode);
			}
			java.util.List list = query.list();
			return (UxSprint[]) list.toArray(new UxSprint[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Searches for UxSprints by sprint id within the default organization.
	 */
	public static UxSprint[] listBySprintId (org.orm.PersistentSession session, int sprintId) throws PersistentException {
		return listBySprintId(session, sprintId, (org.hibernate.LockMode)null);
	}

	/**
	 * Returns the first UxSprint with the given sprint id, or null.
	 */
	public static UxSprint loadBySprintId (int sprintId, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadBySprintId(session, sprintId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first UxSprint with the given sprint id, or null.
	 */
	public static UxSprint loadBySprintId (int sprintId) throws PersistentException {
		return loadBySprintId(sprintId, (org.hibernate.LockMode)null);
	}

	/**
	 * Returns the first UxSprint with the given sprint id, or null.
	 */
	public static UxSprint loadBySprintId (org.orm.PersistentSession session, int sprintId, org.hibernate.LockMode lockMode) throws PersistentException {
		// Several rows may share a sprint id, and only the first is returned. The query has no
		// Order By, so which row comes first is not fixed.
		UxSprint[] uxSprints = listBySprintId(session, sprintId, lockMode);
		if (uxSprints != null && uxSprints.length > 0) {
			return uxSprints[0];
		} else {
			return null;
		}
	}

	/**
	 * Returns the first UxSprint with the given sprint id, or null.
	 */
	public static UxSprint loadBySprintId (org.orm.PersistentSession session, int sprintId) throws PersistentException {
		return loadBySprintId(session, sprintId, (org.hibernate.LockMode)null);
	}

	/**
	 * Loads a UxSprint by its primary key. Returns null if it belongs to another organization.
	 */
	public static UxSprint loadUxSprintByORMID (PersistentSession session, int id) throws PersistentException {
		try {
			// Hibernate's load may return an uninitialized proxy. Reading getOrgId below
			// initializes it, so a missing id ends as a PersistentException rather than null.
			UxSprint object = (UxSprint) session.load(UxSprint.class, Integer.valueOf(id));
			// A row from another organization is reported as null, exactly like a row that does
			// not exist.
			if (object != null && object.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return object;
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Gets a UxSprint by its primary key. Returns null if there is no such row or it belongs to another organization.
	 */
	public static UxSprint getUxSprintByORMID (PersistentSession session, int id) throws PersistentException {
		try {
			// Hibernate's get queries the database and yields null for a missing id, so a missing
			// id and a foreign-organization row both return null here.
			UxSprint object =  (UxSprint) session.get(UxSprint.class, Integer.valueOf(id));
			if (object != null && object.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return object;
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads a UxSprint by its primary key. Returns null if it belongs to another organization.
	 */
	public static UxSprint loadUxSprintByORMID (PersistentSession session, int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			UxSprint object =  (UxSprint) session.load(UxSprint.class, Integer.valueOf(id), lockMode);
			if (object != null && object.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return object;
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Gets a UxSprint by its primary key. Returns null if there is no such row or it belongs to another organization.
	 */
	public static UxSprint getUxSprintByORMID (PersistentSession session, int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			UxSprint object = (UxSprint) session.get(UxSprint.class, Integer.valueOf(id), lockMode);
			if (object != null && object.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return object;
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads a UxSprint by its primary key. Returns null if it belongs to another organization.
	 */
	public static UxSprint loadUxSprintByORMID (int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxSprintByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Gets a UxSprint by its primary key. Returns null if there is no such row or it belongs to another organization.
	 */
	public static UxSprint getUxSprintByORMID (int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxSprintByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads a UxSprint by its primary key. Returns null if it belongs to another organization.
	 */
	public static UxSprint loadUxSprintByORMID (int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxSprintByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Gets a UxSprint by its primary key. Returns null if there is no such row or it belongs to another organization.
	 */
	public static UxSprint getUxSprintByORMID (int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxSprintByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, restricted to the default organization.
	 */
	public static java.util.List queryUxSprint (org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
		// condition and orderBy are appended verbatim as HQL and must refer to the alias UxSprint.
		// condition is joined with And after the org filter, so it can only narrow the result. For
		// example, the condition "UxSprint.status = 1" with orderBy "UxSprint.name" gives "...
		// Where UxSprint.orgId = N And UxSprint.status = 1 Order By UxSprint.name". A null
		// condition or orderBy omits that clause.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxSprint as UxSprint");
		sb.append(" Where UxSprint.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, restricted to the default organization.
	 */
	public static java.util.List queryUxSprint (org.orm.PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxSprint as UxSprint");
		sb.append(" Where UxSprint.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxSprint", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, restricted to the default organization.
	 */
	public static java.util.List queryUxSprint (String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxSprint(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, restricted to the default organization.
	 */
	public static java.util.List queryUxSprint (String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxSprint(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, returning an array.
	 */
	public static UxSprint[] listUxSprintByQuery (PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryUxSprint(session, condition, orderBy);
			return (UxSprint[]) list.toArray(new UxSprint[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, returning an array.
	 */
	public static UxSprint[] listUxSprintByQuery (PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryUxSprint(session, condition, orderBy, lockMode);
			return (UxSprint[]) list.toArray(new UxSprint[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, returning an array.
	 */
	public static UxSprint[] listUxSprintByQuery (String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxSprintByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, returning an array.
	 */
	public static UxSprint[] listUxSprintByQuery (String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxSprintByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, returning the first result or null.
	 */
	public static UxSprint loadUxSprintByQuery (PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The first row follows orderBy. With a null orderBy, which row is returned is not fixed.
		UxSprint[] uxSprints = listUxSprintByQuery(session, condition, orderBy);
		if (uxSprints != null && uxSprints.length > 0)
			return uxSprints[0];
		else
			return null;
	}

	/**
	 * Default query method, returning the first result or null.
	 */
	public static UxSprint loadUxSprintByQuery (PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		UxSprint[] uxSprints = listUxSprintByQuery(session, condition, orderBy, lockMode);
		if (uxSprints != null && uxSprints.length > 0)
			return uxSprints[0];
		else
			return null;
	}

	/**
	 * Default query method, returning the first result or null.
	 */
	public static UxSprint loadUxSprintByQuery (String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxSprintByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, returning the first result or null.
	 */
	public static UxSprint loadUxSprintByQuery (String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxSprintByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, returning an iterator.
	 */
	public static java.util.Iterator iterateUxSprintByQuery (PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxSprint as UxSprint");
		sb.append(" Where UxSprint.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate returns entities lazily as the iterator advances. The iterator
			// must be consumed while the session is still open.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, returning an iterator.
	 */
	public static java.util.Iterator iterateUxSprintByQuery (PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxSprint as UxSprint");
		sb.append(" Where UxSprint.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxSprint", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, returning an iterator.
	 */
	public static java.util.Iterator iterateUxSprintByQuery (String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxSprintByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Default query method, returning an iterator.
	 */
	public static java.util.Iterator iterateUxSprintByQuery (String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxSprintByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns a new instance of the persistent class.
	 */
	public static UxSprint createUxSprint() {
		return new UxSprint();
	}

	/**
	 * Saves the UxSprint object.
	 */
	public static boolean save(UxSprint uxSprint) throws PersistentException {
		// This method always returns true. A failure is thrown as PersistentException and never
		// reported as false.
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxSprint);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Deletes the UxSprint object from the database.
	 */
	public static boolean delete(UxSprint uxSprint) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxSprint);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Deletes the UxSprint from the database after dissociating its sprint teams.
	 */
	public static boolean deleteAndDissociate(UxSprint uxSprint) throws PersistentException {
		try {
			// Each sprint team's link to this sprint is cleared before the sprint is deleted, so
			// the teams do not keep pointing at the removed row. Sprint members are not touched.
			ScSprintTeam[] lScSprintTeams = uxSprint.sprintTeams.toArray();
			for(int i=0; i < lScSprintTeams.length; i++) {
				lScSprintTeams[i].setSprint(null);
			}
			return delete(uxSprint);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Deletes the UxSprint in the given session after dissociating its sprint teams.
	 * Returns false if the delete itself fails.
	 */
	public static boolean deleteAndDissociate(UxSprint uxSprint, org.orm.PersistentSession session) throws PersistentException {
		try {
			ScSprintTeam[] lScSprintTeams = uxSprint.sprintTeams.toArray();
			for(int i=0; i < lScSprintTeams.length; i++) {
				lScSprintTeams[i].setSprint(null);
			}
			// A failure in the delete itself is swallowed and reported as false. A failure while
			// clearing the team links is still thrown as PersistentException.
			try {
				session.delete(uxSprint);
				return true;
			} catch(Exception e) {	
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Refreshes the UxSprint from the database.
	 */
	public static boolean refresh(UxSprint uxSprint) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Refresh overwrites any unsaved in-memory changes with the database state.
			session.refresh(uxSprint);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Evicts the UxSprint from the session.
	 */
	public static boolean evict(UxSprint uxSprint) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Once the object is evicted, the session no longer tracks changes made to it, so they
			// are not written on flush.
			session.evict(uxSprint);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first UxSprint matching the criteria, or null.
	 */
	public static UxSprint loadUxSprintByCriteria(final UxSprintCriteria uxSprintCriteria) {
		UxSprint[] uxSprints = listUxSprintByCriteria(uxSprintCriteria);
		// A null or empty result gives null.
		if(uxSprints == null || uxSprints.length == 0) {
			return null;
		}
		return uxSprints[0];
	}

	/**
	 * Returns all UxSprints matching the criteria.
	 */
	public static UxSprint[] listUxSprintByCriteria(final UxSprintCriteria uxSprintCriteria) {
		// The organization restriction comes from the criteria's own constructor, not from this
		// method.
		return uxSprintCriteria.listUxSprint();
	}
}
