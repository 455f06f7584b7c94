/*
 * Creates one UxReferencedDiagram per "UxReferencedDiagram" element under root. Each is cached
 * under its exported Id, given its string ids, name, outdated flag and list index, and saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.UxReferencedDiagram;
import com.vp.vpserver.server.model.UxReferencedDiagramDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxReferencedDiagramImporter extends XmlModelReader
{
    @Override
    protected void parse(XmlElement root) throws PersistentException
    {
        for (Iterator<XmlElement> iterator = root.getChildren("UxReferencedDiagram"); iterator.hasNext();)
        {
            XmlElement element = iterator.next();
            UxReferencedDiagram diagram = UxReferencedDiagramDAO.createUxReferencedDiagram();
            int id = readInt("Id", element);
            cache.putObject("UxReferencedDiagram", diagram, id);
            // The project, branch, diagram, model and composite ids are copied as strings. None of
            // them is resolved through the cache, so they keep their exported values.
            diagram.setTwProjectId(readString("twProjectId", element));
            diagram.setDiagramVpId(readString("diagramVpId", element));
            diagram.setOutdated(readBoolean("outdated", element));
            diagram.setModelVpId(readString("modelVpId", element));
            diagram.setCompositeVpId(readString("compositeVpId", element));
            diagram.setCompositePropertyName(readString("compositePropertyName", element));
            diagram.setStateId(readString("stateId", element));
            diagram.setTwBranchId(readString("twBranchId", element));
            diagram.setName(readString("name", element));
            // The list index uses readIntegerOrNull to match the exporter's writeIntegerOrNull.
            diagram.setUeXcelerDiagramListIndex(readIntegerOrNull("ueXcelerDiagramListIndex", element));
            UxReferencedDiagramDAO.save(diagram);
        }
    }
}
