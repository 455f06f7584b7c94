/*
 * Recreates ScSprintTeamMember rows from XML, saving one entity per element and caching each under
 * its exported Id. The sprint team link is resolved through the ScSprintTeam entry in the same
 * cache, so team records must be imported and cached before this runs. userInfoId, role and the
 * remaining columns are copied as plain values.
 */
package app.transfer;

import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamMember;
import com.vp.vpserver.server.model.ScSprintTeamMemberDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class ScSprintTeamMemberImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {

        Iterator iter = root.getChildren("ScSprintTeamMember");

        while(iter.hasNext()) {
            XmlElement el = (XmlElement)iter.next();

            // Create the object
            ScSprintTeamMember entity = ScSprintTeamMemberDAO.createScSprintTeamMember();

            int importedId = super.readInt("Id", el);
            // The member is cached before its fields are filled in, keyed by the Id found in the
            // file.
            cache.putObject("ScSprintTeamMember", entity, importedId);

            Integer relatedSprintTeam = super.readInt("sprintTeam", el);
            // The team is set only when the record names one, and the looked-up value is passed to
            // setSprintTeam as the cache returns it.
            if (relatedSprintTeam != null)
                entity.setSprintTeam((ScSprintTeam) cache.getObject("ScSprintTeam", relatedSprintTeam));
            entity.setUserInfoId(super.readInt("userInfoId", el));
            entity.setRole(super.readInt("role", el));
            entity.setSprintTeamMemberId(super.readInt("sprintTeamMemberId", el));
            entity.setVpId(super.readString("vpId", el));
            entity.setBaggageId(super.readString("baggageId", el));
            entity.setModifiedAt(super.readLong("modifiedAt", el));

            // Persist the object
            ScSprintTeamMemberDAO.save(entity);
        }
    }

}
