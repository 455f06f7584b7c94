/*
 * Writes APIQuota rows out as XML records. writeModel runs an APIQuota criteria query with no
 * conditions added and creates one APIQuota child element for each row it returns. It then passes
 * that element to toRecord, which copies every column into it as a typed value.
 */
package app.transfer;

import com.vp.vpserver.server.model.APIQuota;
import com.vp.vpserver.server.model.APIQuotaCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class APIQuotaExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        // No restrictions are added to the criteria, so the list holds whatever the query yields
        // unfiltered.
        APIQuotaCriteria criteria = new APIQuotaCriteria();
        List<APIQuota> list = criteria.list();

        for (APIQuota entity : list) {
            XmlElement el = root.addChild("APIQuota");
            toRecord(el, entity);
        }
    }

    protected void toRecord(XmlElement el, APIQuota entity) {
        // The id goes under the key "Id" with a capital I, so any reader of these records must use
        // exactly that key.
        super.writeInt(el, "Id", entity.getId());
        super.writeInt(el, "projectId", entity.getProjectId());
        super.writeInt(el, "diagramId", entity.getDiagramId());
        super.writeString(el, "jobId", entity.getJobId());
        super.writeLong(el, "time", entity.getTime());
        super.writeInt(el, "quota", entity.getQuota());
        super.writeInt(el, "status", entity.getStatus());
        super.writeString(el, "type", entity.getType());
    }

}
