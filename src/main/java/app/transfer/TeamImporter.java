/*
 * Recreates ScTeam rows from "ScTeam" elements, caching each under "ScTeam" and its exported Id
 * before filling and saving it. SprintTeamImporter and TeamMemberImporter look up that cache entry
 * when relinking their "team" references, so this import must run before theirs.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamDAO;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class TeamImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("ScTeam");
        while (iter.hasNext()) {
            XmlElement eachXmlElement = (XmlElement) iter.next();
            ScTeam data = ScTeamDAO.createScTeam();

            int id = super.readInt("Id", eachXmlElement);
            // Example: a team exported with Id 4 is found by later lookups of ("ScTeam", 4),
            // although the new row's own id is not set from it.
            cache.putObject("ScTeam", data, id);

            data.setName(super.readString("name", eachXmlElement));
            data.setDescription(super.readString("description", eachXmlElement));
            data.setProjectId(super.readInt("projectId", eachXmlElement));
            data.setTeamId(super.readInt("teamId", eachXmlElement));
            data.setStatus(super.readShort("status", eachXmlElement));
            data.setVpId(super.readString("vpId", eachXmlElement));
            data.setBaggageId(super.readString("baggageId", eachXmlElement));
            data.setModifiedAt(super.readLong("modifiedAt", eachXmlElement));

            ScTeamDAO.save(data);
        }
    }
}
