/*
 * Sets a new expiry date on an organization and, if its projects had been moved out for export,
 * moves them back into its Projects folder. The expiry date is written under a pessimistic row
 * lock in its own transaction, which is committed before any file work. The reply carries a single
 * success flag, which is true only when the update committed and either no move-back was needed or
 * the move-back succeeded.
 */
package app.organization;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.LockMode;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.diskusage.InstanceManager;

import servercomm.ServiceHandler;
import servercomm.StatusException;

import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class RollbackArchiveOrganizationService implements ServiceHandler {
    @Override
    public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDoc) throws StatusException {
        XmlElement root = requestDoc.getRoot();
        int orgId = root.getInt("orgId");
        // The expiry date arrives as epoch milliseconds.
        Timestamp expiryDate = new Timestamp(root.getLong("expiryDate"));
        VPOrganization organization;
        boolean success = false;

        PersistentTransaction tx = null;
        try {
            organization = VPOrganizationDAO.loadVPOrganizationByORMID(orgId);

            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            tx = session.beginTransaction();
            // Refreshing with PESSIMISTIC_WRITE locks the organization row and reloads its current
            // state before the expiry date is changed.
            session.refresh(organization, LockMode.PESSIMISTIC_WRITE);
            organization.setExpiryDate(expiryDate);
            VPOrganizationDAO.save(organization);
            tx.commit();

            File organizationFolder = new File(organization.getRepositoryFolder());
            File projectsFolder = new File(organizationFolder, "Projects");
            File movedTag = new File(projectsFolder, "projects_moved.txt");
            boolean restored = true;
            // The tag file in the Projects folder marks that the projects were moved out; without
            // it, nothing on disk is changed and the result is true.
            if (movedTag.exists()) {
                File archiveOrganizationFolder = new File(InstanceManager.getInstance().getConfig().getDataFolderPath(),
                        "instance/organization/" + organization.getDomain());
                File fileTmp = new File(archiveOrganizationFolder, "Projects_for_export");
                // The tag's bytes are kept in memory so that the tag can be written back if the
                // move cannot go ahead.
                byte[] tagContent = Files.readAllBytes(movedTag.toPath());
                // The tag and the empty Projects folder must both be deleted before the atomic
                // move. If the tag is deleted but the folder is not, the move is skipped and the
                // tag is written back.
                if (fileTmp.exists() && movedTag.delete() && projectsFolder.delete()) {
                    // An atomic move either completes or throws. A throw is caught below, so
                    // success stays false even though the expiry date is already committed.
                    Files.move(fileTmp.toPath(), projectsFolder.toPath(), StandardCopyOption.ATOMIC_MOVE);
                } else {
                    AppLog.ErrorLogger.error("Failed to restore projects folder");
                    if (!movedTag.exists()) {
                        Files.write(movedTag.toPath(), tagContent);
                    }
                    restored = false;
                }
            }

            success = restored;
        } catch (Throwable ex) {
            AppLog.ErrorLogger.warnException(ex);
            if (tx != null) {
                try {
                    tx.rollback();
                } catch (PersistentException ex2) {
                    AppLog.ErrorLogger.infoException(ex2);
                }
            }
        }

        // The reply always has a RollbackArchiveOrganizationResult root with the success
        // attribute, even when an exception was caught.
        XmlParser xmlParser = new XmlParser();
        XmlDocument resDoc = xmlParser.newDocument();
        XmlElement resRoot = resDoc.addRoot("RollbackArchiveOrganizationResult");
        resRoot.setBoolean("success", success);

        return resDoc;
    }
}
