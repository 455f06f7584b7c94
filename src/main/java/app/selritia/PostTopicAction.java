/*
 * Posts a new topic through a SelriTiaDiagramService built from the user session, topic id and
 * refresh hash. The session also supplies the client address, which goes first in the post. The
 * action adds only a null argument between the geometry values and the upload arrays.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.PostTopicResult;
import com.vp.vpserver.client.model.selritia.TopicContentDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaDiagramService;
import app.servercomm.UserSession;

/**
 * Carries all the fields of a new-topic post across to SelriTiaDiagramService. The upload arrays
 * are passed through unchanged.
 */
class PostTopicAction implements RequestAction<SelriTiaRequestResult<PostTopicResult>> {
	final int topicId;
	final SelriTiaClientRefreshHash refreshHash;
	final int rank;
	final String subject;
	/**
	 * Boxed, so a topic may be posted with no issue id.
	 */
	final Integer issueId;
	final String body;
	final String[] tags;
	final String shapeId;
	/**
	 * Position and size are plain ints forwarded as received; no range is enforced here.
	 */
	final int posX;
	final int posY;
	final int width;
	final int height;
	/**
	 * The two-dimensional upload arrays and contents are kept by reference, not copied.
	 */
	final String[][] uploadedFiles;
	final String[][] uploadedPaths;
	final String[][] uploadedTypes;
	final TopicContentDTO[] contents;
	final SelriTiaWebControllerImpl service;
	
	PostTopicAction(SelriTiaWebControllerImpl service,
			int topicId,
			SelriTiaClientRefreshHash refreshHash,
			int rank,
			String subject,
			Integer issueId, 
			String body,
			String[] tags,
			String shapeId,
			int posX,
			int posY,			
			int width,
			int height,
			String[][] uploadedFiles,
			String[][] uploadedPaths,
			String[][] uploadedTypes,
			TopicContentDTO[] contents){
		this.service = service;
		this.topicId = topicId;
		this.refreshHash = refreshHash;
		this.rank = rank;
		this.subject = subject;
		this.issueId = issueId;
		this.body = body;
		this.tags = tags;
		this.shapeId = shapeId;
		this.posX = posX;
		this.posY = posY;			
		this.width = width;
		this.height = height;
		this.uploadedFiles = uploadedFiles;
		this.uploadedPaths = uploadedPaths;
		this.uploadedTypes = uploadedTypes;
		this.contents = contents;
	}

	public SelriTiaRequestResult<PostTopicResult> postTopic(final UserSession session) throws Throwable {
		// The order here differs from the field order: client address first, then rank and subject
		// before issueId and body. The null follows height, ahead of the three upload arrays.
		return new SelriTiaDiagramService(session,topicId, refreshHash).postTopic(session.getClientAddress(),rank,subject, issueId, body, tags, shapeId, posX,posY,width,height,null,uploadedFiles,uploadedPaths,uploadedTypes,contents);
	}

	@Override
	public SelriTiaRequestResult<PostTopicResult> execute(final UserSession session) throws Throwable {
		return this.postTopic(session);
	}
	
}
