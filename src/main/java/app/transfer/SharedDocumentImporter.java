/*
 * Recreates SharedDocument rows, in document order, from the "SharedDocument" elements written by
 * SharedDocumentExporter. Each one is created through the DAO, cached under its string Id, filled
 * field by field and saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.SharedDocument;
import com.vp.vpserver.server.model.SharedDocumentDAO;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class SharedDocumentImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("SharedDocument");
        while (iter.hasNext()) {
            XmlElement eachXmlElement = (XmlElement) iter.next();
            SharedDocument data = SharedDocumentDAO.createSharedDocument();

            // The string Id is both the cache key and the row's own Id, so two elements with the
            // same Id produce two rows carrying that Id.
            String id = super.readString("Id", eachXmlElement);
            cache.putObject("SharedDocument", data, id);
            data.setId(id);

            data.setShareId(super.readString("shareId", eachXmlElement));
            data.setSharedToEmail(super.readString("SharedToEmail", eachXmlElement));
            data.setDiagramId(super.readInt("diagramId", eachXmlElement));
            data.setSharedFromUserInfoId(super.readInt("sharedFromUserInfoId", eachXmlElement));
            // readChar and readShort here and for kind below must mirror the writeChar and
            // writeShort calls the exporter uses for these three fields.
            data.setType(super.readChar("type", eachXmlElement));
            data.setPermission(super.readChar("permission", eachXmlElement));
            data.setName(super.readString("name", eachXmlElement));
            data.setKind(super.readShort("kind", eachXmlElement));
            data.setDescription(super.readString("description", eachXmlElement));

            // Saved per element, right after its fields are copied.
            SharedDocumentDAO.save(data);
        }
    }
}
