/*
 * Moves a story-map card to a new release, parent and list position, and adjusts its status for
 * two type and status combinations. postCommit reports the move through
 * ScClientController.storyMapCardReordered. The broadcast carries the values the request gave, so
 * a null parentId or releaseId is sent as null.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScReleaseCriteria;

import org.orm.PersistentException;

class ReorderCardDelegate implements ScUpdateDelegate<ScCard> {
    final Integer releaseId;
    final Integer parentId;
    final Integer index;
    final ScStoryMapResource storyMapResource;

    ReorderCardDelegate(ScStoryMapResource resource, Integer releaseId, Integer parentId, Integer index){
		super();
		this.storyMapResource = resource;
        this.releaseId = releaseId;
        this.parentId = parentId;
        this.index = index;
	}

	@Override
	public void perform(ScCard object) throws PersistentException {

        // A null releaseId detaches the card from its release; otherwise only a release with that
        // id in the card's own project matches.
        ScRelease release = null;
        if (releaseId != null) {
            ScReleaseCriteria criteria = new ScReleaseCriteria();
            criteria.releaseId.eq(releaseId);
            criteria.projectId.eq(object.getProjectId());
            release = criteria.uniqueScRelease();
        }
        object.setRelease(release);

        if (parentId != null) { // only set the parent if different from current
            if (object.getParent() == null
                    || object.getParent().getCardId() != parentId) {
                object.setParent(ScStoryMapResource.findCard(parentId));
            }
        } else {
            object.setParent(null);
        }

        // The position is computed against the parent the card actually has after the update, read
        // back from the object, not against the raw parentId.
        Integer newParentId = object.getParent() == null ? null : object.getParent().getCardId();
        object.setListIndex(ScStoryMapResource.calculateCardIndex(object.getProjectId(),
                object.getCardType(),
                newParentId,
                index,
                release));

        // Only two cases change status: type 1 with status 0 becomes status 1, and type 3 with
        // status 3 becomes status 0. Every other combination is kept.
        if (object.getCardType() == 1 && object.getStatus() == 0) {
            object.setStatus(1);
        } else if (object.getCardType() == 3 && object.getStatus() == 3) {
            object.setStatus(0);
        }
	}

    @Override
    public void postCommit(ScCard object) {
        ScClientController.instance().storyMapCardReordered(object.getProjectId(),
                object.getCardId(),
                object.getCardType(),
                parentId,
                releaseId,
                index,
                storyMapResource._clientId);
    }
}
