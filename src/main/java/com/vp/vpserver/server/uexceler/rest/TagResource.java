/*
 * Serves REST endpoints that edit, delete or merge a single tag, identified by the tagId path
 * segment. Each of the four edit endpoints passes applyUpdate a delegate that changes one property
 * and reports whether anything actually changed. applyUpdate locks and loads the tag and answers
 * 304 Not Modified when nothing changed; otherwise it stamps and saves the tag and notifies
 * RefreshController after commit. Delete and merge share deleteOrMergeTag, which unlinks the tag
 * from every user story carrying it and, when merging, links the target tag instead. It then
 * deletes the tag and adjusts refresh state and disk usage, all within one transaction that rolls
 * back on persistence failure.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.hibernate.LockMode;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.file.RefreshController;
import app.profile.Settings;

import util.size.SizeFormatter;

@Path("/tags")
public class TagResource extends UxResource {

    /**
     * Bound from the {tagId} segment of each method's path; the tag is looked up by this id alone,
     * and its project is read from the loaded tag.
     */
    @PathParam("tagId")
    private int tagId;

    @PUT
    @Path("{tagId}/name")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void changeName(final String name) throws PersistentException {
        applyUpdate(new DefaultUpdateDelegate<UxTag>() {
            @Override
            public boolean perform(UxTag tag) {
                if (!name.equals(tag.getName())) {
                    tag.setName(name);
                    return true;
                }
                return false;
            }
        });
    }

    @PUT
    @Path("{tagId}/description")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void changeDescription(final String description) throws PersistentException {
        applyUpdate(new DefaultUpdateDelegate<UxTag>() {
            @Override
            public boolean perform(UxTag tag) {
                if (!description.equals(tag.getDescription())) {
                    tag.setDescription(description);
                    return true;
                }
                return false;
            }
        });
    }

    @PUT
    @Path("{tagId}/color")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Authorized
    public void changeColor(@FormParam("fgColor") final String fgColor, @FormParam("bgColor") final String bgColor) throws PersistentException {
        applyUpdate(new DefaultUpdateDelegate<UxTag>() {
            @Override
            public boolean perform(UxTag tag) {
                if (!fgColor.equals(tag.getFgColor()) || !bgColor.equals(tag.getBgColor())) {
                    tag.setFgColor(fgColor);
                    tag.setBgColor(bgColor);
                    return true;
                }
                return false;
            }
        });
    }

    @PUT
    @Path("{tagId}/active")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void setActive(final boolean active) throws PersistentException {
        applyUpdate(new DefaultUpdateDelegate<UxTag>() {
            @Override
            public boolean perform(UxTag tag) {
                if (active == tag.getInactive()) {
                    tag.setInactive(!active);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs one delegate-driven edit on the tag under a pessimistic write lock, so concurrent edits
     * to the same tag are applied one at a time until commit or rollback.
     */
    private void applyUpdate(UpdateDelegate<UxTag> delegate) throws PersistentException {
        PersistentTransaction t = null;
        UxTag tag;
        // now is taken once so the saved modifiedAt and the time sent to RefreshController are
        // identical.
        long now = System.currentTimeMillis();
        try {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            tag = UxTagDAO.loadByTagId(tagId, LockMode.PESSIMISTIC_WRITE);

            if (tag == null) {
                t.rollback();
                throw new NotFoundException("UxTag #" + tagId);
            }

            // An unchanged tag is rolled back and reported as 304 Not Modified, so no stamp, save
            // or refresh happens. These runtime exceptions bypass the PersistentException catch,
            // hence the explicit rollbacks.
            if (!delegate.perform(tag)) {
                t.rollback();
                throw new WebApplicationException(Response.Status.NOT_MODIFIED);
            }

            tag.setModifiedAt(now);

            if (!UxTagDAO.save(tag)) {
                t.rollback();
                throw new InternalServerErrorException("Save UxTag #" + tagId + " failed.");
            }
            
            projectModified(tag.getTwProjectId());

            t.commit();
        } catch (PersistentException e) {
            if (t != null) {
                t.rollback();
            }
            throw e;
        }
        
        // Reached only after commit. When the settings' timeout count is not above the stats'
        // count, the stats count is set to the tag's modification time.
        Settings settings = getRefreshHash();
        if (settings.getTimeoutCount() <= settings.getStats().getTimeoutCount()) {
            settings.getStats().setTimeoutCount(tag.getModifiedAt());
        }
        
        RefreshController.getInstance().updateAllLong(
                tag.getTwProjectId(), tagId, now);
    }

    @DELETE
    @Path("{tagId}")
    @Authorized
    public void deleteTag() throws PersistentException {
        deleteOrMergeTag(null);
    }

    @POST
    @Path("{tagId}/merge/{toTagId}")
    @Authorized
    public void mergeTag(@PathParam("toTagId") int toTagId) throws PersistentException {
        deleteOrMergeTag(toTagId);
    }

    /**
     * toTagId null means a plain delete; otherwise the tag's user stories are moved to toTagId.
     * The old tag is loaded without a lock and before the transaction, so a missing tag gives 404
     * with nothing to roll back.
     */
    private void deleteOrMergeTag(Integer toTagId) throws PersistentException {
        UxTag oldTag = UxTagDAO.loadByTagId(tagId);
        
        if (oldTag == null) {
            throw new NotFoundException("UxTag #" + tagId + " not found.");
        }
        
        PersistentTransaction t = null;
        try {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            
            // byteCount tracks the net size change: -1024 per removed link, +1024 per added link
            // and -4096 for the tag. Example: merging a tag used by two stories, one of which
            // already has the target, gives -2048 + 1024 - 4096 = -5120.
            long byteCount = 0;
            long now = System.currentTimeMillis();

            UxUserStoryCriteria c = new UxUserStoryCriteria();
            c.createTagsCriteria().tagId.eq(tagId);
            UxUserStory userStories[] = c.listUxUserStory();

            for (UxUserStory userStory : userStories) {
                // The links are copied to an array so the live collection can change during the
                // loop; the copy is taken before removal, so the merge check below still sees the
                // original links.
                UxUserStoryTag[] tags = userStory.tags.toArray();
                
                for (UxUserStoryTag us : tags) {
                    if (us.getTagId() == tagId) {
                        userStory.tags.remove(us);
                        
                        byteCount = byteCount - 1024L;
                        UxUserStoryTagDAO.delete(us);

                        UxLogHelper.removeTag(userStory, getRefreshHash().getLevel(), tagId);
                        // Only the first link with this tag id is removed from each story.
                        break;
                    }
                }
                
                if (toTagId != null) {
                    boolean hasToTag = false;
                    for (UxUserStoryTag us : tags) {
                        if (us.getTagId() == toTagId) {
                            hasToTag = true;
                            break;
                        }
                    }
                    
                    // A story that already has the target tag is not given a second link to it.
                    if (!hasToTag) {
                        UxUserStoryTag us = UxUserStoryTagDAO.createUxUserStoryTag();
                        us.setTagId(toTagId);
                        userStory.tags.add(us);
                        
                        UxLogHelper.addTag(userStory, getRefreshHash().getLevel(), toTagId);
                        
                        byteCount = byteCount + 1024L;
                    }
                }
                
                // Every story found is stamped and saved, so its modification time feeds the
                // refresh calls below.
                userStory.setModifiedAt(now);
                UxUserStoryDAO.save(userStory);
            }

            if (!UxTagDAO.delete(oldTag)) {
                t.rollback();
                throw new InternalServerErrorException("Delete UxTag failed.");
            }
            
            byteCount = byteCount - 4096L;
            
            UxLogHelper.tagDeleted(oldTag.getTwProjectId(), tagId, oldTag.getName());
            Settings settings = getRefreshHash();
            if (settings.getByteCount() <= settings.getStats().getByteCount()) {
                settings.getStats().setByteCount(now);
            }
            
            // Each affected story is announced with its use case id, or null when it has none, and
            // its sprint, if any, is flagged as well.
            for (UxUserStory userStory : userStories) {
                RefreshController.getInstance().applyLargeUpdate(userStory.getTwProjectId(), userStory.getUserStoryId(),
                        userStory.getUseCase() == null ? null : Integer.valueOf(userStory.getUseCase().getUseCaseId()),
                        userStory.getModifiedAt(), settings.getName(), true, false);
                
                if (userStory.getSprint() != null) {
                    RefreshController.getInstance().applyFlaggedUpdate(userStory.getTwProjectId(), userStory.getSprint().getSprintId(), false, true, 0L, _clientId);
                }
            }
            
            // The removed tag id is announced once, under the first story's project id, and only
            // when at least one story was affected.
            if (userStories.length > 0) {
                RefreshController.getInstance().applyIdsUpdate(userStories[0].getTwProjectId(), new int[] {tagId}, _clientId);
            }
            
            projectModified(oldTag.getTwProjectId());

            // byteCount is converted to quota units and negated before being accumulated for the
            // tag's project.
            if (InstanceConfig.isCloudOrEmbedded()) {
                long deltaUnits = SizeFormatter.toQuotaUnits(byteCount);
                deltaUnits = -deltaUnits;
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), oldTag.getTwProjectId(), deltaUnits, true);
            }

            t.commit();
        } catch (PersistentException e) {
            if (t != null) {
                t.rollback();
            }
            throw e;
        }
        
        // Runs only after a successful commit, passing the tag's project, the removed tag id and
        // this request's _clientId to RefreshController.
        RefreshController.getInstance().excludeHandlerIds(oldTag.getTwProjectId(), tagId, _clientId);
    }

}
