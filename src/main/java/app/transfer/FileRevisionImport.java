/*
 * Rebuilds file revision records from exported XML in two passes over the same TWFileRevision
 * child elements. The first pass creates and saves each revision, registers it in the shared cache
 * under its exported Id, and links its file info and project revision from objects the cache
 * already holds. The second pass looks each revision up again by that Id and links its oldParent,
 * so postParse relies on parse having run first on the same element.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileRevision;
import com.vp.vpserver.server.model.TWFileRevisionDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import util.xml.XmlElement;

import java.util.Iterator;

import org.orm.PersistentException;

/**
 * Imports TWFileRevision rows from XML elements written by FileRevisionExport, keyed by the
 * exported Id so later references can be resolved through the shared cache.
 */
public class FileRevisionImport extends XmlModelReader {

    @Override
    protected void parse(XmlElement xml) throws PersistentException {
        Iterator iterator = xml.childrenNamed("TWFileRevision");
        while (iterator.hasNext()) {
            XmlElement xFileRevision = (XmlElement) iterator.next();
            TWFileRevision fileRevision = TWFileRevisionDAO.createTWFileRevision();
            int fileRevisionId = super.readInt("Id", xFileRevision);
            // Cached under the exported Id before any field is read, so postParse can later find
            // this new object from the same Id.
            cache.putObject("TWFileRevision", fileRevision, Integer.valueOf(fileRevisionId));

            // A null here means the element carries no file info reference, and the link is left
            // unset rather than failing.
            Integer fileInfoId = super.readIntegerOrNull("tWFileInfo", xFileRevision);
            if (fileInfoId != null)
                fileRevision.settWFileInfo((TWFileInfo) cache.getObject("TWFileInfo", fileInfoId));

            Integer projectRevisionId = super.readIntegerOrNull("tWProjectRevision", xFileRevision);
            if (projectRevisionId != null)
                fileRevision.settWProjectRevision((TWProjectRevision) cache.getObject("TWProjectRevision", projectRevisionId));

            fileRevision.setRevision(super.readInt("Revision", xFileRevision));
            fileRevision.setAction(super.readString("Action", xFileRevision));
            fileRevision.setOldName(super.readString("OldName", xFileRevision));
            fileRevision.setChecksum(super.readString("Checksum", xFileRevision));
            fileRevision.setSize(super.readLong("size", xFileRevision));

            // Saved now without oldParent; the second save in postParse adds that link.
            TWFileRevisionDAO.save(fileRevision);
        }
    }

    @Override
    protected void postParse(XmlElement xml) throws PersistentException {
        Iterator iterator = xml.childrenNamed("TWFileRevision");
        while (iterator.hasNext()) {
            XmlElement xFileRevision = (XmlElement) iterator.next();
            int fileRevisionId = super.readInt("Id", xFileRevision);
            TWFileRevision fileRevision = (TWFileRevision) cache.getObject("TWFileRevision", Integer.valueOf(fileRevisionId));
            // Resolved in this pass because the referenced revision may appear later in the
            // document and only exists in the cache once parse has finished its loop.
            Integer oldFileRevisionId = super.readIntegerOrNull("oldParent", xFileRevision);
            if (oldFileRevisionId != null)
                fileRevision.setOldParent((TWFileRevision) cache.getObject("TWFileRevision", oldFileRevisionId));
            TWFileRevisionDAO.save(fileRevision);
        }
    }
}
