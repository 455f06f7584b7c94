// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm;

import java.io.Serializable;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.jdbc.ReturningWork;
import org.hibernate.jdbc.Work;
import org.hibernate.query.Query;
import org.orm.util.ORMList;
import org.orm.util.ORMSet;

/**
 * A Hibernate session handed out by a PersistentManager. Closing it also unbinds it from the
 * manager, so the next getSession() opens a fresh one.
 */
public class PersistentSession {
	private final PersistentManager manager;
	private final Session session;

	PersistentSession(PersistentManager manager, Session session) {
		this.manager = manager;
		this.session = session;
	}

	public Session getHibernateSession() {
		return session;
	}

	boolean isOpen() {
		return session.isOpen();
	}

	public Query createQuery(String hql) {
		return session.createQuery(hql);
	}

	/**
	 * A query over the elements of a mapped collection; an ORMSet or ORMList stands for the
	 * collection it wraps.
	 */
	public org.hibernate.Query createFilter(Object collection, String filter) {
		if (collection instanceof ORMSet) {
			collection = ((ORMSet) collection).getCollection();
		}
		else if (collection instanceof ORMList) {
			collection = ((ORMList) collection).getCollection();
		}
		return session.createFilter(collection, filter);
	}

	public Criteria createCriteria(Class entityClass) {
		return session.createCriteria(entityClass);
	}

	public PersistentTransaction beginTransaction() throws PersistentException {
		try {
			return new PersistentTransaction(session.beginTransaction());
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public Transaction getTransaction() {
		return session.getTransaction();
	}

	public Object load(Class entityClass, Serializable id) throws PersistentException {
		try {
			return session.load(entityClass, id);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public Object load(Class entityClass, Serializable id, LockMode lockMode) throws PersistentException {
		try {
			return lockMode == null ? session.load(entityClass, id) : session.load(entityClass, id, lockMode);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public Object get(Class entityClass, Serializable id) throws PersistentException {
		try {
			return session.get(entityClass, id);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public Object get(Class entityClass, Serializable id, LockMode lockMode) throws PersistentException {
		try {
			return lockMode == null ? session.get(entityClass, id) : session.get(entityClass, id, lockMode);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public void refresh(Object object) throws PersistentException {
		try {
			session.refresh(object);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public void refresh(Object object, LockMode lockMode) throws PersistentException {
		try {
			session.refresh(object, lockMode);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public void evict(Object object) throws PersistentException {
		try {
			session.evict(object);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public void delete(Object object) throws PersistentException {
		try {
			session.delete(object);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public void lock(Object object, LockMode lockMode) throws PersistentException {
		try {
			session.lock(object, lockMode);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	void saveOrUpdate(Object object) throws PersistentException {
		try {
			session.saveOrUpdate(object);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public void flush() throws PersistentException {
		try {
			session.flush();
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public void clear() {
		session.clear();
	}

	public void doWork(Work work) throws PersistentException {
		try {
			session.doWork(work);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public <T> T doReturningWork(ReturningWork<T> work) throws PersistentException {
		try {
			return session.doReturningWork(work);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	public void close() throws PersistentException {
		manager.unbind(this);
		try {
			if (session.isOpen()) {
				session.close();
			}
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}
}
