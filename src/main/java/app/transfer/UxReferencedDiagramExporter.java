/*
 * Exports the UxReferencedDiagram rows as "UxReferencedDiagram" children. writeUxReferencedDiagram
 * writes each one's outdated flag, the string ids for project, branch, diagram, model, composite
 * and state, its name, and a nullable list index.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.UxReferencedDiagram;
import com.vp.vpserver.server.model.UxReferencedDiagramCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxReferencedDiagramExporter extends XmlModelWriter
{
    @Override
    protected void writeModel(XmlElement parent) throws PersistentException
    {
        List<UxReferencedDiagram> diagrams = new UxReferencedDiagramCriteria().list();
        for (UxReferencedDiagram diagram : diagrams)
        {
            XmlElement child = parent.addChild("UxReferencedDiagram");
            writeUxReferencedDiagram(child, diagram);
        }
    }

    protected void writeUxReferencedDiagram(XmlElement element, UxReferencedDiagram diagram)
    {
        writeInt(element, "Id", diagram.getId());
        writeString(element, "twProjectId", diagram.getTwProjectId());
        writeString(element, "diagramVpId", diagram.getDiagramVpId());
        // outdated uses the plain boolean writer, matching readBoolean in
        // UxReferencedDiagramImporter.
        writeBoolean(element, "outdated", diagram.getOutdated());
        writeString(element, "modelVpId", diagram.getModelVpId());
        writeString(element, "compositeVpId", diagram.getCompositeVpId());
        writeString(element, "compositePropertyName", diagram.getCompositePropertyName());
        writeString(element, "stateId", diagram.getStateId());
        writeString(element, "twBranchId", diagram.getTwBranchId());
        writeString(element, "name", diagram.getName());
        // ueXcelerDiagramListIndex is the only nullable field here. It goes through
        // writeIntegerOrNull, which pairs with readIntegerOrNull on import.
        writeIntegerOrNull(element, "ueXcelerDiagramListIndex", diagram.getUeXcelerDiagramListIndex());
    }
}
