/*
 * Static lookup, query and persistence helpers for TmHoliday rows, confined to the organization
 * returned by InstanceConfig.getDefaultOrganizationId(). Each overload without a session fetches
 * the current one from VPServerDesignPersistentManager and delegates to the overload that takes a
 * session, so the organization filtering lives only in the latter. Id lookups fetch the row and
 * then drop it when its orgId differs. String queries instead put the orgId test into the HQL
 * Where clause and AND the caller's condition onto it. The array, single-result and iterator
 * helpers all build on these queries, and each method with a try block prints any exception and
 * rethrows it wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Data access methods for the persistent class TmHoliday
 * 
 */
public class TmHolidayDAO {
	/**
	 * Any exception, including one thrown by getSession itself, is printed and wrapped, so callers
	 * only ever see PersistentException.
	 */
	public static TmHoliday loadTmHolidayByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmHolidayByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmHoliday getTmHolidayByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmHolidayByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmHoliday loadTmHolidayByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmHolidayByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmHoliday getTmHolidayByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmHolidayByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns null both when no row matches and when the row belongs to another organization, so a
	 * caller cannot tell the two cases apart.
	 */
	public static TmHoliday loadTmHolidayByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TmHoliday tmHoliday = (TmHoliday) session.load(TmHoliday.class, Integer.valueOf(Id));
			// The null test comes first so getOrgId is never called on a missing result. For
			// example, with default organization 3, a row whose orgId is 5 falls through to return
			// null.
			if (tmHoliday==null || tmHoliday.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return tmHoliday;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same organization check as the load variant; the only difference is that this one calls
	 * session.get instead of session.load.
	 */
	public static TmHoliday getTmHolidayByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TmHoliday tmHoliday = (TmHoliday) session.get(TmHoliday.class, Integer.valueOf(Id));
			if (tmHoliday==null || tmHoliday.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return tmHoliday;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed straight to the session call, and the organization check afterwards
	 * is unchanged.
	 */
	public static TmHoliday loadTmHolidayByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			TmHoliday tmHoliday = (TmHoliday) session.load(TmHoliday.class, Integer.valueOf(Id), lockMode);
			if (tmHoliday==null || tmHoliday.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return tmHoliday;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmHoliday getTmHolidayByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			TmHoliday tmHoliday = (TmHoliday) session.get(TmHoliday.class, Integer.valueOf(Id), lockMode);
			if (tmHoliday==null || tmHoliday.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return tmHoliday;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmHoliday(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmHoliday(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmHoliday(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmHoliday(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmHoliday[] listTmHolidayByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmHolidayByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmHoliday[] listTmHolidayByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmHolidayByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The condition and orderBy arguments are appended verbatim as HQL, so they must name
	 * properties through the alias TmHoliday. Either may be null to skip that clause.
	 */
	public static List queryTmHoliday(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.TmHoliday as TmHoliday");
		// The orgId test is written first so that the caller's condition can only narrow it. With
		// default organization 3, condition "TmHoliday.date > 100" and orderBy "TmHoliday.date",
		// the query is "... Where TmHoliday.orgId = 3 And TmHoliday.date > 100 Order By
		// TmHoliday.date".
		stringBuffer.append(" Where TmHoliday.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		// A condition containing Or should be wrapped in parentheses, because And binds tighter
		// and "a Or b" would let b match regardless of orgId.
		if (condition!=null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy!=null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmHoliday(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.TmHoliday as TmHoliday");
		stringBuffer.append(" Where TmHoliday.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition!=null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy!=null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			// The alias given here must match the "as TmHoliday" alias in the query text for the
			// lock to apply to these rows.
			query.setLockMode("TmHoliday", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmHoliday[] listTmHolidayByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTmHoliday(session, condition, orderBy);
			// Passing a presized TmHoliday array makes toArray return that array type. An empty
			// result gives an empty array, not null.
			return (TmHoliday[]) list.toArray(new TmHoliday[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmHoliday[] listTmHolidayByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTmHoliday(session, condition, orderBy, lockMode);
			return (TmHoliday[]) list.toArray(new TmHoliday[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmHoliday loadTmHolidayByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmHolidayByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmHoliday loadTmHolidayByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmHolidayByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmHoliday loadTmHolidayByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Returns the first row in query order, or null when nothing matches. Without orderBy,
		// which row comes first is left to the database.
		TmHoliday[] tmHolidays = listTmHolidayByQuery(session, condition, orderBy);
		if (tmHolidays!=null && tmHolidays.length>0)
			return tmHolidays[0];
		return null;
	}
	
	public static TmHoliday loadTmHolidayByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmHoliday[] tmHolidays = listTmHolidayByQuery(session, condition, orderBy, lockMode);
		if (tmHolidays!=null && tmHolidays.length>0)
			return tmHolidays[0];
		return null;
	}
	
	public static java.util.Iterator iterateTmHolidayByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmHolidayByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmHolidayByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmHolidayByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmHolidayByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.TmHoliday as TmHoliday");
		stringBuffer.append(" Where TmHoliday.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition!=null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy!=null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			// Returns the Hibernate query iterator, which stays tied to the session that produced
			// it.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmHolidayByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.TmHoliday as TmHoliday");
		stringBuffer.append(" Where TmHoliday.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition!=null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy!=null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			query.setLockMode("TmHoliday", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The new instance is not persisted until it is passed to save.
	 */
	public static TmHoliday createTmHoliday() {
		return new TmHoliday();
	}
	
	/**
	 * Returns true whenever it returns at all; every failure surfaces as PersistentException
	 * instead of false.
	 */
	public static boolean save(TmHoliday tmHoliday) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmHoliday);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TmHoliday tmHoliday) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmHoliday);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(TmHoliday tmHoliday) throws PersistentException {
		try {
			// Uses the manager's current session, so the object is expected to belong to that
			// session rather than to one the caller holds.
			VPServerDesignPersistentManager.instance().getSession().refresh(tmHoliday);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(TmHoliday tmHoliday) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tmHoliday);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Adds no organization filter of its own; the result depends entirely on the restrictions
	 * carried by the criteria. Returns null for a null or empty result.
	 */
	public static TmHoliday loadTmHolidayByCriteria(TmHolidayCriteria tmHolidayCriteria) {
		TmHoliday[] tmHolidays = listTmHolidayByCriteria(tmHolidayCriteria);
		if(tmHolidays == null || tmHolidays.length == 0) {
			return null;
		}
		return tmHolidays[0];
	}
	
	/**
	 * A null criteria argument causes a NullPointerException here.
	 */
	public static TmHoliday[] listTmHolidayByCriteria(TmHolidayCriteria tmHolidayCriteria) {
		return tmHolidayCriteria.listTmHoliday();
	}
}
