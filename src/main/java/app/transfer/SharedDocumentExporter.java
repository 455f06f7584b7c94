/*
 * Writes each SharedDocument row returned by SharedDocumentCriteria.list() as a "SharedDocument"
 * element carrying its string Id and its plain fields. No references to other entities are
 * followed, so each element depends only on its own row.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.SharedDocument;
import com.vp.vpserver.server.model.SharedDocumentCriteria;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class SharedDocumentExporter extends XmlModelWriter {
    
    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        SharedDocumentCriteria criteria = new SharedDocumentCriteria();
        List<SharedDocument> list = criteria.list();
        for (SharedDocument data : list) {
            writeSharedDocument(xmlElement.addChild("SharedDocument"), data);
        }
    }

    protected void writeSharedDocument(XmlElement eachXmlElement, SharedDocument data) {
        // The key is a String here and goes through writeString; SharedDocumentImporter reads it
        // back with readString and, unlike the int-keyed importers, also sets it on the new row.
        String id = data.getId();
        super.writeString(eachXmlElement, "Id", id);

        super.writeString(eachXmlElement, "shareId", data.getShareId());
        super.writeString(eachXmlElement, "SharedToEmail", data.getSharedToEmail());
        super.writeInt(eachXmlElement, "diagramId", data.getDiagramId());
        super.writeInt(eachXmlElement, "sharedFromUserInfoId", data.getSharedFromUserInfoId());
        // type and permission are single chars and kind is a short; each must be read back with
        // the matching readChar or readShort.
        super.writeChar(eachXmlElement, "type", data.getType());
        super.writeChar(eachXmlElement, "permission", data.getPermission());
        super.writeString(eachXmlElement, "name", data.getName());
        super.writeShort(eachXmlElement, "kind", data.getKind());
        super.writeString(eachXmlElement, "description", data.getDescription());
    }
}
