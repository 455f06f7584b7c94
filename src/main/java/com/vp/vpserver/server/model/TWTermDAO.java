/*
 * Static data-access helpers for TWTerm that keep reads inside the default organization. Overloads
 * without a session fetch the current one from VPServerDesignPersistentManager and delegate to the
 * session overload. The id lookups post-filter the loaded term on orgId, while the query, list and
 * iterate families build one HQL string with an orgId clause ahead of the caller's condition and
 * ordering. Save, delete, refresh and evict go through the manager or its session, and most
 * failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWTermDAO {

	/**
	 * Session-less overloads all follow this shape: a failure, including a PersistentException
	 * already raised by the session overload, is printed again and wrapped in a new
	 * PersistentException.
	 */
	public static TWTerm loadTWTermByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWTermDAO.loadTWTermByORMID(session, id);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static TWTerm getTWTermByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWTermDAO.getTWTermByORMID(session, id);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static TWTerm loadTWTermByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWTermDAO.loadTWTermByORMID(session, id, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static TWTerm getTWTermByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWTermDAO.getTWTermByORMID(session, id, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Hides terms of other organizations: the term is returned when it is null or its orgId equals
	 * the default organization id, otherwise null. For example, with default organization 3, a
	 * term with orgId 3 comes back and one with orgId 7 gives null. With Hibernate's load
	 * semantics a missing row raises an exception rather than null, which ends up as
	 * PersistentException.
	 */
	public static TWTerm loadTWTermByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWTerm term = (TWTerm) session.load(com.vp.vpserver.server.model.TWTerm.class, Integer.valueOf(id));
			if (term == null 
					|| term.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return term;
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Same organization filter as the load variant, but get yields null for a missing id, so null
	 * here means either not found or owned by another organization.
	 */
	public static TWTerm getTWTermByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWTerm term = (TWTerm) session.get(com.vp.vpserver.server.model.TWTerm.class, Integer.valueOf(id));
			if (term == null 
					|| term.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return term;
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static TWTerm loadTWTermByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWTerm term = (TWTerm) session.load(com.vp.vpserver.server.model.TWTerm.class, Integer.valueOf(id), lockMode);
			if (term == null 
					|| term.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return term;
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * The lock mode is applied by the get call, before the organization check, so a term then
	 * returned as null for belonging to another organization was still read under that lock.
	 */
	public static TWTerm getTWTermByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWTerm term = (TWTerm) session.get(com.vp.vpserver.server.model.TWTerm.class, Integer.valueOf(id), lockMode);
			if (term == null 
					|| term.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return term;
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static java.util.List queryTWTerm(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWTermDAO.queryTWTerm(session, condition, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static java.util.List queryTWTerm(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWTermDAO.queryTWTerm(session, condition, orderBy, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static TWTerm[] listTWTermByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWTermDAO.listTWTermByQuery(session, condition, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static TWTerm[] listTWTermByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWTermDAO.listTWTermByQuery(session, condition, orderBy, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Builds HQL of the form From ... as TWTerm Where TWTerm.orgId = <default org> [And condition]
	 * [Order By orderBy]. condition and orderBy are raw HQL fragments that must refer to the
	 * entity through the alias TWTerm, and null omits the clause. Example: with default
	 * organization 3, condition TWTerm.name = 'A' and orderBy TWTerm.name give Where TWTerm.orgId
	 * = 3 And TWTerm.name = 'A' Order By TWTerm.name.
	 */
	public static java.util.List queryTWTerm(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWTerm as TWTerm");
		sb.append(" Where TWTerm.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static java.util.List queryTWTerm(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWTerm as TWTerm");
		sb.append(" Where TWTerm.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// The alias passed here must match the alias TWTerm declared in the HQL above.
			query.setLockMode("TWTerm", lockMode);
			return query.list();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Runs queryTWTerm and copies the list into a TWTerm array; no match gives an empty array.
	 */
	public static TWTerm[] listTWTermByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = TWTermDAO.queryTWTerm(session, condition, orderBy);
			return (TWTerm[]) list.toArray(new TWTerm[list.size()]);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static TWTerm[] listTWTermByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = TWTermDAO.queryTWTerm(session, condition, orderBy, lockMode);
			return (TWTerm[]) list.toArray(new TWTerm[list.size()]);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static TWTerm loadTWTermByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWTermDAO.loadTWTermByQuery(session, condition, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static TWTerm loadTWTermByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWTermDAO.loadTWTermByQuery(session, condition, orderBy, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Reads every matching term and returns the first, or null when nothing matches. Which term is
	 * first depends on orderBy, and without one it is whatever order the database returns. No try
	 * here because listTWTermByQuery already throws PersistentException.
	 */
	public static TWTerm loadTWTermByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWTerm[] terms = TWTermDAO.listTWTermByQuery(session, condition, orderBy);
		if (terms != null && terms.length > 0)
			return terms[0];
		else
			return null;
	}

	/**
	 * The lock mode covers every term the list query reads, not only the one returned.
	 */
	public static TWTerm loadTWTermByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWTerm[] terms = TWTermDAO.listTWTermByQuery(session, condition, orderBy, lockMode);
		if (terms != null && terms.length > 0)
			return terms[0];
		else
			return null;
	}

	public static java.util.Iterator iterateTWTermByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWTermDAO.iterateTWTermByQuery(session, condition, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static java.util.Iterator iterateTWTermByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWTermDAO.iterateTWTermByQuery(session, condition, orderBy, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Same HQL as queryTWTerm, but returns the Query.iterate iterator instead of a list. Terms are
	 * fetched as the caller walks it, so the session must stay open until iteration ends.
	 */
	public static java.util.Iterator iterateTWTermByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWTerm as TWTerm");
		sb.append(" Where TWTerm.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static java.util.Iterator iterateTWTermByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWTerm as TWTerm");
		sb.append(" Where TWTerm.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			query.setLockMode("TWTerm", lockMode);
			return query.iterate();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * The new term is not persisted here; save must be called for that.
	 */
	public static TWTerm createTWTerm() {
		return new com.vp.vpserver.server.model.TWTerm();
	}

	/**
	 * Returns true on success and never false; a failure in saveObject is printed and thrown as
	 * PersistentException.
	 */
	public static boolean save(TWTerm twTerm) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twTerm);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static boolean delete(TWTerm twTerm) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twTerm);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Clears the term reference on each alias before deleting, so no alias is left pointing at the
	 * removed term. The loop walks the array from toArray, so it is unaffected if setTerm changes
	 * twTerm.aliases.
	 */
	public static boolean deleteAndDissociate(TWTerm twTerm) throws PersistentException {
		try {
			{
				TWTermAlias[] lAliases = twTerm.aliases.toArray();
				for (int i = 0; i < lAliases.length; i++) {
					lAliases[i].setTerm(null);
				}
			}
			return TWTermDAO.delete(twTerm);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Same dissociation, but deletes through the given session. A failure of session.delete is
	 * silently reported as false instead of thrown; only failures in the alias loop become
	 * PersistentException.
	 */
	public static boolean deleteAndDissociate(TWTerm twTerm, PersistentSession session) throws PersistentException {
		try {
			{
				TWTermAlias[] lAliases = twTerm.aliases.toArray();
				for (int i = 0; i < lAliases.length; i++) {
					lAliases[i].setTerm(null);
				}
			}
			try {
				session.delete(twTerm);
				return true;
			} catch (Exception ex) {
			}
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Re-reads the term's state from the database through the manager's current session,
	 * overwriting in-memory changes.
	 */
	public static boolean refresh(TWTerm twTerm) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(twTerm);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Detaches the term from the manager's current session, so that session no longer flushes
	 * changes made to it.
	 */
	public static boolean evict(TWTerm twTerm) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(twTerm);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Returns the first match or null. The criteria's own orgId restriction, added by every
	 * TWTermCriteria constructor, keeps it to the default organization. Exceptions are not wrapped
	 * here.
	 */
	public static TWTerm loadTWTermByCriteria(TWTermCriteria twTermCriteria) {
		TWTerm[] twTerms = listTWTermByCriteria(twTermCriteria);
		if(twTerms == null || twTerms.length == 0) {
			return null;
		}
		return twTerms[0];
	}

	public static TWTerm[] listTWTermByCriteria(TWTermCriteria twTermCriteria) {
		return twTermCriteria.listTWTerm();
	}
}
