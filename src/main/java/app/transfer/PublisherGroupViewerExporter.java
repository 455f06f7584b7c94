/*
 * Serializes every TWPublisherGroupViewer row to XML as a flat record of its ID plus the ids of
 * its branch, user group and project. writeModel lists all rows with the criteria query and
 * appends one TWPublisherGroupViewer child per row, which writeGroupViewer fills;
 * PublisherGroupViewerImporter reads the same element names back.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublisherGroupViewer;
import com.vp.vpserver.server.model.TWPublisherGroupViewerCriteria;
import com.vp.vpserver.server.model.VPUserGroup;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Exporter for TWPublisherGroupViewer table
 */
public class PublisherGroupViewerExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        List<TWPublisherGroupViewer> allEntities = new TWPublisherGroupViewerCriteria().list();
        for (TWPublisherGroupViewer e : allEntities) {
            XmlElement entityElement = root.addChild("TWPublisherGroupViewer");
            writeGroupViewer(entityElement, e);
        }
    }

    protected void writeGroupViewer(XmlElement entityElement, TWPublisherGroupViewer e) {
        // The key is written as "ID" in upper case, the exact name the importer reads; other
        // tables here use "Id" or "id", so each table's spelling must stay paired between writer
        // and reader.
        super.writeInt(entityElement, "ID", e.getID());

        // Export composite "branch" attribute
        final TWBranch branch = e.getBranch();
        if(branch != null) {
            super.writeInt(entityElement, "branch", branch.getId());
        }

        // Export composite "userGroup" attribute
        final VPUserGroup userGroup = e.getUserGroup();
        if(userGroup != null) {
            super.writeInt(entityElement, "userGroup", userGroup.getId());
        }

        // Export composite "project" attribute
        final TWProject project = e.getProject();
        if(project != null) {
            super.writeInt(entityElement, "project", project.getId());
        }
    }
}
