/*
 * Recreates TWPublisherViewer rows from the XML written by PublisherViewerExporter. parse creates
 * an entity per TWPublisherViewer child and caches it under its exported ID. It then resolves
 * branch, project and user through the cache, copies the invite code and the optional accept time,
 * and saves the entity.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerDAO;
import com.vp.vpserver.server.model.VPUser;

import java.sql.Timestamp;
import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Importer for TWPublisherViewer table
 */
public class PublisherViewerImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {
        Iterator entities = root.getChildren("TWPublisherViewer");
        while(entities.hasNext()) {
            XmlElement entityElement = (XmlElement) entities.next();
            TWPublisherViewer e = TWPublisherViewerDAO.createTWPublisherViewer();
            final int id = super.readInt("ID", entityElement);
            // Cached under "TWPublisherViewer" and the exported ID, the same number
            // PublishSharedModelExporter writes as sharedTo.
            cache.putObject("TWPublisherViewer", e, id);
            Integer branch = super.readInt("branch", entityElement);
            if (branch != null) {
                // Branch, project and user resolve only from rows cached before this parse, under
                // their class simple names.
                e.setBranch((TWBranch) cache.getObject(TWBranch.class.getSimpleName(), branch));
            }
            Integer project = super.readInt("project", entityElement);
            if (project != null) {
                e.setProject((TWProject) cache.getObject(TWProject.class.getSimpleName(), project));
            }

            Integer user = super.readInt("user", entityElement);
            if (user != null) {
                e.setUser((VPUser) cache.getObject(VPUser.class.getSimpleName(), user));
            }

            e.setInviteCode(super.readString("InviteCode", entityElement));
            // The accept time is optional: with no value the setter is skipped, otherwise the long
            // is taken as milliseconds since the epoch for the Timestamp.
            Long acceptInviteAt = super.readLongOrNull("AcceptInviteAt", entityElement);
            if (acceptInviteAt != null) {
                e.setAcceptInviteAt(new Timestamp(acceptInviteAt));
            }
            TWPublisherViewerDAO.save(e);
        }
    }
}
