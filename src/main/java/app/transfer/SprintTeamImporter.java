/*
 * Rebuilds ScSprintTeam rows and reconnects them to teams and sprints. Each element's "team" and
 * "sprint" ids are looked up in the cache under "ScTeam" and "UxSprint", so entries under those
 * keys must already exist when this runs; "ScTeam" is the key TeamImporter fills. Each row is then
 * filled and saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamDAO;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class SprintTeamImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("ScSprintTeam");
        while (iter.hasNext()) {
            XmlElement eachXmlElement = (XmlElement) iter.next();
            ScSprintTeam data = ScSprintTeamDAO.createScSprintTeam();

            int id = super.readInt("Id", eachXmlElement);
            cache.putObject("ScSprintTeam", data, id);

            // Example: team 4 resolves to the object cached as ("ScTeam", 4), which is the new row
            // TeamImporter created for the exported team with Id 4, not a row found by database
            // id.
            Integer teamId = super.readInt("team", eachXmlElement);
            if (teamId != null) {
                com.vp.vpserver.server.model.ScTeam team = (com.vp.vpserver.server.model.ScTeam) cache.getObject("ScTeam", teamId);
                data.setTeam(team);
            }
            
            Integer sprintId = super.readInt("sprint", eachXmlElement);
            if (sprintId != null) {
                com.vp.vpserver.server.model.UxSprint sprint = (com.vp.vpserver.server.model.UxSprint) cache.getObject("UxSprint", sprintId);
                data.setSprint(sprint);
            }
            
            data.setProcessTwProjectId(super.readString("processTwProjectId", eachXmlElement));
            data.setSprintTeamId(super.readInt("sprintTeamId", eachXmlElement));
            data.setProcessProcessId(super.readString("processProcessId", eachXmlElement));
            data.setVpId(super.readString("vpId", eachXmlElement));
            data.setBaggageId(super.readString("baggageId", eachXmlElement));
            data.setModifiedAt(super.readLong("modifiedAt", eachXmlElement));
            // milestoneId and initialEffort use the OrNull readers to mirror writeIntegerOrNull in
            // the exporter.
            data.setMilestoneId(super.readIntegerOrNull("milestoneId", eachXmlElement));
            data.setInitialEffort(super.readIntegerOrNull("initialEffort", eachXmlElement));

            // The exported Id only keys the cache and is never set on the saved row.
            ScSprintTeamDAO.save(data);
        }
    }
}
