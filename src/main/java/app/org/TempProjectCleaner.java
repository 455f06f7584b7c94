/*
 * Deletes old temporary projects in one transaction. It loads every project with status 1, and for
 * each whose dateTime is more than 259,200,000 ms (72 hours) old, it makes that project's
 * organization the default and calls ScProjectResource.deleteTempProjectImpl. The run method lets
 * this be scheduled as a Runnable. The session is closed in every case, and PersistentExceptions
 * are logged.
 */
package app.org;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.ScProjectResource;

import v.AppLog.ErrorLogger;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

public class TempProjectCleaner implements Runnable {

    @Override
    public void run() {
        TempProjectCleaner.purgeExpiredProjects();
    }

    public static void purgeExpiredProjects() {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            PersistentTransaction transaction = session.beginTransaction();
            try {
                Query query = session.createQuery("from " + TWProject.class.getName() +
                                                " where " + "status" + " = 1");
                List ids = query.list();
                TWProject project;
                for (Iterator iterator = ids.iterator(); iterator.hasNext();) {
                    project = (TWProject)iterator.next();
                    // Example: a project created 80 hours ago is deleted, while one created 70
                    // hours ago is kept.
                    if (System.currentTimeMillis() - project.getDateTime().getTime() > 259200000L) {
                        InstanceConfig.getInstance().setDefaultOrganizationId(project.getOrgId());
                        ScProjectResource.deleteTempProjectImpl(project);
                    }
                }
                transaction.commit();
            }
            finally {
                session.close();
            }
        }
        catch (PersistentException ex) {
            ErrorLogger.logException(ex);
        }
    }
}
