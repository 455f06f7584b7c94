/*
 * REST endpoints for one use case, addressed by the id in the path: reading its detail, renaming
 * it, changing its description, deleting it and listing its user stories. Further endpoints set
 * flags in the client's settings that show or hide these views. Reads and edits go to a
 * UxUseCaseService built on each call for the project named by the settings' track.
 * listUserStoryInternal runs the story query itself and records the newest modification time in
 * the settings and their stats.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.shared.uexceler.UxUseCaseDetailDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryDTO;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;

import app.file.UxUseCaseService;
import app.profile.Settings;
import app.profile.Slot;

@Path("/usecases/{useCaseId}")
public class UseCaseResource extends UxResource {

    @PathParam("useCaseId")
    private int useCaseId;

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public UxUseCaseDetailDTO getUseCase() throws PersistentException {
        Settings settings = getRefreshHash();
        // The track name serves as the project id, the same value listUserStoryInternal filters
        // on; whether kind equals 2 is passed to the service as a flag.
        return new UxUseCaseService(settings.getTrack().getName()).getDetailById(
                useCaseId, settings, settings.getKind() == 2);
    }

    @POST
    @Path("/hide")
    @Authorized
    public void hideUseCase() {
        Settings settings = getRefreshHash();
        // Only clears the slot and the hidden flag on the settings; nothing is persisted.
        settings.setSlot((Slot) null);
        settings.setHidden(false);
    }

    @PUT
    @Path("/name")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateName(String name) throws PersistentException {
        // The length is checked against 255 before the service runs; the description is passed as
        // null because only the name is sent.
        checkTextLength(name, 255);
        
        new UxUseCaseService(getRefreshHash().getTrack().getName()).updateUseCase(useCaseId, name, null, this);
    }

    @PUT
    @Path("/description")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateDescription(String description) throws PersistentException {
        new UxUseCaseService(getRefreshHash().getTrack().getName()).updateUseCase(useCaseId, null, description, this);
    }
    
    @DELETE
    @Authorized
    public void deleteUseCase() throws PersistentException {
        new UxUseCaseService(getRefreshHash().getTrack().getName()).deleteUseCase(useCaseId, this);
    }

    @POST
    @Path("/hide-userstories")
    @Authorized
    public void hideUserStories() {
        // With no slot there is nothing to deactivate.
        Slot slot = getRefreshHash().getSlot();
        if (slot != null) {
            slot.setActive(false);
        }
    }

    @GET
    @Path("/userstories")
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public UxUserStoryDTO[] listUserStories(@QueryParam("sprintFilter") short sprintFilter) throws PersistentException {
        // A request without sprintFilter gets 0, the JAX-RS default for a primitive, so only
        // stories without a sprint are listed, with no modifiedSince limit.
        return listUserStoryInternal(getRefreshHash(), useCaseId, sprintFilter, null);
    }

    public static UxUserStoryDTO[] listUserStoryInternal(Settings settings, int useCaseId, short sprintFilter, Long modifiedSince) throws PersistentException {
        UxUserStoryCriteria c = new UxUserStoryCriteria();
        // Both the story and its use case must be undeleted, and the story must belong to the
        // settings' track project.
        c.deleted.eq(false);
        c.twProjectId.eq(settings.getTrack().getName());
        UxUseCaseCriteria u = c.createUseCaseCriteria();
        u.deleted.eq(false);
        
        switch (sprintFilter) {
            case 0:
                // only stories without a sprint
                c.sprintId.isNull();
                break;
            case 1:
                // stories without a sprint or whose sprint status is not 2
                c.createAlias("sprint", "sprint", JoinType.LEFT_OUTER_JOIN);
                c.add(Restrictions.or(
                        Restrictions.isNull("sprint"),
                        Restrictions.ne("sprint.status", Short.valueOf((short) 2))));
                break;
            // Any other value applies no sprint filter.
            default:
                break;
        }
        
        u.useCaseId.eq(useCaseId);
        c.useCaseListIndex.order(true);
        
        if (modifiedSince != null) {
            // Only stories modified strictly after modifiedSince match, so a story stamped exactly
            // at that time is left out.
            c.modifiedAt.gt(modifiedSince);
        }
        UxUserStory list[] = c.listUxUserStory();

        UxUserStoryDTO dto[] = new UxUserStoryDTO[list.length];
        // Ends as the newest modifiedAt among the returned stories, or 0 if there are none; stamps
        // 10, 40 and 25 give 40.
        long maxModifiedAt = 0;
        for (int i = 0; i < dto.length; i++) {
            UxUserStory userStory = list[i];
            dto[i] = UserStoryResource.toDTO(userStory);
            maxModifiedAt = Math.max(maxModifiedAt, userStory.getModifiedAt());
        }
        
        Slot slot = settings.getSlot();
        // The filter and timestamp are recorded only when a slot exists; the slot is made active
        // again, undoing hideUserStories.
        if (slot != null) {
            slot.setActive(true);
            slot.setCount(sprintFilter);
            settings.setUseCaseUserStoryTimestamp(maxModifiedAt);
            settings.getStats().setUseCaseUserStoryTimestamp(maxModifiedAt);
            settings.setSelected(false);
        }
        
        return dto;
    }

}
