package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Data access helpers for ScCard. Every lookup and query is restricted to the organization
 * returned by InstanceConfig.getDefaultOrganizationId(), so rows of other organizations are never
 * returned by these methods.
 */
public class ScCardDAO {
	
	/**
	* Loads a ScCard object for the given id value.
	* 
	* @param id Id attribute value
	* @return a ScCard object for the given id value, or null if none
	* @throws PersistentException
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard loadScCardByORMID(int id) throws PersistentException {
		// Uses the default session from VPServerDesignPersistentManager; any failure, including
		// one while obtaining the session, is printed and rethrown wrapped in a
		// PersistentException.
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScCardByORMID(session, id);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}		
	}
	
	/**
	* Gets a ScCard object for the given id value.
	* 
	* @param id Id attribute value
	* @return a ScCard object for the given id value, or null if none
	* @throws PersistentException
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard getScCardByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getScCardByORMID(session, id);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}		
	}
	
	/**
	* Loads a ScCard object for the given Id attribute.
	* LockMode is specified for the query.
	* 
	* @param id Id attribute value
	* @param lockMode lock mode for the query
	* @return a ScCard object for the given id value, or null if none
	* @throws PersistentException
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard loadScCardByORMID(int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScCardByORMID(session, id, lockMode);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}		
	}
	
	/**
	* Gets a ScCard object for the given Id attribute.
	* LockMode is specified for the query.
	* 
	* @param id Id attribute value
	* @param lockMode lock mode for the query
	* @return a ScCard object for the given id value, or null if none
	* @throws PersistentException
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard getScCardByORMID(int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getScCardByORMID(session, id, lockMode);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}		
	}
	
	/**
	* Loads a ScCard object for the given Id attribute.
	* 
	* @param session The persistent session
	* @param id Id attribute value
	* @return a ScCard object for the given id value, or null if none
	* @throws PersistentException
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard loadScCardByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Hibernate load may return an uninitialized proxy without hitting the database, so
			// the getOrgId call below is what forces the row to be read; a missing id surfaces
			// there as an exception, which is then wrapped, rather than as null.
			ScCard object = (com.vp.vpserver.server.model.ScCard) session.load(com.vp.vpserver.server.model.ScCard.class, new Integer(id));
			if (object != null) {
				// A card belonging to another organization is treated as not found; for example,
				// with default organization 1, a card whose orgId is 2 yields null even though the
				// row exists.
				if (object.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					return null;
				}
			}
			return object;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Gets a ScCard object for the given Id attribute.
	* 
	* @param session The persistent session
	* @param id Id attribute value
	* @return a ScCard object for the given id value, or null if none
	* @throws PersistentException
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard getScCardByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Unlike load, Hibernate get returns null for a missing id, so that case reaches the
			// caller as null and not as an exception.
			ScCard object = (com.vp.vpserver.server.model.ScCard) session.get(com.vp.vpserver.server.model.ScCard.class, new Integer(id));
			if (object != null) {
				// Same organization filter as the load variants: a card of another organization is
				// reported as absent.
				if (object.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					return null;
				}
			}
			return object;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Loads a ScCard object for the given Id attribute.
	* LockMode is specified for the query.
	* 
	* @param session The persistent session
	* @param id Id attribute value
	* @param lockMode lock mode for the query
	* @return a ScCard object for the given id value, or null if none
	* @throws PersistentException
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard loadScCardByORMID(PersistentSession session, int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			ScCard object = (com.vp.vpserver.server.model.ScCard) session.load(com.vp.vpserver.server.model.ScCard.class, new Integer(id), lockMode);
			if (object != null) {
				if (object.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					return null;
				}
			}
			return object;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Gets a ScCard object for the given Id attribute.
	* LockMode is specified for the query.
	* 
	* @param session The persistent session
	* @param id Id attribute value
	* @param lockMode lock mode for the query
	* @return a ScCard object for the given id value, or null if none
	* @throws PersistentException
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard getScCardByORMID(PersistentSession session, int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// The lock is requested before the organization check, so a card of another
			// organization may still be locked even though null is returned.
			ScCard object = (ScCard) session.get(ScCard.class, new Integer(id), lockMode);
			if (object != null) {
				if (object.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					return null;
				}
			}
			return object;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Queries ScCard using the given HQL WHERE clause and the default session.
	* 
	* @param where a WHERE clause (optionnal)
	* @return a List containing 0 or more ScCard objects
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static List queryScCard(String where, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryScCard(session, where, orderBy);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	

	/**
	 * Same as the two-argument form, but the given lock mode is applied to the query alias.
	 */
	public static List queryScCard(String where, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryScCard(session, where, orderBy, lockMode);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Lists ScCard using the given HQL WHERE clause and the default session.
	* 
	* @param where a WHERE clause (optionnal)
	* @return a array containing 0 or more ScCard objects
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard[] listScCardByQuery(String where, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listScCardByQuery(session, where, orderBy);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Lists ScCard using the given HQL WHERE clause and the default session.
	* LockMode is specified for the query.
	* 
	* @param where a WHERE clause (optionnal)
	* @param lockMode the lock mode
	* @return a array containing 0 or more ScCard objects
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard[] listScCardByQuery(String where, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listScCardByQuery(session, where, orderBy, lockMode);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Queries ScCard using the given HQL WHERE clause and the given session.
	* 
	* @param session the persistent session to use for this query
	* @param where a WHERE clause (optionnal)
	* @return a List containing 0 or more ScCard objects
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static List queryScCard(PersistentSession session, String where, String orderBy) throws PersistentException {
		// The HQL is built by plain concatenation: where and orderBy are inserted verbatim, so
		// they must already be valid HQL that refers to the alias ScCard.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("From com.vp.vpserver.server.model.ScCard as ScCard");
		// The organization filter is always the first condition; a caller's where clause is joined
		// with And, so it can narrow the result but cannot widen it beyond the default
		// organization.
		queryBuffer.append(" Where ScCard.orgId = " + InstanceConfig.getDefaultOrganizationId());
		// Null skips the extra condition; an empty string is not skipped and leaves a dangling
		// And, which makes the query fail.
		if (where != null) {
			queryBuffer.append(" And " + where);
		}
		// As with where, only null omits the clause; an empty string produces a bare Order By.
		if (orderBy != null) { 
			queryBuffer.append(" Order By " + orderBy);
		}
		try {
			Query query = session.createQuery(queryBuffer.toString());
			return query.list();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Queries ScCard using the given HQL WHERE clause and the given session.
	* LockMode is specified for the query.
	* 
	* @param session the persistent session to use for this query
	* @param where a WHERE clause (optionnal)
	* @param lockMode the lock mode
	* @return a List containing 0 or more ScCard objects
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static List queryScCard(PersistentSession session, String where, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("From com.vp.vpserver.server.model.ScCard as ScCard");
		queryBuffer.append(" Where ScCard.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (where != null) {
			queryBuffer.append(" And " + where);
		}
		if (orderBy != null) { 
			queryBuffer.append(" Order By " + orderBy);
		}
		try {
			Query query = session.createQuery(queryBuffer.toString());
			// The alias passed here must match the alias used in the From clause above; renaming
			// one without the other breaks the lock.
			query.setLockMode("ScCard", lockMode);
			return query.list();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Lists ScCard using the given HQL WHERE clause and the given session.
	* 
	* @param session the persistent session to use for this query
	* @param where a WHERE clause (optionnal)
	* @return a array containing 0 or more ScCard objects
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard[] listScCardByQuery(PersistentSession session, String where, String orderBy) throws PersistentException {
		try {
			List list = queryScCard(session, where, orderBy);
			// Passing an array already sized to the list lets toArray fill it directly; an empty
			// result gives an empty array, not null.
			return (ScCard[]) list.toArray(new ScCard[list.size()]);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Lists ScCard using the given HQL WHERE clause and the given session.
	* LockMode is specified for the query.
	* 
	* @param session the persistent session to use for this query
	* @param where a WHERE clause (optionnal)
	* @param lockMode the lock mode
	* @return a array containing 0 or more ScCard objects
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard[] listScCardByQuery(PersistentSession session, String where, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryScCard(session, where, orderBy, lockMode);
			return (ScCard[]) list.toArray(new ScCard[list.size()]);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	* Loads the first ScCard matching the given HQL WHERE clause, using the default session.
	* 
	* @param where a WHERE clause (optionnal)
	* @return the first matching ScCard object, or null if none
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard loadScCardByQuery(String where, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScCardByQuery(session, where, orderBy);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	* Loads the first ScCard matching the given HQL WHERE clause, using the default session.
	* LockMode is specified for the query.
	* 
	* @param where a WHERE clause (optionnal)
	* @return the first matching ScCard object, or null if none
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard loadScCardByQuery(String where, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScCardByQuery(session, where, orderBy, lockMode);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Loads the first ScCard matching the given HQL WHERE clause, using the given session.
	* 
	* @param session the persistent session to use for this query
	* @param where a WHERE clause (optionnal)
	* @return the first matching ScCard object, or null if none
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard loadScCardByQuery(PersistentSession session, String where, String orderBy) throws PersistentException {
		// With no orderBy, which row counts as first depends on the database; callers that need a
		// specific card should supply an order.
		ScCard[] scCards = listScCardByQuery(session, where, orderBy);
		// listScCardByQuery never returns null here, so the null check only guards the empty case.
		if(scCards != null && scCards.length > 0)
			return scCards[0];
		else
			return null;
	}
	
	/**
	* Loads the first ScCard matching the given HQL WHERE clause, using the given session.
	* 
	* @param session the persistent session to use for this query
	* @param where a WHERE clause (optionnal)
	* @param lockMode the lock mode
	* @return the first matching ScCard object, or null if none
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static ScCard loadScCardByQuery(PersistentSession session, String where, String orderBy, LockMode lockMode) throws PersistentException {
		ScCard[] scCards = listScCardByQuery(session, where, orderBy, lockMode);
		if (scCards != null && scCards.length > 0)
			return scCards[0];
		else			
			return null;
	}
	
	/**
	* Iterate ScCard using the given HQL WHERE clause and the default session.
	* 
	* @param where a WHERE clause (optionnal)
	* @return an Iterator
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static Iterator iterateScCardByQuery(String where, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateScCardByQuery(session, where, orderBy);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Iterate ScCard using the given HQL WHERE clause and the default session.
	* LockMode is specified for the query.
	* 
	* @param where a WHERE clause (optionnal)
	* @return an Iterator
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static Iterator iterateScCardByQuery(String where, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateScCardByQuery(session, where, orderBy, lockMode);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Iterate ScCard using the given HQL WHERE clause and the given session.
	* 
	* @param session the persistent session to use for this query
	* @param where a WHERE clause (optionnal)
	* @return an Iterator
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static Iterator iterateScCardByQuery(PersistentSession session, String where, String orderBy) throws PersistentException {
		// Builds the same organization-filtered HQL as queryScCard, so the where and orderBy rules
		// above apply here too.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("From com.vp.vpserver.server.model.ScCard as ScCard");
		queryBuffer.append(" Where ScCard.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (where != null) {
			queryBuffer.append(" And " + where);
		}
		if (orderBy != null) { 
			queryBuffer.append(" Order By " + orderBy);
		}
		try {
			Query query = session.createQuery(queryBuffer.toString());
			// Hibernate iterate first fetches only identifiers and loads each entity as it is
			// reached, so the session must stay open while the iterator is used.
			return query.iterate();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	* Iterate ScCard using the given HQL WHERE clause and the given session.
	* LockMode is specified for the query.
	* 
	* @param session the persistent session to use for this query
	* @param where a WHERE clause (optionnal)
	* @param lockMode the lock mode
	* @return an Iterator
	* @throws PersistentException if the query fails
	* @see com.vp.vpserver.server.model.ScCard
	*/
	public static Iterator iterateScCardByQuery(PersistentSession session, String where, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("From com.vp.vpserver.server.model.ScCard as ScCard");
		queryBuffer.append(" Where ScCard.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (where != null) {
			queryBuffer.append(" And " + where);
		}
		if (orderBy != null) { 
			queryBuffer.append(" Order By " + orderBy);
		}
		try {
			Query query = session.createQuery(queryBuffer.toString());
			query.setLockMode("ScCard", lockMode);
			return query.iterate();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Create a new ScCard object.
	 * 
	 * @return a new ScCard object 
	 */
	public static ScCard createScCard() {
		// The new card is not persisted until save is called.
		return new ScCard();
	}

	/**
	 * Save the ScCard object.
	 * 
	 * @param scCard the object to save
	 * @return true if the object is saved successfully
	 */
	public static boolean save(ScCard scCard) throws PersistentException {
		try {
			// Returns true on success; failure is never reported as false but as a
			// PersistentException.
			VPServerDesignPersistentManager.instance().saveObject(scCard);
			return true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Delete the ScCard object.
	 * 
	 * @param scCard the object to delete
	 * @return true if the object is deleted successfully
	 */
	public static boolean delete(ScCard scCard) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(scCard);
			return true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Remove every association to delete the ScCard object.
	 *  
	 * @param scCard the object to delete
	 * @return true if the object is deleted successfully
	 */
	public static boolean deleteAndDissociate(ScCard scCard) throws PersistentException { 
		// Associations are detached in memory before deletion, so the release, the parent and the
		// child cards no longer point at the card once it is gone.
		try {
			//remove release
			if (scCard.getRelease() != null)
				scCard.getRelease().card.remove(scCard);	
			//remove parent
			if (scCard.getParent() != null)
				scCard.getParent().childCards.remove(scCard);	
			//remove childCards
			ScCard[] childCardss = scCard.childCards.toArray();
			// Children are kept and become top-level cards instead of being deleted with their
			// parent.
			for(int i = 0; i < childCardss.length; i++) {
				childCardss[i].setParent(null);
			}	
			
			// Deletes through the default session; failure is rethrown rather than returned as
			// false.
			return delete(scCard);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Remove every association to delete the ScCard object.
	 * 
	 * @param scCard the object to delete
	 * @param session the PersistentSession to use for this operation
	 * @return true if the object is removed successfuly
	 */ 
	public static boolean deleteAndDissociate(ScCard scCard, org.orm.PersistentSession session) throws PersistentException { 
		try {
			//remove release
			if (scCard.getRelease() != null)
				scCard.getRelease().card.remove(scCard);	
			//remove parent
			if (scCard.getParent() != null)
				scCard.getParent().childCards.remove(scCard);	
			//remove childCards
			ScCard[] childCardss = scCard.childCards.toArray();
			for(int i = 0; i < childCardss.length; i++) {
				childCardss[i].setParent(null);
			}	
			
			// Unlike the default-session form, a delete failure in the given session is swallowed
			// and reported as false; only failures while detaching the associations are rethrown.
			try {
				session.delete(scCard);
				return true;
			}
			catch (Exception ex) {
			}
			return false;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * @param scCard
	 * @return true if the object is refreshed successfuly
	 */
	public static boolean refresh(ScCard scCard) throws PersistentException {
		try {
			// Re-reads the card's state from the database into the default session, overwriting
			// unsaved changes.
			VPServerDesignPersistentManager.instance().getSession().refresh(scCard);
			return true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Evicts the ScCard object from the default session.
	 *  
	 * @param scCard the object to evict
	 * @return true if the object is evicted successfully
	 */
	public static boolean evict(ScCard scCard) throws PersistentException {
		try {
			// After eviction the default session no longer tracks the card, so later changes to it
			// are not flushed.
			VPServerDesignPersistentManager.instance().getSession().evict(scCard);
			return true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Load the first ScCard matching the given criteria.
	 * @param criteria
	 * @return ScCard, or null if none
	 */
	public static ScCard loadScCardByCriteria(ScCardCriteria criteria) {
		// The organization filter is applied by ScCardCriteria, not here; the order of the
		// results, and so which card is first, is whatever the criteria yield.
		ScCard[] objects = listScCardByCriteria(criteria);
		if (objects == null || objects.length == 0)
			return null;
		else
			return objects[0];
	}

	/**
	* List ScCard using the ScCardCriteria class.
	*  
	* @param criteria the criteria to list with
	* @return the matching ScCard instances
	*/
	public static ScCard[] listScCardByCriteria(ScCardCriteria criteria) {
		return criteria.listScCard();
	}
}
