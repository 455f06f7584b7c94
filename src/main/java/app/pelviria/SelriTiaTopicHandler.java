/*
 * Serves one discussion topic to a client session. It loads the topic's summary, content and
 * replies as HTML-escaped DTOs, posts new replies and changes who follows the topic. Each handler
 * holds the topic id and a client refresh hash, and looks up the matching server refresh hash on
 * demand. Both hashes store the post time of the newest reply the client has seen, so
 * getTopicDetail and fetchNewReplies advance it and then mark the user's unread updates as read.
 * postReply and updateFollower do their main writes in a transaction that is rolled back on any
 * exception, which is then rethrown as DecisionTableException.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.AttachmentDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.PostReplyResult;
import com.vp.vpserver.client.model.selritia.TopicContentDTO;
import com.vp.vpserver.client.model.selritia.TopicDetailDTO;
import com.vp.vpserver.client.model.selritia.TopicReplyDTO;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.client.model.task.Constants;
import com.vp.vpserver.server.model.PmAttachment;
import com.vp.vpserver.server.model.PmFollower;
import com.vp.vpserver.server.model.PmFollowerDAO;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicContentDAO;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicDAO;
import com.vp.vpserver.server.model.TWPublisherTopicSelection;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaTopic;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.HtmlEscaper;
import app.org.InstanceConfig;
import app.cyvivel.SelriTia;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.publish.refresh.RepliesRefreshPool;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;

public class SelriTiaTopicHandler {
	private int topicId;
	/**
	 * Returned in every result; its replies hash is the lower bound fetchNewReplies uses.
	 */
	private SelriTiaClientRefreshHash clientRefreshHash;
	/**
	 * Stays null until first needed unless the three-argument constructor supplies it.
	 */
	private SelriTiaServerRefreshHash serverRefreshHash;
	public SelriTiaTopicHandler(int topiId, SelriTiaClientRefreshHash refreshHash) {
		topicId = topiId;
		clientRefreshHash = refreshHash;
	}
	public SelriTiaTopicHandler(int topiId, SelriTiaClientRefreshHash refreshHash, SelriTiaServerRefreshHash refreshHash2) {
		topicId = topiId;
		clientRefreshHash = refreshHash;
		serverRefreshHash = refreshHash2;
	}
	/**
	 * Looks the hash up by client id on the first call and reuses it afterwards; nothing is looked
	 * up when the constructor supplied one.
	 */
	private SelriTiaServerRefreshHash getServerRefreshHash() {
		if(serverRefreshHash == null)
			serverRefreshHash = SelriTiaRefreshController.getInstance().findHash(clientRefreshHash.getClientId());
		return serverRefreshHash;
	}
	/**
	 * Every per-user query here takes its user from this server-side value, so a usable server
	 * hash is a precondition.
	 */
	public int getUserInfoId5() {
		return getServerRefreshHash().getUserInfoId();
	}
	/**
	 * With since null, reads every content row of the topic and builds the full summary from the
	 * first row. With since set, it reads only rows posted after that many epoch milliseconds,
	 * skips non-reply rows and loads the topic separately. Example: since 1000 returns only
	 * replies posted after 1000 ms. If there are none, the replies hash comes from
	 * RepliesRefreshPool.
	 */
	public SelriTiaRequestResult<TopicDetailDTO> getTopicDetail(Long since) throws DecisionTableException {
		ShowingSelriTiaTopic showingTopic = new ShowingSelriTiaTopic();
		showingTopic.setTopicId(topicId);
		long fetchTime = 0;
		TWPublisherTopic topic = null;
		TopicDetailDTO topicDetailDTO = new TopicDetailDTO();
		try {
			TWPublisherTopicContentCriteria criteria = new TWPublisherTopicContentCriteria();
			TWPublisherTopicCriteria replyToTopic = criteria.createReplyToTopicCriteria();
			replyToTopic.topicId.eq(topicId);
			// Sorted by mark index, then post date. Replies sharing a mark index end up in post
			// order, and the last reply collected sets the fetch time below.
			criteria.markIndex.order(true);
			if(since != null) {
				criteria.postDate.gt(new Date(since.longValue()));
			}
			criteria.postDate.order(true);
			TWPublisherTopicContent[] details = criteria.listTWPublisherTopicContent();
			
			if(since == null) {
				// An empty result throws ArrayIndexOutOfBoundsException here, and the catch below
				// turns it into DecisionTableException. The first row in sort order supplies the
				// visible rectangle.
				TWPublisherTopicContent detail = details[0];
				topic = detail.getReplyToTopic();
				TopicSummaryDTO summary = new TopicSummaryDTO();
				summary.setId(topic.getTopicId());
				summary.setSubject(HtmlEscaper.escape(topic.getTitle()));
				summary.setCompositeId(topic.getCompositeId());
				// A registered author is sent as a user info id; otherwise only the stored author
				// name is sent.
				if(topic.getAuthor() != null) {
					summary.setPostBy(topic.getAuthor().getInfo().getUserInfoId());
				}
				else {
					summary.setPostByName(topic.getAuthorName());
				}
				summary.setPostAt(topic.getCreateDate().getTime());
				summary.setActionType(topic.getActionType());
				summary.setStatus(topic.getStatus());
				TWPublisherTopicSelection s[] = topic.selections.toArray();
				// Selected model ids are set only when at least one selection exists.
				if(s.length > 0) {
					String modelIds[] = new String[s.length];
					for(int i=0;i<modelIds.length;i++) {
						modelIds[i] = s[i].getModelId();
					}
					summary.setSelectedModelIds(modelIds);
				}
				topicDetailDTO.setSummary(summary);
				topicDetailDTO.setX(detail.getVisibleX());
				topicDetailDTO.setY(detail.getVisibleY());
				topicDetailDTO.setWidth(detail.getVisibleWidth());
				topicDetailDTO.setHeight(detail.getVisibleHeight());
				topicDetailDTO.setProjectRevision(topic.getProjectRevision());
				topicDetailDTO.setModelId(topic.getModelId());
			}
			else {
				// In incremental mode the filtered rows may be empty, so the topic is loaded on
				// its own query.
				TWPublisherTopicCriteria tcrit = new TWPublisherTopicCriteria();
				tcrit.topicId.eq(topicId);
				topic = tcrit.uniqueTWPublisherTopic();
			}
			
			TWPublisherTopic diagramTopic = topic;
			// Follower user ids are sent in both modes.
			PmFollower[] followers = diagramTopic.followers.toArray();
			if(followers != null) {
				int ids[] = new int[followers.length];
				for(int i=0;i<ids.length;i++) {
					ids[i] = followers[i].getUserId();
				}
				topicDetailDTO.setFollowers(ids);
			}

			List<TopicContentDTO> contents = new ArrayList<TopicContentDTO>();
			List<TopicReplyDTO> replies = new ArrayList<TopicReplyDTO>();

			// Replies are collected in both modes; non-reply content rows only on a full load.
			for(TWPublisherTopicContent detail: details) {
				if(detail.getIsReply()) {
					replies.add(toReplyDTO(detail));
				}
				else if(since == null) {
					contents.add(toTopicContentDTO(detail));
				}
			}
			// The newest collected reply's post time becomes the replies hash. An incremental load
			// with no replies uses the pool's last reply time. A full load with no replies keeps
			// 0.
			if(!replies.isEmpty()) {
				fetchTime = replies.get(replies.size() - 1).getPostAt();
			}
			else if(since != null) {
				fetchTime = RepliesRefreshPool.getLastReplyTime(showingTopic, null);
			}
			// Contents stay unset when empty, but replies are always sent, possibly as an empty
			// array.
			if(!contents.isEmpty()) {
				topicDetailDTO.setContents( contents.toArray(new TopicContentDTO[contents.size()]) );
			}
			topicDetailDTO.setReplies( replies.toArray(new TopicReplyDTO[replies.size()]) );
		}
		catch (Exception e) {
			ErrorLogger.logError(e);
			throw new DecisionTableException(e.getMessage());
		}
		// Runs outside the main try, so a failure while marking is logged and the request still
		// succeeds.
		try {
			markUpdatesRead();
		} catch (PersistentException pe) {
			ErrorLogger.logException(pe);
		}
		
		SelriTiaServerRefreshHash serverRefreshHash = getServerRefreshHash();
		// Sets a selected model for the diagram being shown only when none is set yet and the
		// topic names one.
		if(serverRefreshHash.getShowingDiagram() != null
					&& serverRefreshHash.getShowingDiagram().getSelectedModelId() == null
					&& topic != null && topic.getModelId() != null) {
			serverRefreshHash.getShowingDiagram().setSelectedModelId(topic.getModelId());
		}
		// Records this topic as the one shown by the session. The new replies hash is copied to
		// the client hash, so the next fetchNewReplies starts after it.
		serverRefreshHash.setShowingTopic(showingTopic);
		serverRefreshHash.setRepliesHash(fetchTime);
		clientRefreshHash.setRepliesHash(serverRefreshHash.getRepliesHash()); 
		
		return new SelriTiaRequestResult<TopicDetailDTO>(clientRefreshHash, topicDetailDTO);
		
	}
	public static TopicContentDTO toTopicContentDTO(TWPublisherTopicContent detail) {
		TopicContentDTO contentDTO = new TopicContentDTO();
		contentDTO.setContentId(detail.getTopicContentId());
		contentDTO.setContent(detail.getContent() == null ? null : HtmlEscaper.escape(detail.getContent()));
		// A null mark index becomes -1 and null mark coordinates become 0.
		contentDTO.setMarkIndex(detail.getMarkIndex() == null ? -1 : detail.getMarkIndex().intValue());
		contentDTO.setMarkX(detail.getMarkX() == null ? 0 : detail.getMarkX().intValue());
		contentDTO.setMarkY(detail.getMarkY() == null ? 0 : detail.getMarkY().intValue());
		VPUser author = detail.getAuthor();
		if(author != null) {
			contentDTO.setPostBy(author.getInfo().getUserInfoId());
		}
		else {
			contentDTO.setPostByName(detail.getAuthorName());
		}
		contentDTO.setPostAt(detail.getPostDate().getTime());
		// Stays null rather than an empty array when there are no attachments.
		AttachmentDTO attachmentDTOs[] = null;
		PmAttachment attachments[] = detail.attachments.toArray();
		if(attachments != null && attachments.length > 0) {
			attachmentDTOs = new AttachmentDTO[attachments.length];
			for(int i=0;i<attachmentDTOs.length;i++) {
				attachmentDTOs[i] = toAttachmentDTO(attachments[i]);
			}
		}
		contentDTO.setAttachments(attachmentDTOs);
		return contentDTO;
	}
	public static AttachmentDTO toAttachmentDTO(PmAttachment attachment) {
		AttachmentDTO attachmentDTO = new AttachmentDTO();
		attachmentDTO.setId(attachment.getId());
		attachmentDTO.setName(attachment.getName());
		attachmentDTO.setSize(attachment.getSize());
		attachmentDTO.setType( Constants.util.toAttachmentType(attachment.getMimeType()) );
		attachmentDTO.setCreatedAt(attachment.getCreatedAt());
		return attachmentDTO;
	}
	/**
	 * Sets every unread update of types 1, 2 and 5 for this user on this topic's contents to read,
	 * saving each row. Then it notifies the refresh controller for the user with false as the
	 * second argument.
	 */
	private void markUpdatesRead() throws PersistentException {
		TWPublisherUpdateCriteria criteria = new TWPublisherUpdateCriteria();
		criteria.isRead.eq(false);
		criteria.createUserCriteria().createInfoCriteria().userInfoId.eq(getUserInfoId5());
		criteria.createTopicContentCriteria().createReplyToTopicCriteria().topicId.eq(topicId);
		criteria.add(Restrictions.disjunction()    // compound OR
				.add(Restrictions.eq("type", 2) )
				.add(Restrictions.eq("type", 1))
				.add(Restrictions.eq("type", 5)));

		TWPublisherUpdate updates[] = criteria.listTWPublisherUpdate();
		for (TWPublisherUpdate update : updates) {
			update.setIsRead(true);
			TWPublisherUpdateDAO.save(update);
		}
		SelriTiaRefreshController.getInstance().notifyDiagramChanged(getUserInfoId5(), false);
	}
	/**
	 * Posts a reply as the session user. Returns the new content id, its post date and all replies
	 * newer than the client's replies hash. Sharing with notifyUserIds happens before the
	 * transaction begins, so if it throws, trans is still null and nothing is rolled back here.
	 */
	public SelriTiaRequestResult<PostReplyResult> postReply(String reply, Short status, String modelIds[], String shapeIds[], String tagIds[], Integer visibleX, Integer visibleY, Integer visibleWidth, Integer visibleHeight, int connectorFlags, int notifyUserIds[], String source) throws DecisionTableException {
		PersistentTransaction trans = null;
		PostReplyResult postReplyResult = null;
		try {
			VPUser author = SelriTiaDiagramService.loadUserByInfoId(getUserInfoId5());
			
			
			if(notifyUserIds != null && notifyUserIds.length > 0) {
				// Resolves the topic's project, diagram and wireframe state ids. It then finds the
				// published diagram with that vp id and state whose project or branch has that
				// project id. Only a numeric result leads to sharing.
				TWPublisherTopicCriteria tc = new TWPublisherTopicCriteria();
				tc.topicId.eq(topicId);
				tc.setProjection(Projections.projectionList()
						.add(Projections.property("projectId"))
						.add(Projections.property("diagramId"))
						.add(Projections.property("wireframeStateId"))
				);
				Object[] res = (Object[]) tc.uniqueResult();
				if(res != null) {
					String projectTwId = (String) res[0];
					String diagramId = (String) res[1];
					String diagramStateId = (String) res[2];
					if(projectTwId != null && diagramId != null) {
						TWPublishDiagramCriteria pc = new TWPublishDiagramCriteria();
						pc.vpId.eq(diagramId);
						if(diagramStateId != null) {
							pc.vpWireframeStateId.eq(diagramStateId);
						}
						else {
							// A topic without a wireframe state matches only published diagrams
							// that have none.
							pc.vpWireframeStateId.isNull();
						}
						pc.createAlias("project", "p", JoinType.LEFT_OUTER_JOIN);
						pc.createAlias("branch", "b", JoinType.LEFT_OUTER_JOIN);
						pc.add(Restrictions.or(
								Restrictions.eq("p.TwId", projectTwId),
								Restrictions.eq("b.TwId", projectTwId)
						));
						pc.setProjection(Projections.property("diagramId"));
						Object diagId = pc.uniqueResult();
						if(diagId instanceof Number) {
							SelriTiaDiagramService d = new SelriTiaDiagramService(null, ((Number) diagId).intValue(), clientRefreshHash);
							d.shareWithViewers(author, notifyUserIds);
						}
					}
				}
			}
			
			trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			int notifyUserInfoId[] = null;
			String clientType = getServerRefreshHash().getClientType();
			// For android and web clients, one update row of this user on the topic is read and
			// its updater's info id is taken. If that id differs from the poster, it becomes the
			// notify list.
			if("android".equals(clientType) || "web".equals(clientType)) {
				TWPublisherUpdateCriteria c = new TWPublisherUpdateCriteria();
				c.createTopicContentCriteria().createReplyToTopicCriteria().topicId.eq(topicId);
				c.createUserCriteria().createInfoCriteria().userInfoId.eq(getServerRefreshHash().getUserInfoId());
				c.createAlias("updateBy", "updateby");
				c.createAlias("updateby.info", "updatebyinfo");
				c.setProjection(Projections.property("updatebyinfo.userInfoId"));
				// Only one row is read when the user has several update rows on this topic.
				c.setMaxResults(1);
				Object updateidobj = c.uniqueResult();
				if(updateidobj instanceof Number) {
					int updateInfoId = ((Number) updateidobj).intValue();
					if(updateInfoId != getServerRefreshHash().getUserInfoId()) {
						notifyUserInfoId = new int[]{updateInfoId};
					}
				}
			}
			
			// When such a user was found, it replaces the caller's notify list entirely; otherwise
			// the given list is kept.
			if(notifyUserInfoId != null) {
				notifyUserIds = notifyUserInfoId;
			}
			
			TWPublisherTopicContent content = SelriTia.getInstance().replyToTopicWithStatus(
					author, topicId, reply, status, modelIds, shapeIds, tagIds, connectorFlags, notifyUserIds, true, source);
			// The visible rectangle is set after the reply is created and saved by a separate
			// call.
			content.setVisibleX(visibleX);
			content.setVisibleY(visibleY);
			content.setVisibleWidth(visibleWidth);
			content.setVisibleHeight(visibleHeight);
			TWPublisherTopicContentDAO.save(content);
			// increment postCount
			try {
				// Repeats the lookup from the sharing step. A persistence failure here is only
				// logged, so the reply still commits without the count change.
				TWPublisherTopicCriteria tc = new TWPublisherTopicCriteria();
				tc.topicId.eq(topicId);
				tc.setProjection(Projections.projectionList()
						.add(Projections.property("projectId"))
						.add(Projections.property("diagramId"))
						.add(Projections.property("wireframeStateId"))
				);
				Object[] res = (Object[]) tc.uniqueResult();
				if(res != null) {
					String projectTwId = (String) res[0];
					String diagramId = (String) res[1];
					String wireframeStateId = (String) res[2];
					if(projectTwId != null && diagramId != null) {
						TWPublishDiagramCriteria pc = new TWPublishDiagramCriteria();
						pc.vpId.eq(diagramId);
						if(wireframeStateId != null) {
							pc.vpWireframeStateId.eq(wireframeStateId);
						}
						else {
							pc.vpWireframeStateId.isNull();
						}
						pc.createAlias("project", "p", JoinType.LEFT_OUTER_JOIN);
						pc.createAlias("branch", "b", JoinType.LEFT_OUTER_JOIN);
						pc.add(Restrictions.or(
								Restrictions.eq("p.TwId", projectTwId),
								Restrictions.eq("b.TwId", projectTwId)
						));
						pc.setProjection(Projections.property("diagramId"));
						Object diagId = pc.uniqueResult();
						if(diagId instanceof Number) {
							SelriTiaDiagramService d = new SelriTiaDiagramService(null, ((Number) diagId).intValue(), clientRefreshHash);
							d.incrementPostedCount();
						}
					}
				}
			}
			catch (PersistentException e) {
				ErrorLogger.logException(e);
			}
			// The commit happens first; fetchNewReplies then picks up the new reply with any
			// others posted after the client's replies hash.
			trans.commit();
			
			postReplyResult = new PostReplyResult();
			postReplyResult.setTopicContentId(content.getTopicContentId());
			postReplyResult.setPostDate(content.getPostDate().getTime());
			postReplyResult.setReplyDTOs(fetchNewReplies());
			
			
		} catch (Exception e) {
			if(trans != null) {
				try {
					// A rollback error is logged, so the original exception is the one rethrown.
					trans.rollback();
				}
				catch (PersistentException e2) {
					ErrorLogger.logException(e2);
				}
			}
			throw new DecisionTableException(e);
		}
		// Reached only after a successful post, since the catch always rethrows.
		Config.getInstance().refresh();
		return new SelriTiaRequestResult<PostReplyResult>(clientRefreshHash, postReplyResult);
	}
	/**
	 * Returns replies newer than the client's replies hash, in post order with ties broken by id.
	 * Example: with hash 5000 and replies at 4000, 6000 and 7000, it returns the last two and sets
	 * both hashes to 7000. With none found, the hashes stay unchanged but updates are still marked
	 * read.
	 */
	public TopicReplyDTO[] fetchNewReplies() throws PersistentException {
		TWPublisherTopicContentCriteria criteria = new TWPublisherTopicContentCriteria();
		criteria.createReplyToTopicCriteria().topicId.eq(topicId);
		criteria.isReply.eq(true);
		criteria.postDate.gt(new Date(clientRefreshHash.getRepliesHash()));
		criteria.postDate.order(true);
		// make sure that order is 'stable'
		criteria.Id.order(true);
		
		TWPublisherTopicContent[] details = criteria.listTWPublisherTopicContent();
		TopicReplyDTO[] replies = new TopicReplyDTO[details.length];
		if(replies.length > 0) {
			for(int i=0;i<replies.length;i++) {
				replies[i] = toReplyDTO(details[i]);
			}
			long fetchTime = replies[replies.length - 1].getPostAt();
			clientRefreshHash.setRepliesHash(fetchTime);
			getServerRefreshHash().setRepliesHash(fetchTime);
		}
		markUpdatesRead();
		return replies;
	}
	/**
	 * Like toTopicContentDTO, but carries the visible rectangle instead of mark data.
	 */
	public static TopicReplyDTO toReplyDTO(TWPublisherTopicContent detail) {
		TopicReplyDTO replyDTO = new TopicReplyDTO();
		replyDTO.setContentId(detail.getTopicContentId());
		replyDTO.setContent(detail.getContent() == null ? null : HtmlEscaper.escape(detail.getContent()));
		VPUser author = detail.getAuthor();
		if(author != null) {
			replyDTO.setPostBy(author.getInfo().getUserInfoId());
		}
		else {
			replyDTO.setPostByName(detail.getAuthorName());
		}
		replyDTO.setPostAt(detail.getPostDate().getTime());
		replyDTO.setX(detail.getVisibleX());
		replyDTO.setY(detail.getVisibleY());
		replyDTO.setWidth(detail.getVisibleWidth());
		replyDTO.setHeight(detail.getVisibleHeight());
		AttachmentDTO attachmentDTOs[] = null;
		PmAttachment attachments[] = detail.attachments.toArray();
		if(attachments != null && attachments.length > 0) {
			attachmentDTOs = new AttachmentDTO[attachments.length];
			for(int i=0;i<attachmentDTOs.length;i++) {
				attachmentDTOs[i] = toAttachmentDTO(attachments[i]);
			}
			
		}
		replyDTO.setAttachments(attachmentDTOs);
		return replyDTO;
	}
	/**
	 * Takes the user info id from the client hash, not from the server hash.
	 */
	public SelriTiaClientRefreshHash setFollowing(boolean following) throws Exception {
		return updateFollower(following, clientRefreshHash.getUserInfoId());
	}
	/**
	 * Adds or removes userId as a follower, then sets the followed flag to match on that user's
	 * updates for all of the topic's contents. Adding an existing follower or removing an absent
	 * one changes no follower row, but still syncs the flags and flags reloads. A missing topic
	 * commits an empty transaction and returns the hash.
	 */
	public SelriTiaClientRefreshHash updateFollower(boolean following, int userId) throws Exception {
		PersistentTransaction trans = null;
		try {
			trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TWPublisherTopicCriteria criteria = new TWPublisherTopicCriteria();
			criteria.topicId.eq(topicId);
					
			// topic exists?
			TWPublisherTopic topic = criteria.uniqueTWPublisherTopic();
			if(topic != null) {
				PmFollower followers[] = topic.followers.toArray();
				PmFollower follower = null;
				for(PmFollower f : followers) {
					if(f.getUserId() == userId) {
						follower = f;
						break;
					}
				}
				long changeInDiskSpace = 0;//add/subtract 1024 when following changes
				if(following && follower == null) {
					follower = PmFollowerDAO.createPmFollower();
					follower.setUserId(userId);
					topic.followers.add(follower);
					TWPublisherTopicDAO.save(topic);
					changeInDiskSpace += 1024;
				}
				else if(!following && follower != null) {
					// The follower is detached from the topic and saved before its row is deleted.
					topic.followers.remove(follower);
					TWPublisherTopicDAO.save(topic);
					PmFollowerDAO.delete(follower);
					changeInDiskSpace -= 1024;
				}
				TWPublisherTopicContentCriteria c = new TWPublisherTopicContentCriteria();
				c.replyToTopicId.eq(topicId);
				c.setProjection(Projections.property("topicContentId"));
				@SuppressWarnings("unchecked")
				List<Number> topicContentIds = c.list();
				
				if(!topicContentIds.isEmpty()) {
					int ids[] = new int[topicContentIds.size()];
					for(int i=0; i<ids.length; i++) {
						ids[i] = topicContentIds.get(i).intValue();
					}
					TWPublisherUpdateCriteria uc = new TWPublisherUpdateCriteria();
					// Only updates whose flag differs are loaded and saved, so a repeated call
					// writes no update rows.
					uc.followed.ne(following);
					uc.topicContentId.in(ids);
					uc.createUserCriteria().infoId.eq(userId);
					TWPublisherUpdate updates[] = uc.listTWPublisherUpdate();
					for(int i=0; i<updates.length; i++) {
						updates[i].setFollowed(following);
						TWPublisherUpdateDAO.save(updates[i]);
					}
				}
				// Runs before commit, so sessions are flagged even if the commit then fails.
				markTopicDetailReload();
				// Disk usage is adjusted only on cloud or embedded instances and only when a
				// follower row was added or removed. The converted amount goes to the branch when
				// the project id resolves to one, otherwise to the project.
				if(changeInDiskSpace != 0 && InstanceConfig.isCloudOrEmbedded()) {
					long k = SizeFormatter.format(changeInDiskSpace);
					MergeSource target = ProjectLookup.findTarget(topic.getProjectId(), false);
					if(target.getBranch() != null) {
						InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(target.getBranch(), k, 'm', true);
					}
					else {
						InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(target.getProject(), k, 'm', true);
					}
				}
			}
			trans.commit();
		} catch (Exception e) {
			if(trans != null) {
				try {
					trans.rollback();
				}
				catch (PersistentException e2) {
					ErrorLogger.logException(e2);
				}
			}
			throw new DecisionTableException(e);
		}
		
		return clientRefreshHash;
	}
	private void markTopicDetailReload() {
		// Sets the reload flag on every server hash currently showing this topic, including the
		// caller's own.
		SelriTiaServerRefreshHash hashes[] = SelriTiaRefreshController.getInstance().getHashesShowingTopic(topicId);
		for(SelriTiaServerRefreshHash hash : hashes) {
			hash.setTopicDetailReload(true);
		}
	}
}
