/*
 * Exports every ScTeam as an "ScTeam" element holding its Id, name, description, project and team
 * ids, status, vpId, baggageId and modification time. After TeamImporter reads them back, these
 * are the entries SprintTeamImporter and TeamMemberImporter point at through the cache key
 * "ScTeam".
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamCriteria;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class TeamExporter extends XmlModelWriter {
    
    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        ScTeamCriteria criteria = new ScTeamCriteria();
        List<ScTeam> list = criteria.list();
        for (ScTeam data : list) {
            writeTeam(xmlElement.addChild("ScTeam"), data);
        }
    }

    protected void writeTeam(XmlElement eachXmlElement, ScTeam data) {
        int id = data.getId();
        // This Id is what the "team" elements written by SprintTeamExporter and TeamMemberExporter
        // refer to.
        super.writeInt(eachXmlElement, "Id", id);

        super.writeString(eachXmlElement, "name", data.getName());
        super.writeString(eachXmlElement, "description", data.getDescription());
        super.writeInt(eachXmlElement, "projectId", data.getProjectId());
        super.writeInt(eachXmlElement, "teamId", data.getTeamId());
        // status is a short and modifiedAt a long; TeamImporter reads them with readShort and
        // readLong.
        super.writeShort(eachXmlElement, "status", data.getStatus());
        super.writeString(eachXmlElement, "vpId", data.getVpId());
        super.writeString(eachXmlElement, "baggageId", data.getBaggageId());
        super.writeLong(eachXmlElement, "modifiedAt", data.getModifiedAt());
    }
}
