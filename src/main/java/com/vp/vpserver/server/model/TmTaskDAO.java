/*
 * Provides static lookup, query, save and delete helpers for TmTask rows, each lookup limited to
 * the organization id returned by InstanceConfig.getDefaultOrganizationId(). Most overloads come
 * in pairs. The form without a session takes the current session from
 * VPServerDesignPersistentManager and delegates to the form that takes a PersistentSession, which
 * does the work. Lookups by Id read the row and then discard it if it belongs to another
 * organization. Query methods instead put the organization test first in the HQL Where clause and
 * append the caller's condition and order after it. Most failures are printed and rethrown as
 * PersistentException, so callers mainly see that one exception type.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmTaskDAO {

	/**
	 * Session-less form of loadTmTaskByORMID(session, Id). Any error, including one from getting
	 * the session, reaches the caller as PersistentException.
	 */
	public static TmTask loadTmTaskByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDAO.loadTmTaskByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	/**
	 * Like loadTmTaskByORMID, but goes through Session.get, so an Id with no row gives null rather
	 * than an exception.
	 */
	public static TmTask getTmTaskByORMID(int Id) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return TmTaskDAO.getTmTaskByORMID(session, Id);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        } 
    }
	
	/**
	 * Session-less form that also passes a lock mode through to loadTmTaskByORMID(session, Id,
	 * lockMode).
	 */
	public static TmTask loadTmTaskByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDAO.loadTmTaskByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
    public static TmTask getTmTaskByORMID(int Id, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return TmTaskDAO.getTmTaskByORMID(session, Id, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        } 
    }

	public static TmTask loadTmTaskByORMID(PersistentSession session, int Id)
			throws PersistentException {
		try {
			// session.load may hand back an uninitialized proxy. The getOrgId call below forces it
			// to be read, so an Id with no row fails there and is rethrown as PersistentException
			// instead of returning null.
			TmTask tmTask = (TmTask) session.load(com.vp.vpserver.server.model.TmTask.class, new Integer(Id));
			// Rows of another organization are hidden. With a default org of 3, a task whose orgId
			// is 7 comes back as null, exactly as if it were not found.
			if(tmTask != null && tmTask.getOrgId() != InstanceConfig.getDefaultOrganizationId())
			    tmTask = null;
			
			return tmTask;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	public static TmTask getTmTaskByORMID(PersistentSession session, int Id)
            throws PersistentException {
        try {
            // Session.get returns null for a missing Id, so a null result here means either no row
            // or a row owned by another organization.
            TmTask tmTask = (TmTask) session.get(com.vp.vpserver.server.model.TmTask.class, new Integer(Id));
            if(tmTask != null && tmTask.getOrgId() != InstanceConfig.getDefaultOrganizationId())
                tmTask = null;
            
            return tmTask;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        } 
    }

	public static TmTask loadTmTaskByORMID(PersistentSession session, int Id, LockMode lockMode)
            throws PersistentException {
        try {
            // Hibernate applies the lock mode as it reads the row. The organization check runs
            // only after that read.
            TmTask tmTask = (TmTask) session.load(com.vp.vpserver.server.model.TmTask.class, new Integer(Id), lockMode);
            if(tmTask != null && tmTask.getOrgId() != InstanceConfig.getDefaultOrganizationId())
                tmTask = null;
            return tmTask;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        } 
    }
	
	 public static TmTask getTmTaskByORMID(PersistentSession session, int Id, LockMode lockMode)
	            throws PersistentException {
	        try {
	            TmTask tmTask = (TmTask) session.get(com.vp.vpserver.server.model.TmTask.class, new Integer(Id), lockMode);
	            if(tmTask != null && tmTask.getOrgId() != InstanceConfig.getDefaultOrganizationId())
	                tmTask = null;
	            return tmTask;
	        } catch (Exception e) {
	            e.printStackTrace();
	            throw new PersistentException(e);
	        } 
	    }

	/**
	 * Session-less form of queryTmTask(session, condition, orderBy). Either argument may be null
	 * to leave that clause out.
	 */
	public static List queryTmTask(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDAO.queryTmTask(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	public static List queryTmTask(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDAO.queryTmTask(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * Session-less form of listTmTaskByQuery(session, condition, orderBy).
	 */
	public static TmTask[] listTmTaskByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDAO.listTmTaskByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	public static TmTask[] listTmTaskByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDAO.listTmTaskByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * The HQL uses the alias TmTask, so condition and orderBy must be HQL fragments that refer to
	 * properties through that alias. They are appended as raw text. With a default org of 5,
	 * condition "TmTask.status = 2" and orderBy "TmTask.Id" give: From
	 * com.vp.vpserver.server.model.TmTask as TmTask Where TmTask.orgId = 5 And TmTask.status = 2
	 * Order By TmTask.Id.
	 */
	public static List queryTmTask(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From com.vp.vpserver.server.model.TmTask as TmTask");
		sb.append(" Where TmTask.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		// The condition follows And without parentheses, so a top-level Or in it binds by HQL
		// precedence. For example, orgId = 5 And a = 1 Or b = 2 also matches rows with b = 2 from
		// any organization.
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
	 * Builds the same HQL as the three-argument form, then also sets a lock mode.
	 */
	public static List queryTmTask(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From com.vp.vpserver.server.model.TmTask as TmTask");
		sb.append(" Where TmTask.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is set on the alias TmTask, which is the alias declared in the From clause.
			// lockMode is passed as given, whereas listByTaskId skips the call when it is null.
			query.setLockMode("TmTask", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * Runs queryTmTask and copies the result into a typed array. An empty result gives a
	 * zero-length array, not null.
	 */
	public static TmTask[] listTmTaskByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List tmTaskList = TmTaskDAO.queryTmTask(session, condition, orderBy);
			return (TmTask[]) tmTaskList.toArray(new TmTask[tmTaskList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	public static TmTask[] listTmTaskByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List tmTaskList = TmTaskDAO.queryTmTask(session, condition, orderBy, lockMode);
			return (TmTask[]) tmTaskList.toArray(new TmTask[tmTaskList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * Session-less form of loadTmTaskByQuery(session, condition, orderBy).
	 */
	public static TmTask loadTmTaskByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDAO.loadTmTaskByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	/**
	 * Session-less form of loadByTaskId(session, taskId, lockMode).
	 */
	public static TmTask loadByTaskId(int taskId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDAO.loadByTaskId(session, taskId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * A null lock mode makes listByTaskId skip setLockMode, so the row is read without a lock.
	 */
	public static TmTask loadByTaskId(int taskId) throws PersistentException {
        return loadByTaskId(taskId, null);
    }

	/**
	 * Takes the first of what may be several rows sharing this taskId. The query has no Order By,
	 * so when there are several, the database decides which row comes first. Returns null when
	 * none match.
	 */
	public static TmTask loadByTaskId(PersistentSession session, int taskId, LockMode lockMode) throws PersistentException {
		TmTask task[] = listByTaskId(session, taskId, lockMode);
		if(task != null && task.length > 0)
			return task[0];
		return null;
	}
	
	public static TmTask loadByTaskId(PersistentSession session, int taskId) throws PersistentException {
        return loadByTaskId(session, taskId, null);
    }

	public static TmTask loadTmTaskByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDAO.loadTmTaskByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * Returns the first row in orderBy order, or null when nothing matches. The whole result is
	 * fetched and converted before the first element is taken.
	 */
	public static TmTask loadTmTaskByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TmTask tmTask [] = listTmTaskByQuery(session, condition, orderBy);
		if (tmTask != null && tmTask.length > 0)
			return tmTask[0];
		else
			return null;
	}

	public static TmTask loadTmTaskByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmTask tmTask[] = listTmTaskByQuery(session, condition, orderBy, lockMode);
		if (tmTask != null && tmTask.length > 0)
			return tmTask[0];
		else
			return null;
	}
	
	public static TmTask[] listByTaskId(PersistentSession session, int taskId) throws PersistentException {
        return listByTaskId(session, taskId, null);
    }

    public static TmTask[] listByTaskId(PersistentSession session, int taskId, LockMode lockMode) throws PersistentException {
        try {
            // taskId is bound as a named parameter, while the organization id is concatenated into
            // the text as a number from InstanceConfig.
            String queryString = 
                    "From com.vp.vpserver.server.model.TmTask As TmTask Where TmTask.taskId = :taskId and TmTask.orgId = " + InstanceConfig.getDefaultOrganizationId();
            Query query = session.createQuery(queryString);
            query.setParameter("taskId", new Integer(taskId));
            // Without this null check, a null lock mode would be handed to setLockMode. The
            // one-argument overloads pass null to mean no lock.
            if (lockMode != null)
                query.setLockMode("TmTask", lockMode);
            List list = query.list();
            return (TmTask[]) list.toArray(new TmTask[list.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        } 
    }

    public static TmTask[] listByTaskId(int taskId) throws PersistentException {
        return listByTaskId(taskId, null);
    }

    public static TmTask[] listByTaskId(int taskId, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return listByTaskId(session, taskId, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        } 
    }

	/**
	 * Session-less form of iterateTmTaskByQuery(session, condition, orderBy).
	 */
	public static Iterator iterateTmTaskByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDAO.iterateTmTaskByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	public static Iterator iterateTmTaskByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDAO.iterateTmTaskByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * Builds the same HQL as queryTmTask but returns Hibernate's iterate result. That result first
	 * selects only ids and loads each task as the iterator reaches it, so the session must stay
	 * open while iterating.
	 */
	public static Iterator iterateTmTaskByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From com.vp.vpserver.server.model.TmTask as TmTask");
		sb.append(" Where TmTask.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	public static Iterator iterateTmTaskByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From com.vp.vpserver.server.model.TmTask as TmTask");
		sb.append(" Where TmTask.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TmTask", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * Returns a new transient TmTask that is stored only once save is called. Nothing here sets
	 * orgId, and the lookups in this class find the task only if its orgId equals the default
	 * organization id.
	 */
	public static TmTask createTmTask() {
		return new com.vp.vpserver.server.model.TmTask();
	}

	/**
	 * Returns true on success. Any failure throws PersistentException rather than returning false.
	 */
	public static boolean save(TmTask tmTask) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmTask);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	public static boolean delete(TmTask tmTask) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmTask);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * Before deleting, clears the back-reference that each depend-on entry, stage and role holds
	 * to this task, so those objects no longer point at the deleted task. The delete itself goes
	 * through delete, which uses the persistent manager.
	 */
	public static boolean deleteAndDissociate(TmTask tmTask) throws PersistentException {
		try {
			TmDependOnTask[] lDependOnTasks = tmTask.dependOnTasks.toArray();
			for(int i = 0; i < lDependOnTasks.length; i++) {
				lDependOnTasks[i].setDependsFrom(null);
			}
			TmTaskStage[] lStagess = tmTask.stages.toArray();
			for(int i = 0; i < lStagess.length; i++) {
				lStagess[i].setTask(null);
			}
			TmTaskRole[] lRoless = tmTask.roles.toArray();
			for(int i = 0; i < lRoless.length; i++) {
				lRoless[i].setTask(null);
			}
			return TmTaskDAO.delete(tmTask);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * Unlinks the same way, but deletes through the given session. A failure in session.delete
	 * returns false without printing anything. A failure while unlinking still prints and throws
	 * PersistentException.
	 */
	public static boolean deleteAndDissociate(TmTask tmTask, PersistentSession session) throws PersistentException {
		try {
			TmDependOnTask[] lDependOnTasks = tmTask.dependOnTasks.toArray();
			for(int i = 0; i < lDependOnTasks.length; i++) {
				lDependOnTasks[i].setDependsFrom(null);
			}
			TmTaskStage[] lStagess = tmTask.stages.toArray();
			for(int i = 0; i < lStagess.length; i++) {
				lStagess[i].setTask(null);
			}
			TmTaskRole[] lRoless = tmTask.roles.toArray();
			for(int i = 0; i < lRoless.length; i++) {
				lRoless[i].setTask(null);
			}
			try {
				session.delete(tmTask);
				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * Re-reads the task's state from the database into the instance held by the current session,
	 * replacing any unsaved changes in it.
	 */
	public static boolean refresh(TmTask tmTask) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tmTask);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * Detaches the task from the current session, so later changes to it are no longer tracked or
	 * flushed by that session.
	 */
	public static boolean evict(TmTask tmTask) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tmTask);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}

	/**
	 * Takes the first element of listTmTaskByCriteria. Returns null when that array is null or
	 * empty.
	 */
	public static TmTask loadTmTaskByCriteria(TmTaskCriteria tmTaskCriteria) {
		TmTask tmTask[] = listTmTaskByCriteria(tmTaskCriteria);
		if(tmTask == null || tmTask.length == 0) {
			return null;
		}
		return tmTask[0];
	}

	public static TmTask[] listTmTaskByCriteria(TmTaskCriteria tmTaskCriteria) {
		return tmTaskCriteria.listTmTask();
	}
}
