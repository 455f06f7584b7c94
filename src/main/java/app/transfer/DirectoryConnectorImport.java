/*
 * Rebuilds directory connector rows from an XML document. Each DirectoryConnector child becomes a
 * new persisted object whose fields are copied from the element's attributes. The object is also
 * registered in the shared import cache under its exported Id, so other imports can link to it.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.DirectoryConnector;
import com.vp.vpserver.server.model.DirectoryConnectorDAO;
import util.xml.XmlElement;

import java.util.Iterator;

import org.orm.PersistentException;

/**
 * Imports DirectoryConnector rows with the attribute names DirectoryConnectorExporter writes.
 */
public class DirectoryConnectorImport extends XmlModelReader {

    @Override
    protected void parse(XmlElement xml) throws PersistentException {
        Iterator iterator = xml.childrenNamed("DirectoryConnector");
        while (iterator.hasNext()) {
            XmlElement xDc = (XmlElement) iterator.next();
            DirectoryConnector directoryConnector = DirectoryConnectorDAO.createDirectoryConnector();
            // The exported Id is used only as the cache key and is not set on the new object.
            int dcId = super.readInt("Id", xDc);
            cache.putObject("DirectoryConnector", directoryConnector, Integer.valueOf(dcId));

            // lastSync and lastAccess are read as nullable longs, while generatedAt below is read
            // as a plain long, mirroring how each value was written.
            directoryConnector.setLastSync(super.readLongOrNull("lastSync", xDc));
            directoryConnector.setLastAccess(super.readLongOrNull("lastAccess", xDc));
            directoryConnector.setCommunicationToken(super.readString("communicationToken", xDc));
            directoryConnector.setGeneratedAt(super.readLong("generatedAt", xDc));
            directoryConnector.setConnectorOs(super.readString("connectorOs", xDc));
            directoryConnector.setConnectorComputerName(super.readString("connectorComputerName", xDc));
            directoryConnector.setConnectorIP(super.readString("connectorIP", xDc));
            directoryConnector.setConfigure(super.readBoolean("configure", xDc));
            DirectoryConnectorDAO.save(directoryConnector);
        }
    }
}
