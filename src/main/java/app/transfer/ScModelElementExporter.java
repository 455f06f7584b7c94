/*
 * Writes ScModelElement rows out as ScModelElement elements, one for each row an unfiltered
 * criteria query returns. Each element holds the row's Id, vpId, name, model type and vppRevision.
 * The Id written here is what ScCard records reference in their sendFrom attribute.
 */
package app.transfer;

import com.vp.vpserver.server.model.ScModelElement;
import com.vp.vpserver.server.model.ScModelElementCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class ScModelElementExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        ScModelElementCriteria criteria = new ScModelElementCriteria();
        List<ScModelElement> list = criteria.list();

        for (ScModelElement entity : list) {
            XmlElement el = root.addChild("ScModelElement");
            toRecord(el, entity);
        }
    }

    protected void toRecord(XmlElement el, ScModelElement entity) {
        super.writeInt(el, "Id", entity.getId());
        super.writeString(el, "vpId", entity.getVpId());
        super.writeString(el, "name", entity.getName());
        super.writeString(el, "modelType", entity.getModelType());
        // vppRevision is written as a plain int, and the importer reads it back with readInt.
        super.writeInt(el, "vppRevision", entity.getVppRevision());
    }

}
