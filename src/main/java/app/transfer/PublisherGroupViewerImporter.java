/*
 * Rebuilds TWPublisherGroupViewer rows from the XML written by PublisherGroupViewerExporter. parse
 * walks each TWPublisherGroupViewer child, creates a fresh entity, registers it in the shared
 * cache under its exported ID, resolves branch, user group and project through that cache, and
 * saves it.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublisherGroupViewer;
import com.vp.vpserver.server.model.TWPublisherGroupViewerDAO;
import com.vp.vpserver.server.model.VPUserGroup;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Importer for TWPublisherGroupViewer table
 */
public class PublisherGroupViewerImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {
        Iterator entities = root.getChildren("TWPublisherGroupViewer");
        while(entities.hasNext()) {
            XmlElement entityElement = (XmlElement) entities.next();
            TWPublisherGroupViewer e = TWPublisherGroupViewerDAO.createTWPublisherGroupViewer();
            final int id = super.readInt("ID", entityElement);
            // The cache key is the exported ID, not a new database id, so other lookups can find
            // this row by the number they read from the XML.
            cache.putObject("TWPublisherGroupViewer", e, id);
            Integer branch = super.readInt("branch", entityElement);
            if (branch != null) {
                // References are looked up by class simple name plus exported id, so they resolve
                // only to branch, user group and project rows that were put into the cache under
                // those names before this parse runs.
                e.setBranch((TWBranch) cache.getObject(TWBranch.class.getSimpleName(), branch));
            }
            Integer userGroup = super.readInt("userGroup", entityElement);
            if (userGroup != null) {
                e.setUserGroup((VPUserGroup) cache.getObject(VPUserGroup.class.getSimpleName(), userGroup));
            }
            Integer project = super.readInt("project", entityElement);
            if (project != null) {
                e.setProject((TWProject) cache.getObject(TWProject.class.getSimpleName(), project));
            }
            TWPublisherGroupViewerDAO.save(e);
        }
    }
}
