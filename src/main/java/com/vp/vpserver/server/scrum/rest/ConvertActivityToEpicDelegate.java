/*
 * Turns a card into card type 3 with status 0 and attaches it to a release and a parent at a
 * computed list position. postCommit then reports the move through
 * ScClientController.storyMapCardReordered. It passes the requested parent, release and index, not
 * the computed position.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScReleaseCriteria;

import org.orm.PersistentException;

class ConvertActivityToEpicDelegate implements ScUpdateDelegate<ScCard> {
    final Integer releaseId;
    final int parentId;
    final Integer index;
    final ScStoryMapResource storyMapResource;

    ConvertActivityToEpicDelegate(ScStoryMapResource resource, Integer releaseId, int parentId, Integer index){
		super();
		this.storyMapResource = resource;
        this.releaseId = releaseId;
        this.parentId = parentId;
        this.index = index;
	}

	@Override
	public void perform(ScCard object) throws PersistentException {
        // The type is set before calculateCardIndex runs below, which reads object.getCardType(),
        // so the position is computed among cards of the new type.
        object.setCardType((short)3);
        object.setStatus(0);

        ScRelease release = null;
        // A null releaseId leaves release null and so detaches the card from any release;
        // otherwise only a release with that id in the card's own project matches.
        if (releaseId != null) {
            ScReleaseCriteria criteria = new ScReleaseCriteria();
            criteria.releaseId.eq(releaseId);
            criteria.projectId.eq(object.getProjectId());
            release = criteria.uniqueScRelease();
        }
        object.setRelease(release);

        object.setParent(ScStoryMapResource.findCard(parentId));
        object.setListIndex(ScStoryMapResource.calculateCardIndex(object.getProjectId(),
                object.getCardType(),
                parentId,
                index,
                release));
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
