/*
 * Loads the discussion topics of one diagram in one project, with their contents as replies. For
 * each topic a second query fetches its content rows. An author is given as a user-info id when a
 * user account is linked and as a plain name otherwise. Several non-reply contents are merged into
 * the first one. A PersistentException is logged, and the topics built so far are still returned.
 */
package app.handler2;

import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.VPUser;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;
import shared.dto.TopicDto;
import shared.dto.TopicReplyDto;

/**
 * Retrieves a list of topics that was linked with the specified diagram.
 */
public class TopicListLoader extends JsonRequestHandler<String[], TopicDto[]> {

	public TopicListLoader() {
		super(String[].class);
	}

	/**
	 * Handles the request.
	 * 
	 * @param sessionId the user session
	 * @param projectKey the project vp id with diagram
	 * @return a list of topic linked with the diagram.
	 */
	@Override
	protected TopicDto[] handle(UserSession sessionId, String[] projectKey) {
		// Index 0 is the project id and index 1 the diagram id; an array with fewer than two
		// entries throws here, outside the try.
		String key = projectKey[0];
		String _key = projectKey[1];
		
		List items = new ArrayList();
		
		try {
			TWPublisherTopicCriteria criteria = new TWPublisherTopicCriteria();
			criteria.projectId.eq(key);
			criteria.diagramId.eq(_key);
			
			TWPublisherTopic[] topics = criteria.listTWPublisherTopic();
			
			for (TWPublisherTopic t : topics) {
				TopicDto dt = new TopicDto();
				
				VPUser vp = t.getAuthor();
				if(vp != null) {
					dt.setAuthorId(vp.getInfo().getUserInfoId());
				} else {
					dt.setAuthorName(t.getAuthorName());
				}
				
				dt.setCompositeId(t.getCompositeId());
				dt.setWireframeStateId(t.getWireframeStateId());
				
				dt.setCreateDate(t.getCreateDate().getTime());
				dt.setModelId(t.getModelId());
				dt.setStatus(t.getStatus());
				dt.setTitle(t.getTitle());
				
				items.add(dt);
				
				TWPublisherTopicContentCriteria CC = new TWPublisherTopicContentCriteria();
				CC.replyToTopicId.eq(t.getId());
				CC.isReply.order(true);
				CC.markIndex.order(true);
				CC.topicContentId.order(true);
				
				TWPublisherTopicContent[] cont = CC.listTWPublisherTopicContent();
				List lst = new ArrayList();
				
				int count = 0;
				for (TWPublisherTopicContent c : cont) {
					if(!c.getIsReply()) {
						count ++;
					}
					
					TopicReplyDto dr = new TopicReplyDto();
					
					VPUser vp2 = c.getAuthor();
					if(vp2 != null) {
						dr.setAuthorId(vp2.getInfo().getUserInfoId());
					} else {
						dr.setAuthorName(c.getAuthorName());
					}
					
					dr.setContent(c.getContent());
					dr.setPostDate(c.getPostDate().getTime());
					
					lst.add(dr);
				}
				
				// The merge reads the first count entries, so it relies on the query order putting
				// non-reply contents first. With three of them, the first entry's content becomes
				// "1: a\n2: b\n3: c\n", entries 1 and 2 are removed, and the replies follow it.
				if(count > 1) {
					TopicReplyDto r = (TopicReplyDto) lst.get(0);
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < count; i++) {
						sb.append((i + 1) + ": " + ((TopicReplyDto) lst.get(i)).getContent() + "\n");
					}
					r.setContent(sb.toString());
					
					for (int i = 1; i < count; i++) {
						// Each removal at index 1 shifts the next merged entry into that slot, so
						// count - 1 removals clear all of them.
						lst.remove(1);
					}
				}
				
				TopicReplyDto[] results = (TopicReplyDto[]) lst.toArray(new TopicReplyDto[lst.size()]);
				dt.setReplies(results);
			}
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
		}
		return (TopicDto[]) items.toArray(new TopicDto[items.size()]);
	}

}
