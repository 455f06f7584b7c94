/*
 * Static data-access helpers for UxUseCase rows, each limited to the default organization id from
 * InstanceConfig. Most lookups come in pairs: the variant without a session fetches one from the
 * VPServerDesignPersistentManager singleton and calls the variant that takes a session. The
 * variant without a LockMode either passes null or calls its lock-free twin. HQL-based methods
 * append the organization filter to the query text, ID lookups check getOrgId after fetching, and
 * criteria-based methods rely on the filter built into UxUseCaseCriteria. Every caught exception
 * is printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxUseCaseDAO {

	public static UxUseCase[] listByUseCaseId(int parentUseCaseId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listByUseCaseId(session, parentUseCaseId, lockMode);
		} catch (Exception e) {
			// This catch also catches a PersistentException thrown by the inner call, so that
			// exception reaches the caller wrapped a second time.
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase[] listByUseCaseId(int parentUseCaseId) throws PersistentException {
		// Passing null means no lock is applied, because the session variant sets the lock mode
		// only when it is non-null.
		return listByUseCaseId(parentUseCaseId, null);
	}

	public static UxUseCase[] listByUseCaseId(PersistentSession session, int parentUseCaseId, LockMode lockMode) throws PersistentException {
		try {
			// The organization id is concatenated into the HQL text, while the use case id is
			// bound as the named parameter useCaseId. For example, parentUseCaseId 42 with
			// organization id 1 selects the rows where useCaseId = 42 and orgId = 1.
			Query query = session.createQuery("From com.vp.vpserver.server.model.UxUseCase As UxUseCase Where UxUseCase.useCaseId = :useCaseId and UxUseCase.orgId = " + InstanceConfig.getDefaultOrganizationId());
			query.setParameter("useCaseId", new Integer(parentUseCaseId));
			if (lockMode != null) {
				// The lock applies to the alias UxUseCase declared in the query text.
				query.setLockMode("UxUseCase", lockMode);
			}
			java.util.List list = query.list();
			// The query has no Order By, so the order of the returned array is whatever the
			// database yields.
			return (UxUseCase[]) list.toArray(new UxUseCase[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase[] listByUseCaseId(PersistentSession session, int parentUseCaseId) throws PersistentException {
		return listByUseCaseId(session, parentUseCaseId, null);
	}

	public static UxUseCase loadByUseCaseId(int parentUseCaseId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadByUseCaseId(session, parentUseCaseId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase loadByUseCaseId(int parentUseCaseId) throws PersistentException {
		return loadByUseCaseId(parentUseCaseId, null);
	}

	public static UxUseCase loadByUseCaseId(PersistentSession session, int parentUseCaseId, LockMode lockMode) throws PersistentException {
		UxUseCase[] uxUseCases = listByUseCaseId(session, parentUseCaseId, lockMode);
		// Returns the first match, or null when none exist. If several rows share the use case id,
		// which one is returned depends on the unordered query behind listByUseCaseId.
		if (uxUseCases != null && uxUseCases.length > 0) {
			return uxUseCases[0];
		}
		return null;
	}

	public static UxUseCase loadByUseCaseId(PersistentSession session, int parentUseCaseId) throws PersistentException {
		return loadByUseCaseId(session, parentUseCaseId, null);
	}

	public static UxUseCase loadUxUseCaseByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUseCaseByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase getUxUseCaseByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUseCaseByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase loadUxUseCaseByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUseCaseByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase getUxUseCaseByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUseCaseByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase loadUxUseCaseByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Hibernate's load may return an uninitialised proxy that fails only when first
			// accessed. The getOrgId call below accesses it, so a missing id ends as
			// PersistentException rather than null.
			UxUseCase uxUseCase = (UxUseCase) session.load(com.vp.vpserver.server.model.UxUseCase.class, Integer.valueOf(id));
			// A row owned by another organization is reported as null, so callers cannot tell it
			// apart from an absent row.
			if (uxUseCase == null || uxUseCase.getOrgId()!=InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return uxUseCase;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase getUxUseCaseByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Hibernate's get returns null for a missing id, so both a missing row and a row of
			// another organization give null here.
			UxUseCase uxUseCase = (UxUseCase) session.get(com.vp.vpserver.server.model.UxUseCase.class, Integer.valueOf(id));
			if (uxUseCase == null || uxUseCase.getOrgId()!=InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return uxUseCase;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase loadUxUseCaseByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// Same as the two-argument load, except that the row is read under lockMode.
			UxUseCase uxUseCase = (UxUseCase) session.load(com.vp.vpserver.server.model.UxUseCase.class, Integer.valueOf(id), lockMode);	
			if (uxUseCase == null || uxUseCase.getOrgId()!=InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return uxUseCase;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase getUxUseCaseByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// Same as the two-argument get, except that the row is read under lockMode; a missing
			// id still yields null.
			UxUseCase uxUseCase = (UxUseCase) session.get(com.vp.vpserver.server.model.UxUseCase.class, Integer.valueOf(id), lockMode);
			if (uxUseCase == null || uxUseCase.getOrgId()!=InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return uxUseCase;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.List queryUxUseCase(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUseCase(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.List queryUxUseCase(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUseCase(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase[] listUxUseCaseByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUseCaseByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase[] listUxUseCaseByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUseCaseByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.List queryUxUseCase(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUseCase as UxUseCase");
		// Builds, for example with condition "UxUseCase.deleted = false" and orderBy
		// "UxUseCase.name": From … as UxUseCase Where UxUseCase.orgId = <id> And UxUseCase.deleted
		// = false Order By UxUseCase.name.
		sb.append(" Where UxUseCase.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is appended without parentheses, so a condition containing Or must be
		// wrapped in parentheses by the caller to keep the organization filter applied to every
		// row.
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

	public static java.util.List queryUxUseCase(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUseCase as UxUseCase");
		sb.append(" Where UxUseCase.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock applies to the alias UxUseCase declared at the start of the query text.
			query.setLockMode("UxUseCase", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase[] listUxUseCaseByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryUxUseCase(session, condition, orderBy);
			// Converts the list to a typed array; an empty result gives a zero-length array.
			return (UxUseCase[]) list.toArray(new UxUseCase[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase[] listUxUseCaseByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryUxUseCase(session, condition, orderBy, lockMode);
			return (UxUseCase[]) list.toArray(new UxUseCase[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase loadUxUseCaseByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUseCaseByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase loadUxUseCaseByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUseCaseByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase loadUxUseCaseByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Returns the first row in orderBy order, or null when nothing matches; without orderBy,
		// which row comes first is not fixed.
		UxUseCase[] uxUseCases = listUxUseCaseByQuery(session, condition, orderBy);
		if (uxUseCases != null && uxUseCases.length > 0) {
			return uxUseCases[0];
		}
		return null;
	}

	public static UxUseCase loadUxUseCaseByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxUseCase[] uxUseCases = listUxUseCaseByQuery(session, condition, orderBy, lockMode);
		if (uxUseCases != null && uxUseCases.length > 0) {
			return uxUseCases[0];
		}
		return null;
	}

	public static java.util.Iterator iterateUxUseCaseByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUseCaseByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateUxUseCaseByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUseCaseByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateUxUseCaseByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUseCase as UxUseCase");
		sb.append(" Where UxUseCase.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate first fetches only identifiers and loads each entity as the
			// iterator reaches it, so the session must stay open while iterating.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateUxUseCaseByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUseCase as UxUseCase");
		sb.append(" Where UxUseCase.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxUseCase", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase createUxUseCase() {
		// The new object is only built in memory; it reaches the database after save.
		return new com.vp.vpserver.server.model.UxUseCase();
	}

	public static boolean save(UxUseCase uxUseCase) throws PersistentException {
		try {
			// Success returns true, and failure throws PersistentException, so this method never
			// returns false.
			VPServerDesignPersistentManager.instance().saveObject(uxUseCase);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(UxUseCase uxUseCase) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxUseCase);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean refresh(UxUseCase uxUseCase) throws PersistentException {
		try {
			// Rereads the object's state from the database into the manager's current session,
			// replacing any unsaved in-memory changes.
			VPServerDesignPersistentManager.instance().getSession().refresh(uxUseCase);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean evict(UxUseCase uxUseCase) throws PersistentException {
		try {
			// Detaches the object from the current session, so later changes to it are not written
			// by that session.
			VPServerDesignPersistentManager.instance().getSession().evict(uxUseCase);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxUseCase loadUxUseCaseByCriteria(UxUseCaseCriteria uxUseCaseCriteria) {
		// This method has no try/catch, so exceptions raised while running the criteria reach the
		// caller unwrapped.
		UxUseCase[] uxUseCases = listUxUseCaseByCriteria(uxUseCaseCriteria);
		if (uxUseCases == null || uxUseCases.length == 0) {
			return null;
		}
		return uxUseCases[0];
	}

	public static UxUseCase[] listUxUseCaseByCriteria(UxUseCaseCriteria uxUseCaseCriteria) {
		// The organization filter comes from the initializer in UxUseCaseCriteria, not from this
		// method.
		return uxUseCaseCriteria.listUxUseCase();
	}
}
