/*
 * Deletes a temporary project on its own thread, inside one database transaction. The constructor
 * stores the ids and uses input as the thread name. run sets the default organization id, begins a
 * transaction on the persistent manager's session, loads the project by its tw id, checks it,
 * passes it to ScProjectResource.deleteTempProjectImpl and commits. The session is closed in a
 * finally block.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;

class DeleteTempProjectThread extends Thread {
    final int projectId;
    final String projectTwId;
    final ScProjectResource resource;
    
    DeleteTempProjectThread(final ScProjectResource resource, final String input, final int projectId, final String projectTwId) {
        super(input);
        this.resource = resource;
        this.projectId = projectId;
        this.projectTwId = projectTwId;
    }
    
    public void run() {
        // Called before the transaction begins, and given the numeric project id.
        InstanceConfig.setDefaultOrganizationId(projectId);
        PersistentTransaction persistentTransaction = null;
        try {
        	persistentTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            final TWProject projectByTwId = TWProjectDAO.loadByTwId(projectTwId);
            // This check and the status check throw unchecked JAX-RS exceptions that the
            // PersistentException handler does not catch. They leave run with no rollback, but the
            // finally block still closes the session.
            if (projectByTwId == null) {
                throw new NotFoundException("Project " + projectTwId + " not found.");
            }
            // Only a project with status 1 is deleted; any other status is rejected as not temp.
            if (projectByTwId.getStatus() != 1) {
                throw new BadRequestException("Project is not temp.");
            }
            ScProjectResource.deleteTempProjectImpl(projectByTwId);
            persistentTransaction.commit();
        }
        catch (PersistentException exception) {
            ErrorLogger.logException(exception);
            // Null when beginTransaction itself failed, so there is nothing to roll back.
            if (persistentTransaction != null) {
                try {
                    persistentTransaction.rollback();
                }
                catch (PersistentException exception2) {
                    ErrorLogger.logException(exception2);
                }
            }
        }
        finally {
            // Runs on every exit, including the not-found and bad-request throws; a close failure
            // is only logged.
            try {
                VPServerDesignPersistentManager.instance().getSession().close();
            }
            catch (PersistentException exception3) {
                ErrorLogger.logException(exception3);
            }
        }
    }
}
