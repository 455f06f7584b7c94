/*
 * Moves a user story to another branch, comparing the old and new ids so that null counts as a
 * branch of its own. When the story has a model, each referenced diagram matching the project, the
 * old branch and the model is moved as well. Its thumbnail file is deleted, the freed bytes are
 * credited against storage usage, and the reference is marked outdated and saved. postCommit wakes
 * the project worker only if some diagram was moved, and followers are not notified of branch
 * changes.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxReferencedDiagram;
import com.vp.vpserver.server.model.UxReferencedDiagramCriteria;
import com.vp.vpserver.server.model.UxReferencedDiagramDAO;
import com.vp.vpserver.server.model.UxUserStory;

import java.io.File;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.file.ModelSyncService;
import app.file.ProjectWorker;
import story.notify.StoryChangeLog;

import util.size.SizeFormatter;

class StoryBranchUpdater extends UserStoryUpdateDelegate {
    final String newBranchId;
    final UserStoryResource resource;
    private boolean diagramsUpdated = false;

    StoryBranchUpdater(UserStoryResource resource, String newBranchId) {
        super();
        this.resource = resource;
        this.newBranchId = newBranchId;
    }

    @Override
    public boolean perform(UxUserStory userStory) throws PersistentException {
        String oldBranchId = userStory.getTwBranchId();
        // Null-safe inequality: null against null, or equal strings, means no change, and perform
        // returns false.
        if ((this.newBranchId == null && oldBranchId != null) || (this.newBranchId != null && !this.newBranchId.equals(oldBranchId))) {
            userStory.setTwBranchId(this.newBranchId);
            if (userStory.getModelId() != null) {
                UxReferencedDiagramCriteria criteria = new UxReferencedDiagramCriteria();
                criteria.twProjectId.eq(userStory.getTwProjectId());
                // A story with no old branch needs an isNull test so that references without a
                // branch are found.
                if (oldBranchId == null) {
                    criteria.twBranchId.isNull();
                } else {
                    criteria.twBranchId.eq(oldBranchId);
                }
                criteria.modelVpId.eq(userStory.getModelId());
                UxReferencedDiagram[] diagrams = criteria.listUxReferencedDiagram();
                if (diagrams.length > 0) {
                    long deltaSize = 0;
                    TWProject project = TWProjectDAO.loadByTwId(userStory.getTwProjectId());
                    for (UxReferencedDiagram diagramRef : diagrams) {
                        // The thumbnail path is built from the reference's current branch, which
                        // is still the old one, so it has to be resolved before setTwBranchId
                        // changes it.
                        File imageFile = ModelSyncService.getThumbnailFile(project.getProjectDir(), diagramRef.getTwBranchId(), diagramRef.getDiagramVpId(), diagramRef.getStateId());
                        if (imageFile.exists()) {
                            // Example: thumbnails of 2000 and 3000 bytes give deltaSize -5000,
                            // which SizeFormatter.toStorageSize converts and which is recorded as
                            // a reduction.
                            deltaSize -= imageFile.length();
                            imageFile.delete();
                        }
                        diagramRef.setTwBranchId(this.newBranchId);
                        diagramRef.setOutdated(true);
                        UxReferencedDiagramDAO.save(diagramRef);
                    }
                    if (deltaSize != 0 && InstanceConfig.isCloudOrEmbedded()) {
                        long usage = SizeFormatter.toStorageSize(deltaSize);
                        InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), userStory.getTwProjectId(), usage, true);
                    }
                    this.diagramsUpdated = true;
                }
            }
            // True whenever the branch changed, even when no diagram reference was found.
            return true;
        }
        return false;
    }

    @Override
    public void postCommit(UxUserStory userStory) throws PersistentException {
        super.postCommit(userStory);
        if (this.diagramsUpdated) {
            ProjectWorker.getInstance().wake();
        }
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
    }
}
