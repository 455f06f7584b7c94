/*
 * Exports every TmAttachment record returned by a TmAttachmentCriteria query into XML, with one
 * TmAttachment child element per record under the given root. writeModel runs the query and drives
 * the loop, and writeAttachment copies each attribute into that element through the inherited
 * typed write helpers. The element's field names and their order therefore follow the calls in
 * writeAttachment.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmAttachmentCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class AttachmentExporter extends XmlModelWriter {
    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        // Nothing is added to the criteria before list(), so the query is unrestricted and every
        // record comes back in one list, which is cast unchecked to TmAttachment.
        TmAttachmentCriteria c = new TmAttachmentCriteria();
        for (TmAttachment attachment : (List<TmAttachment>) c.list()) {
            writeAttachment(root.addChild("TmAttachment"), attachment);
        }
    }

    protected void writeAttachment(XmlElement e, TmAttachment attachment) {
        super.writeInt(e, "Id", attachment.getId());
        super.writeString(e, "name", attachment.getName());
        super.writeLong(e, "size", attachment.getSize());
        super.writeString(e, "filePath", attachment.getFilePath());
        super.writeBoolean(e, "deleted", attachment.getDeleted());
        super.writeLong(e, "modifiedAt", attachment.getModifiedAt());
        super.writeString(e, "mimeType", attachment.getMimeType());
        super.writeString(e, "diagramId", attachment.getDiagramId());
        // The four bound fields go through writeIntegerOrNull, while Id, the only other integer
        // field here, uses writeInt.
        super.writeIntegerOrNull(e, "boundX", attachment.getBoundX());
        super.writeIntegerOrNull(e, "boundY", attachment.getBoundY());
        super.writeIntegerOrNull(e, "boundWidth", attachment.getBoundWidth());
        super.writeIntegerOrNull(e, "boundHeight", attachment.getBoundHeight());
        super.writeString(e, "stateId", attachment.getStateId());
        super.writeString(e, "projectId", attachment.getProjectId());
        super.writeString(e, "twFileId", attachment.getTwFileId());
        super.writeString(e, "vpReferenceId", attachment.getVpReferenceId());
        super.writeString(e, "md5", attachment.getMd5());
    }
}
