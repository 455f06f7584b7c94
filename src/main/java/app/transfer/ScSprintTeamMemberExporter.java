/*
 * Writes ScSprintTeamMember rows out as ScSprintTeamMember elements, one for each row an
 * unfiltered criteria query returns. Each element holds the member's Id, the Id of its
 * ScSprintTeam when it has one, and its user, role, identifiers and modification time. The team
 * link is stored as an id only, since the team itself is not written here. userInfoId is likewise
 * a plain number, not a reference to another exported record.
 */
package app.transfer;

import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamMember;
import com.vp.vpserver.server.model.ScSprintTeamMemberCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class ScSprintTeamMemberExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        ScSprintTeamMemberCriteria criteria = new ScSprintTeamMemberCriteria();
        List<ScSprintTeamMember> list = criteria.list();

        for (ScSprintTeamMember entity : list) {
            XmlElement el = root.addChild("ScSprintTeamMember");
            toRecord(el, entity);
        }
    }

    protected void toRecord(XmlElement el, ScSprintTeamMember entity) {
        super.writeInt(el, "Id", entity.getId());

        ScSprintTeam relatedSprintTeam = entity.getSprintTeam();
        // A member with no team gets no sprintTeam attribute, which the importer treats as no
        // link.
        if (relatedSprintTeam != null)
            super.writeInt(el, "sprintTeam", relatedSprintTeam.getId());

        // userInfoId and role are copied as plain ints and are not resolved on import.
        super.writeInt(el, "userInfoId", entity.getUserInfoId());
        super.writeInt(el, "role", entity.getRole());
        super.writeInt(el, "sprintTeamMemberId", entity.getSprintTeamMemberId());
        super.writeString(el, "vpId", entity.getVpId());
        super.writeString(el, "baggageId", entity.getBaggageId());
        super.writeLong(el, "modifiedAt", entity.getModifiedAt());
    }

}
