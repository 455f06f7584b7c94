/*
 * Exports every TWPublisherViewer row to XML. writeModel lists the rows and appends a
 * TWPublisherViewer child for each, and writeViewer writes its ID, the ids of its branch, project
 * and user when present, its invite code, and the time the invite was accepted.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerCriteria;
import com.vp.vpserver.server.model.VPUser;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Exporter for TWPublisherViewer table
 */
public class PublisherViewerExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        List<TWPublisherViewer> allEntities = new TWPublisherViewerCriteria().list();
        for (TWPublisherViewer e : allEntities) {
            XmlElement entityElement = root.addChild("TWPublisherViewer");
            writeViewer(entityElement, e);
        }
    }

    protected void writeViewer(XmlElement entityElement, TWPublisherViewer e) {
        // "ID" is upper case for this table, matching the name PublisherViewerImporter reads.
        super.writeInt(entityElement, "ID", e.getID());

        // Export composite "branch" attribute
        final TWBranch branch = e.getBranch();
        if(branch != null) {
            super.writeInt(entityElement, "branch", branch.getId());
        }

        // Export composite "project" attribute
        final TWProject project = e.getProject();
        if(project != null) {
            super.writeInt(entityElement, "project", project.getId());
        }

        // Export composite "user" attribute
        final VPUser user = e.getUser();
        if(user != null) {
            super.writeInt(entityElement, "user", user.getId());
        }

        super.writeString(entityElement, "InviteCode", e.getInviteCode());
        // AcceptInviteAt goes through writeDate; the importer reads it back with readLongOrNull
        // and sets it only when a value comes back, so a null here can stay unset after import.
        super.writeDate(entityElement, "AcceptInviteAt", e.getAcceptInviteAt());
    }
}
