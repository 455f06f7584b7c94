/*
 * Writes ScRelease rows out as ScRelease elements, one for each row an unfiltered criteria query
 * returns. Each element holds the row's Id, project id, name, release number, list position,
 * release date, modification time and identifiers. The Id is what ScCard records write as their
 * release reference.
 */
package app.transfer;

import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScReleaseCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class ScReleaseExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        ScReleaseCriteria criteria = new ScReleaseCriteria();
        List<ScRelease> list = criteria.list();

        for (ScRelease entity : list) {
            XmlElement el = root.addChild("ScRelease");
            toRecord(el, entity);
        }
    }

    protected void toRecord(XmlElement el, ScRelease entity) {
        super.writeInt(el, "Id", entity.getId());
        super.writeInt(el, "projectId", entity.getProjectId());
        super.writeString(el, "name", entity.getName());
        super.writeInt(el, "releaseId", entity.getReleaseId());
        super.writeInt(el, "listIndex", entity.getListIndex());
        // releaseDate is written with writeLongOrNull instead of writeLong, and ScReleaseImporter
        // reads it back with readLongOrNull, so the two must stay paired.
        super.writeLongOrNull(el, "releaseDate", entity.getReleaseDate());
        super.writeLong(el, "modifiedAt", entity.getModifiedAt());
        super.writeString(el, "vpId", entity.getVpId());
        super.writeString(el, "baggageId", entity.getBaggageId());
    }

}
