package com.vp.vpserver.server.model;

import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWProcessActionResultDAO {
	
	/**
	* Load an object TWProcessActionResult by only ORMID
	* @param ORMID
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static TWProcessActionResult loadTWProcessActionResultByORMID(int ORMID) throws org.orm.PersistentException {
		// Every failure, including a failure to open the session, is printed and rewrapped, so
		// callers only ever see PersistentException.
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProcessActionResultDAO.loadTWProcessActionResultByORMID(session, ORMID);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Get an object TWProcessActionResult by only ORMID
	* @param ORMID
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static TWProcessActionResult getTWProcessActionResultByORMID(int ORMID) throws org.orm.PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProcessActionResultDAO.getTWProcessActionResultByORMID(session, ORMID);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Load an object TWProcessActionResult by ORMID using a given LockMode
	* @param ORMID
	* @param lockMode
	* @return loaded objected TWProcessActionResult
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static TWProcessActionResult loadTWProcessActionResultByORMID(int ORMID, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProcessActionResultDAO.loadTWProcessActionResultByORMID(session, ORMID, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Get an object TWProcessActionResult by ORMID using a given LockMode
	* @param ORMID
	* @param lockMode
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/	
	public static TWProcessActionResult getTWProcessActionResultByORMID(int ORMID, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProcessActionResultDAO.getTWProcessActionResultByORMID(session, ORMID, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Load an object TWProcessActionResult by only ORMID from a given session
	* @param session
	* @param ORMID
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static TWProcessActionResult loadTWProcessActionResultByORMID(PersistentSession session, int ORMID) throws org.orm.PersistentException {
		try {
			// Rows whose orgId differs from the default organization are reported as null, the
			// same as a missing row, so callers cannot tell the two cases apart.
			TWProcessActionResult result = (TWProcessActionResult) session.load(com.vp.vpserver.server.model.TWProcessActionResult.class, new Integer(ORMID)); 
			if(result == null){
				return result;
			}
			else if(result.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return result;
			}
			else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
		
	}
	
	/**
	* Get an object TWProcessActionResult by only ORMID from a given session
	* @param session
	* @param ORMID
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static TWProcessActionResult getTWProcessActionResultByORMID(PersistentSession session, int ORMID) throws org.orm.PersistentException {
		try {
			// session.get returns null for a missing row, so here null means either "not found" or
			// "owned by another organization".
			TWProcessActionResult result = (TWProcessActionResult) session.get(com.vp.vpserver.server.model.TWProcessActionResult.class, new Integer(ORMID));
			if(result == null){
				return result;
			}
			else if(result.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return result;
			}
			else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Load an object TWProcessActionResult by ORMID from a given session using a given LockMode
	* @param session
	* @param ORMID
	* @param lockMode
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static TWProcessActionResult loadTWProcessActionResultByORMID(PersistentSession session, int ORMID, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			// The lock requested by lockMode is taken before the organization check, even when the
			// row is then hidden by returning null.
			TWProcessActionResult result = (TWProcessActionResult) session.load(com.vp.vpserver.server.model.TWProcessActionResult.class, new Integer(ORMID), lockMode);
			if(result == null){
				return result;
			}
			else if(result.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return result;
			}
			else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Get an object TWProcessActionResult by ORMID from a given session using a given LockMode
	* @param session
	* @param ORMID
	* @param lockMode
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static TWProcessActionResult getTWProcessActionResultByORMID(PersistentSession session, int ORMID, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			// The lock is acquired on the row even if the organization check below discards it.
			TWProcessActionResult result = (TWProcessActionResult) session.get(com.vp.vpserver.server.model.TWProcessActionResult.class, new Integer(ORMID), lockMode);
			if(result == null){
				return result;
			}
			else if(result.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return result;
			}
			else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
		
	/**
	* Query for a list of TWProcessActionResult using the given where clause and using the default org.hibernate.Session
	* 
	* @param condition
	* @param orderBy
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/	
	public static java.util.List queryTWProcessActionResult(String condition, String orderBy) throws org.orm.PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProcessActionResultDAO.queryTWProcessActionResult(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Query for a list of TWProcessActionResult using the given where clause and using the default org.hibernate.Session and a given LockMode
	* 
	* @param condition
	* @param orderBy
	* @param lockMode
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static java.util.List queryTWProcessActionResult(String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProcessActionResultDAO.queryTWProcessActionResult(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* List TWProcessActionResult objects using the given where clause and using the default org.hibernate.Session
	* 
	* @param condition
	* @param orderBy
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/	
	public static TWProcessActionResult[] listTWProcessActionResultByQuery(String condition, String orderBy) throws org.orm.PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProcessActionResultDAO.listTWProcessActionResultByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
		
	/**
	* List TWProcessActionResult objects using the given where clause and using the default org.hibernate.Session and a given LockMode
	* 
	* @param condition
	* @param orderBy
	* @param lockMode
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static TWProcessActionResult[] listTWProcessActionResultByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProcessActionResultDAO.listTWProcessActionResultByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}

	/**
	* Query for a list of TWProcessActionResult using the given where clause, using the given org.hibernate.Session
	* 
	* @param session
	* @param condition
	* @param orderBy
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/		
	public static java.util.List queryTWProcessActionResult(PersistentSession session, String condition, String orderBy) throws org.orm.PersistentException {
		// The alias after "as" must stay "TWProcessActionResult". Callers' condition and orderBy
		// fragments and the setLockMode call in the lock-mode overload all refer to it.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProcessActionResult as TWProcessActionResult");
		// The organization filter is always emitted first, so no condition can widen results
		// beyond the default organization's rows.
		sb.append(" Where TWProcessActionResult.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		// condition is raw HQL spliced after " And ", and orderBy after " Order By "; null skips
		// the clause. Example: condition "TWProcessActionResult.actionType = 'x'" with org 5
		// yields "... Where TWProcessActionResult.orgId = 5 And TWProcessActionResult.actionType =
		// 'x'".
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}			
	
	/**
	* Query for a list of TWProcessActionResult using the given where clause, using the given org.hibernate.Session and a given LockMode
	* 
	* @param session
	* @param condition
	* @param orderBy
	* @param lockMode
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/		
	public static java.util.List queryTWProcessActionResult(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProcessActionResult as TWProcessActionResult");
		sb.append(" Where TWProcessActionResult.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// The alias name passed here must match the one in the From clause, or the lock is not
			// applied to the selected rows.
			query.setLockMode("TWProcessActionResult", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}	

	/**
	* Query for a list of TWProcessActionResult using the given where clause, using the given org.hibernate.Session
	* 
	* @param session
	* @param condition
	* @param orderBy
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/			
	public static TWProcessActionResult[] listTWProcessActionResultByQuery(PersistentSession session, String condition, String orderBy) throws org.orm.PersistentException {
		try {
			java.util.List list = TWProcessActionResultDAO.queryTWProcessActionResult(session, condition, orderBy);
			// An empty query result gives a zero-length array, never null.
			return (TWProcessActionResult[]) list.toArray(new TWProcessActionResult[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Query for a list of TWProcessActionResult using the given where clause, using the given org.hibernate.Session and a given LockMode
	* 
	* @param session
	* @param condition
	* @param orderBy
	* @param lockMode
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/		
	public static TWProcessActionResult[] listTWProcessActionResultByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			java.util.List list = TWProcessActionResultDAO.queryTWProcessActionResult(session, condition, orderBy, lockMode);
			return (TWProcessActionResult[]) list.toArray(new TWProcessActionResult[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}

	/**
	* Load an object TWProcessActionResult using the given where clause and using the default org.hibernate.Session
	* 
	* @param condition
	* @param orderBy
	* @return loaded TWProcessActionResult object
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static TWProcessActionResult loadTWProcessActionResultByQuery(String condition, String orderBy) throws org.orm.PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProcessActionResultDAO.loadTWProcessActionResultByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Load an object TWProcessActionResult using the given where clause and using the default org.hibernate.Session and a given LockMode
	* 
	* @param condition
	* @param orderBy
	* @param lockMode
	* @return loaded TWProcessActionResult object
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static TWProcessActionResult loadTWProcessActionResultByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProcessActionResultDAO.loadTWProcessActionResultByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Load an object TWProcessActionResult using the given where clause, using the given org.hibernate.Session
	* 
	* @param session
	* @param condition
	* @param orderBy
	* @return loaded TWProcessActionResult object
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static TWProcessActionResult loadTWProcessActionResultByQuery(PersistentSession session, String condition, String orderBy) throws org.orm.PersistentException {
		// Only the first row is returned, so without an orderBy which row comes first is up to the
		// database. Returns null when nothing matches.
		TWProcessActionResult[] twProcessActionResults = TWProcessActionResultDAO.listTWProcessActionResultByQuery(session, condition, orderBy);
		if (twProcessActionResults != null && twProcessActionResults.length > 0)
			return twProcessActionResults[0];
		else
			return null;
	}
	
	/**
	* Load an object TWProcessActionResult using the given where clause, using the given org.hibernate.Session and a given LockMode
	* 
	* @param session
	* @param condition
	* @param orderBy
	* @param lockMode
	* @return loaded TWProcessActionResult object
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static TWProcessActionResult loadTWProcessActionResultByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		TWProcessActionResult[] twProcessActionResults = TWProcessActionResultDAO.listTWProcessActionResultByQuery(session, condition, orderBy, lockMode);
		if (twProcessActionResults != null && twProcessActionResults.length > 0)
			return twProcessActionResults[0];
		else
			return null;
	}
		
	/**
	* Iterate for a list of TWProcessActionResult using the given where clause and using the default org.hibernate.Session
	* 
	* @param condition
	* @param orderBy
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static java.util.Iterator iterateTWProcessActionResultByQuery(String condition, String orderBy) throws org.orm.PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProcessActionResultDAO.iterateTWProcessActionResultByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Iterate for a list of TWProcessActionResult using the given where clause and using the default org.hibernate.Session and a given LockMode
	* 
	* @param condition
	* @param orderBy
	* @param lockMode
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static java.util.Iterator iterateTWProcessActionResultByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProcessActionResultDAO.iterateTWProcessActionResultByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Iterate for a list of TWProcessActionResult using the given where clause, using the given org.hibernate.Session
	* 
	* @param session
	* @param condition
	* @param orderBy
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/			
	public static java.util.Iterator iterateTWProcessActionResultByQuery(PersistentSession session, String condition, String orderBy) throws org.orm.PersistentException {
		// Same HQL as queryTWProcessActionResult; keep the two builders in step so list and
		// iterate return the same rows.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProcessActionResult as TWProcessActionResult");
		sb.append(" Where TWProcessActionResult.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// Hibernate's iterate() fetches identifiers first and loads each entity as it is
			// reached, so the iterator is only usable while the session stays open.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}			
	
	/**
	* Iterate for a list of TWProcessActionResult using the given where clause, using the given org.hibernate.Session and a given LockMode
	* 
	* @param session
	* @param condition
	* @param orderBy
	* @param lockMode
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/		
	public static java.util.Iterator iterateTWProcessActionResultByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProcessActionResult as TWProcessActionResult");
		sb.append(" Where TWProcessActionResult.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// Uses the same alias as the From clause so the lock applies to the iterated entities.
			query.setLockMode("TWProcessActionResult", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}	
	
	/**
	 * Create a new instance of object TWProcessActionResult
	 * 
	 * @return
	 */
	public static TWProcessActionResult createTWProcessActionResult() {
		return new TWProcessActionResult();
	}
		
	/**
	* Save an object TWProcessActionResult in the default org.hibernate.Session datasource
	* 
	* @param twProcessActionResult
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/	
	public static boolean save(TWProcessActionResult twProcessActionResult) throws org.orm.PersistentException {
		try {
			// Returns true on success; failure is never reported as false but always thrown.
			VPServerDesignPersistentManager.instance().saveObject(twProcessActionResult);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	 * Delete a saved TWProcessActionResult object in the default org.hibernate.Session datasource
	 * 
	 * @param twProcessActionResult
	 * @return
	 * @throws org.orm.PersistentException
	 * @see org.orm.PersistentException
	 */
	public static boolean delete(TWProcessActionResult twProcessActionResult) throws org.orm.PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twProcessActionResult);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}

	/**
	 * Delete a saved TWProcessActionResult object in the default org.hibernate.Session datasource, and dissociate other objects
	 * 
	 * @param twProcessActionResult
	 * @return
	 * @throws org.orm.PersistentException
	 * @see org.orm.PersistentException
	 */
	public static boolean deleteAndDissociate(TWProcessActionResult twProcessActionResult) throws org.orm.PersistentException {
		try {
			// The row is removed from its revision's actionResults before deletion, so the
			// in-memory parent no longer holds a deleted object. A null revision skips this step.
			if (twProcessActionResult.getRevision() != null)
				twProcessActionResult.getRevision().actionResults.remove(twProcessActionResult);
			return delete(twProcessActionResult);
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}

	/**
	 * Delete a saved TWProcessActionResult object in the given org.hibernate.Session datasource, and dissociate other objects
	 * 
	 * @param twProcessActionResult
	 * @param session
	 * @return
	 * @throws org.orm.PersistentException
	 * @see org.orm.PersistentException
	 */
	public static boolean deleteAndDissociate(TWProcessActionResult twProcessActionResult, PersistentSession session) throws org.orm.PersistentException {
		try {
			if (twProcessActionResult.getRevision() != null)
				twProcessActionResult.getRevision().actionResults.remove(twProcessActionResult);
			try {
				// Unlike the default-session overload, a failed delete here returns false instead
				// of throwing; only errors during dissociation are rethrown.
				session.delete(twProcessActionResult);
				return true;
			} catch (Exception e) {
				// Ignore exception and report failure
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}

	/**
	 * Refresh an object TWProcessActionResult from the default org.hibernate.Session datasource
	 * 
	 * @param twProcessActionResult
	 * @return
	 * @throws org.orm.PersistentException
	 * @see org.orm.PersistentException
	 */
	public static boolean refresh(TWProcessActionResult twProcessActionResult) throws org.orm.PersistentException {
		try {
			// refresh overwrites in-memory changes with the stored state of the row.
			VPServerDesignPersistentManager.instance().getSession().refresh(twProcessActionResult);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}
	
	/**
	* Evict an object TWProcessActionResult from the default org.hibernate.Session datasource
	* 
	* @param twProcessActionResult
	* @return
	* @throws org.orm.PersistentException
	* @see org.orm.PersistentException
	*/
	public static boolean evict(TWProcessActionResult twProcessActionResult) throws org.orm.PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(twProcessActionResult);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new org.orm.PersistentException(e);
		}
	}

	/**
	 * Load the first TWProcessActionResult object matching the given criteria
	 * 
	 * @param twProcessActionResultCriteria
	 * @return
	 */
	public static TWProcessActionResult loadTWProcessActionResultByCriteria(TWProcessActionResultCriteria twProcessActionResultCriteria) {
		// Returns null for a null or empty result, otherwise the first element in the order the
		// criteria produced.
		TWProcessActionResult[] twProcessActionResults = listTWProcessActionResultByCriteria(twProcessActionResultCriteria);
		if(twProcessActionResults == null || twProcessActionResults.length == 0) {
			return null;
		}
		return twProcessActionResults[0];
	}
	
	/**
	 * Load an array of TWProcessActionResult objects matching the given criteria
	 * 
	 * @param twProcessActionResultCriteria
	 * @return
	 */
	public static TWProcessActionResult[] listTWProcessActionResultByCriteria(TWProcessActionResultCriteria twProcessActionResultCriteria) {
		return twProcessActionResultCriteria.listTWProcessActionResult();
	}
}
