/*
 * Repairs links between user-story responsible persons and sprint members, with no schema change.
 * It visits each organization and sets it as the default organization id, then walks every sprint
 * and indexes that sprint's members by user info id. Each responsible person on the sprint's user
 * stories is then pointed at the member of that same sprint with the same user. Only changed links
 * are saved, and the default organization id is reset in a finally block.
 */
package app.db.migrations;

import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import java.util.HashMap;
import java.util.Map;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import v.AppLog;
import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class FixSprintMemberUserStoryPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20160108";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // getScripts and getDataScripts both return null, so all of this patch's work happens in
        // apply.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }
    
    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        for (VPOrganization organization: VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
            try {
                AppLog.log("Patch for organization: " + organization.getId() + " (" + organization.getDomain() + ")...");
                // The criteria queries below run while this organization id is the default; the
                // finally block resets it to null even if they throw.
                InstanceConfig.setDefaultOrganizationId(organization.getId());
                
                for (UxSprint sprint: new UxSprintCriteria().listUxSprint()) {
                    // The map is keyed by user info id. If two members of one sprint share a user
                    // id, the later one in the array replaces the earlier.
                    Map<Integer, UxSprintMember> sprintMembers = new HashMap<Integer, UxSprintMember>();
                    
                    for (UxSprintMember sprintMember: sprint.sprintMembers.toArray()) {
                        sprintMembers.put(sprintMember.getUserInfoId(), sprintMember);
                    }
                    
                    UxUserStoryCriteria userStoryCriteria = new UxUserStoryCriteria();
                    // Only user stories whose sprintId equals this sprint are visited, so the map
                    // lookup is always against the story's own sprint.
                    userStoryCriteria.sprintId.eq(sprint.getId());
                    
                    // point each responsible person at this sprint's member record for the same user
                    for (UxUserStory userStory: userStoryCriteria.listUxUserStory()) {
                        for (UxSprintMemberUserStory responsiblePerson: userStory.responsiblePersons.toArray()) {
                            // A responsible person whose user has no member in this sprint gets
                            // null from the map, and that null is then set and saved.
                            UxSprintMember sprintMember = sprintMembers.get(responsiblePerson.getSprintMember().getUserInfoId());
                            
                            // This is a reference comparison, so the save happens only when the
                            // looked-up member is a different object. Links that already point at
                            // this sprint's member object are not written.
                            if (sprintMember != responsiblePerson.getSprintMember()) {
                                responsiblePerson.setSprintMember(sprintMember);
                                UxSprintMemberUserStoryDAO.save(responsiblePerson);
                            }
                        }
                    }
                }
            }
            finally {
                InstanceConfig.setDefaultOrganizationId(null);
            }
        }
        
        return true;
    }
}
