/*
 * Rebuilds ScTeamMember rows from "ScTeamMember" elements. Each one is cached under its exported
 * Id, linked to the team cached under "ScTeam", given its user id and role, and saved. The team
 * lookup needs the cache to already hold the entries TeamImporter puts under "ScTeam".
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.ScTeamMember;
import com.vp.vpserver.server.model.ScTeamMemberDAO;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class TeamMemberImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("ScTeamMember");
        while (iter.hasNext()) {
            XmlElement eachXmlElement = (XmlElement) iter.next();
            ScTeamMember data = ScTeamMemberDAO.createScTeamMember();

            int id = super.readInt("Id", eachXmlElement);
            cache.putObject("ScTeamMember", data, id);

            // Example: team 4 resolves to the ScTeam created for exported Id 4. A null id skips
            // the link, and setTeam is not called for that member.
            Integer teamId = super.readInt("team", eachXmlElement);
            if (teamId != null) {
                com.vp.vpserver.server.model.ScTeam team = (com.vp.vpserver.server.model.ScTeam) cache.getObject("ScTeam", teamId);
                data.setTeam(team);
            }
            
            data.setUserInfoId(super.readInt("userInfoId", eachXmlElement));
            data.setRole(super.readInt("role", eachXmlElement));

            ScTeamMemberDAO.save(data);
        }
    }
}
