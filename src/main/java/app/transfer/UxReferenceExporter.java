/*
 * Exports the UxReference rows as "UxReference" children. writeUxReference writes each one's
 * descriptive strings, its ordering and type numbers, its modification time and the ids it points
 * to.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.UxReference;
import com.vp.vpserver.server.model.UxReferenceCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxReferenceExporter extends XmlModelWriter
{
    @Override
    protected void writeModel(XmlElement parent) throws PersistentException
    {
        List<UxReference> references = new UxReferenceCriteria().list();
        for (UxReference reference : references)
        {
            XmlElement child = parent.addChild("UxReference");
            writeUxReference(child, reference);
        }
    }

    protected void writeUxReference(XmlElement element, UxReference reference)
    {
        writeInt(element, "Id", reference.getId());
        writeString(element, "name", reference.getName());
        writeString(element, "path", reference.getPath());
        writeString(element, "description", reference.getDescription());
        // refType is written as a short, listIndex and referenceId as ints, and modifiedAt as a
        // long. UxReferenceImporter reads each key back with the reader of the same width, so
        // changing a type here means changing it there as well.
        writeShort(element, "refType", reference.getRefType());
        writeString(element, "contentType", reference.getContentType());
        writeInt(element, "listIndex", reference.getListIndex());
        writeLong(element, "modifiedAt", reference.getModifiedAt());
        writeInt(element, "referenceId", reference.getReferenceId());
        writeString(element, "modelId", reference.getModelId());
    }
}
