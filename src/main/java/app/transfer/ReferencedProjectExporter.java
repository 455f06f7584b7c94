/*
 * Exports each TWReferencedProject record, found by an unrestricted criteria query, as a
 * TWReferencedProject child of the root element.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWReferencedProject;
import com.vp.vpserver.server.model.TWReferencedProjectCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class ReferencedProjectExporter extends XmlModelWriter {
    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        TWReferencedProjectCriteria c = new TWReferencedProjectCriteria();
        for (TWReferencedProject project : (List<TWReferencedProject>) c.list()) {
            writeReferencedProject(root.addChild("TWReferencedProject"), project);
        }
    }

    protected void writeReferencedProject(XmlElement e, TWReferencedProject project) {
        // The numeric Id and the two string identifiers are the only fields written, so together
        // with the element name they make up the entity's whole XML form.
        super.writeInt(e, "Id", project.getId());
        super.writeString(e, "projectId", project.getProjectId());
        super.writeString(e, "twId", project.getTwId());
    }
}
