/*
 * Writes every ScTeamMember as an "ScTeamMember" element with its Id, the id of its ScTeam under
 * "team" when it has one, and its user id and role as plain ints.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamMember;
import com.vp.vpserver.server.model.ScTeamMemberCriteria;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class TeamMemberExporter extends XmlModelWriter {
    
    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        ScTeamMemberCriteria criteria = new ScTeamMemberCriteria();
        List<ScTeamMember> list = criteria.list();
        for (ScTeamMember data : list) {
            writeTeamMember(xmlElement.addChild("ScTeamMember"), data);
        }
    }

    protected void writeTeamMember(XmlElement eachXmlElement, ScTeamMember data) {
        int id = data.getId();
        super.writeInt(eachXmlElement, "Id", id);

        ScTeam team = data.getTeam();
        // A member without a team gets no "team" element. Otherwise only the team's id is written,
        // and TeamMemberImporter resolves it against the cache.
        if (team != null) {
            int teamId = team.getId();
            super.writeInt(eachXmlElement, "team", teamId);
        }
        
        // userInfoId is a plain int, not a reference, so it is exported as stored.
        super.writeInt(eachXmlElement, "userInfoId", data.getUserInfoId());
        super.writeInt(eachXmlElement, "role", data.getRole());
    }
}
