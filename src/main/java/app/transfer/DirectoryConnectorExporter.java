/*
 * Lists the directory connector rows and turns each one into a child element of the given export
 * element, with one attribute per column, so the import side can rebuild them by the same
 * attribute names.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.DirectoryConnector;
import com.vp.vpserver.server.model.DirectoryConnectorCriteria;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

/**
 * Writes each DirectoryConnector under "DirectoryConnector" with the attribute names
 * DirectoryConnectorImport reads.
 */
public class DirectoryConnectorExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        List<DirectoryConnector> list = new DirectoryConnectorCriteria().list();
        for (DirectoryConnector data : list) {
            XmlElement e = xmlElement.addChild("DirectoryConnector");
            super.writeInt(e, "Id", data.getId());
            // lastSync and lastAccess use the OrNull writer, unlike generatedAt, so a reader of
            // this element must treat those two as nullable longs.
            super.writeLongOrNull(e, "lastSync", data.getLastSync());
            super.writeLongOrNull(e, "lastAccess", data.getLastAccess());
            super.writeString(e, "communicationToken", data.getCommunicationToken());
            super.writeLong(e, "generatedAt", data.getGeneratedAt());
            super.writeString(e, "connectorOs", data.getConnectorOs());
            super.writeString(e, "connectorComputerName", data.getConnectorComputerName());
            super.writeString(e, "connectorIP", data.getConnectorIP());
            super.writeBoolean(e, "configure", data.getConfigure());
        }
    }
}
