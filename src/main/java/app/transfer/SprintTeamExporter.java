/*
 * Exports every ScSprintTeam as an "ScSprintTeam" element. Its links to an ScTeam and a UxSprint
 * are written only as those objects' ids, under "team" and "sprint", so SprintTeamImporter can
 * resolve them through the cache. The remaining fields are written as plain values, and
 * milestoneId and initialEffort may be null.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamCriteria;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.UxSprint;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class SprintTeamExporter extends XmlModelWriter {
    
    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        ScSprintTeamCriteria criteria = new ScSprintTeamCriteria();
        List<ScSprintTeam> list = criteria.list();
        for (ScSprintTeam data : list) {
            writeSprintTeam(xmlElement.addChild("ScSprintTeam"), data);
        }
    }

    protected void writeSprintTeam(XmlElement eachXmlElement, ScSprintTeam data) {
        int id = data.getId();
        super.writeInt(eachXmlElement, "Id", id);

        ScTeam team = data.getTeam();
        // When no team is linked the "team" element is left out entirely rather than given a
        // placeholder id; the importer links a team only for a non-null id.
        if (team != null) {
            int teamId = team.getId();
            super.writeInt(eachXmlElement, "team", teamId);
        }
        
        // Same rule for the sprint link: no sprint, no "sprint" element.
        UxSprint sprint = data.getSprint();
        if (sprint != null) {
            int sprintId = sprint.getId();
            super.writeInt(eachXmlElement, "sprint", sprintId);
        }
        
        super.writeString(eachXmlElement, "processTwProjectId", data.getProcessTwProjectId());
        super.writeInt(eachXmlElement, "sprintTeamId", data.getSprintTeamId());
        super.writeString(eachXmlElement, "processProcessId", data.getProcessProcessId());
        super.writeString(eachXmlElement, "vpId", data.getVpId());
        super.writeString(eachXmlElement, "baggageId", data.getBaggageId());
        super.writeLong(eachXmlElement, "modifiedAt", data.getModifiedAt());
        // These two are Integer values that may be null, hence the OrNull writers, while
        // sprintTeamId above goes through plain writeInt.
        super.writeIntegerOrNull(eachXmlElement, "milestoneId", data.getMilestoneId());
        super.writeIntegerOrNull(eachXmlElement, "initialEffort", data.getInitialEffort());
    }
}
