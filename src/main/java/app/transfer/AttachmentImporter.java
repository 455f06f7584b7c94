/*
 * Turns each TmAttachment child element of the given XML element into a new persisted
 * TmAttachment. It reads back the same field names AttachmentExporter writes. Each object is
 * registered in the shared cache under its exported Id before its fields are filled and it is
 * saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmAttachmentDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class AttachmentImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement element) throws PersistentException {
        Iterator it = element.iterate("TmAttachment");
        while (it.hasNext()) {
            XmlElement e = (XmlElement)it.next();
            TmAttachment attachment = TmAttachmentDAO.createTmAttachment();
            int twId = super.readInt("Id", e);
            // The cache key pairs the type name "TmAttachment" with the exported Id. Any lookup
            // for this attachment must use the same pair.
            cache.putObject("TmAttachment", attachment, twId);

            attachment.setName(super.readString("name", e));
            attachment.setSize(super.readLong("size", e));
            attachment.setFilePath(super.readString("filePath", e));
            attachment.setDeleted(super.readBoolean("deleted", e));
            attachment.setModifiedAt(super.readLong("modifiedAt", e));
            attachment.setMimeType(super.readString("mimeType", e));
            attachment.setDiagramId(super.readString("diagramId", e));
            // Bounds are read with readIntegerOrNull, mirroring the exporter's writeIntegerOrNull
            // for these four fields.
            attachment.setBoundX(super.readIntegerOrNull("boundX", e));
            attachment.setBoundY(super.readIntegerOrNull("boundY", e));
            attachment.setBoundWidth(super.readIntegerOrNull("boundWidth", e));
            attachment.setBoundHeight(super.readIntegerOrNull("boundHeight", e));
            attachment.setStateId(super.readString("stateId", e));
            attachment.setProjectId(super.readString("projectId", e));
            attachment.setTwFileId(super.readString("twFileId", e));
            attachment.setVpReferenceId(super.readString("vpReferenceId", e));
            attachment.setMd5(super.readString("md5", e));

            // No exception is caught here. A PersistentException from save leaves parse and stops
            // the loop, so later elements in the XML are not imported.
            TmAttachmentDAO.save(attachment);
        }
    }
}
