/*
 * Builds the data one client receives when it polls for changes. It looks up the server-side
 * refresh state for the client id in the controller and compares each section's counter (members,
 * topics, replies, inbox, projects) with the counter the client sent. It also checks the server's
 * reload flags for followers, merge requests, shared diagrams, the unread count and the shown
 * diagram. A section is filled only when the server is ahead or its flag is set. The client's
 * counter is then raised and the server flag cleared, so the next poll does not resend the same
 * data.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.AuthorLookupDTO;
import com.vp.vpserver.client.model.selritia.DiagramDTO;
import com.vp.vpserver.client.model.selritia.DiagramImageDTO;
import com.vp.vpserver.client.model.selritia.DiagramSummaryDTO;
import com.vp.vpserver.client.model.selritia.MergeRequestDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SelriTiaProjectDTO;
import com.vp.vpserver.client.model.selritia.PushMessageDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRefreshDataResult;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramLayer;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.publisher.model.SelriTiaPushMessage;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaDiagram;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaTopic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.org.AccessChecker;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class RefreshDataBuilder {

	/**
	 * Used only for its role, which identifies the user whose diagram access is checked before
	 * diagram data is returned.
	 */
	private UserSession session;
	
	public RefreshDataBuilder(UserSession session) {
		this.session = session;
	}
	
	/**
	 * Copies four counters: members, topics, replies and inbox. The projects counter is left as it
	 * is on the client hash.
	 */
	public static void copyHashes(SelriTiaServerRefreshHash orig, SelriTiaClientRefreshHash hash) {
		hash.setMembersHash(orig.getMembersHash());
		hash.setTopicsHash(orig.getTopicsHash());
		hash.setRepliesHash(orig.getRepliesHash());
		hash.setInboxHash(orig.getInboxHash());
	}
	
	public SelriTiaRefreshDataResult buildRefreshData(SelriTiaClientRefreshHash clientHash) throws PersistentException {
		SelriTiaServerRefreshHash serverHash = SelriTiaRefreshController.getInstance().findHash(clientHash.getClientId());
		// Null means the controller has no state for this client id, for example after it was
		// removed as expired, so the caller gets no result at all.
		if (serverHash == null) { return null; }
		
		SelriTiaRefreshDataResult uc = new SelriTiaRefreshDataResult();
		uc.setRefreshHash(clientHash);
		
		// Reloads when the flag is set or the server counter is ahead, e.g. server 5 and client 3.
		// Both sides then take the counter returned by loadMembers, so they match and the next
		// poll skips this block.
		if (serverHash.isMembersReload() || serverHash.getMembersHash() > clientHash.getMembersHash()) {
			List<AuthorLookupDTO> list = new ArrayList<AuthorLookupDTO>();
			long hash = SelriTiaService.loadMembers(list);
			uc.setMembers(list.toArray(new AuthorLookupDTO[list.size()]));
			serverHash.setMembersHash(hash);
			serverHash.setMembersReload(false);
			clientHash.setMembersHash(hash);
		}
		
		
		ShowingSelriTiaDiagram showingDiagram = serverHash.getShowingDiagram();
		// Topics are sent only while the client shows a diagram.
		if (showingDiagram != null) {
			SelriTiaDiagramService dfc = new SelriTiaDiagramService(null, showingDiagram.getDiagramId(), clientHash);
			if (serverHash.getTopicsHash() > clientHash.getTopicsHash()) {
				uc.setTopics(dfc.getTopicSummaries());
				clientHash.setTopicsHash(serverHash.getTopicsHash());
			}
		} else {
			// With no diagram shown, a client that already holds a topics counter is moved up to
			// the server value without any data, so it does not look stale later.
			if (clientHash.getTopicsHash() > 0) {	//update the hash without results
				clientHash.setTopicsHash(serverHash.getTopicsHash());
			}
		}
		
		
		ShowingSelriTiaTopic showingTopic = serverHash.getShowingTopic();
		// Replies, followers and the topic-diagram reload all depend on a topic being shown.
		if (showingTopic != null) {
			SelriTiaTopicHandler tf = new SelriTiaTopicHandler(showingTopic.getTopicId(), clientHash);
			if (serverHash.getRepliesHash() > clientHash.getRepliesHash()) {
				uc.setReplies(tf.fetchNewReplies());
				clientHash.setRepliesHash(serverHash.getRepliesHash());
			}
			
			if (serverHash.isTopicDetailReload()) {
				// Selects only the user ids of the topic's followers through the joined alias. The
				// Number results are then narrowed to ints for the result.
				TWPublisherTopicCriteria c = new TWPublisherTopicCriteria();
				c.topicId.eq(showingTopic.getTopicId());
				c.createAlias("ORM_Followers", "followers");
				c.setProjection(Projections.property("followers.userId"));
				List<Number> followers = (List<Number>)c.list();
				int[] ff = new int[followers.size()];
				for (int i=0; i<ff.length; i++) {
					ff[i] = followers.get(i).intValue();
				}
				uc.setFollowers(ff);
				serverHash.setTopicDetailReload(false);
			}	
			
			// The same diagram flag is cleared here, before the diagram block further down checks
			// it.
			if (serverHash.isDiagramReload()) {
				uc.setReloadTopicDiagram(true);
				serverHash.setDiagramReload(false);
			}
		} else {
			// With no topic shown, the replies counter is synced without sending replies.
			if (clientHash.getRepliesHash() > 0) {	//update the hash without results
				clientHash.setRepliesHash(serverHash.getRepliesHash());
			}
		}
		
		
		if (serverHash.isShowingInbox()) {
			// The inbox is sent only while the client shows it, and only when the flag is set or
			// the server counter is ahead.
			if (serverHash.isInboxReload() || serverHash.getInboxHash() > clientHash.getInboxHash()) {
				SelriTiaService ds = new SelriTiaService(clientHash, serverHash);
				uc.setNotifications(ds.getUpdatesSinceLastShow());
				clientHash.setInboxHash(serverHash.getInboxHash());
				serverHash.setInboxReload(false);
			}
		} else {
			if (clientHash.getInboxHash() > 0) {	//update the hash without results
				clientHash.setInboxHash(serverHash.getInboxHash());
			}
		}
		
		// The unread count is recomputed only when the server marked it as changed, not on every
		// poll.
		if (serverHash.isInboxUnreadMessageCountChanged()) {
			uc.setUnreadNotificationCount(SelriTiaService.countUnreadUpdates(serverHash.getUserInfoId()));
			serverHash.setInboxUnreadMessageCountChanged(false);
		}
		
		// Pending push messages are read and cleared in one call. Null means there are none, and
		// each message keeps only its subject and description.
		SelriTiaPushMessage[] msgs = serverHash.getAndClearPushMessages();
		if (msgs != null) {
			PushMessageDTO[] array = new PushMessageDTO[msgs.length];
			for (int i=0; i<array.length; i++) {
				array[i] = new PushMessageDTO(msgs[i].getSubject(), msgs[i].getDescription());
			}
			uc.setMessages(array);
		}
				
		// Same pattern as members: the flag or a higher server counter triggers a load for this
		// client type and user, and both counters take the returned value.
		if (serverHash.isProjectReload() || serverHash.getProjectsHash() > clientHash.getProjectsHash()) {
			List<SelriTiaProjectDTO> list = new ArrayList<SelriTiaProjectDTO>();
			long hash = SelriTiaService.loadProjects(serverHash.getClientType(),serverHash.getUserInfoId(), list);
			uc.setProjects(list.toArray(new SelriTiaProjectDTO[list.size()]));
			serverHash.setProjectsHash(hash);
			serverHash.setProjectReload(false);
			clientHash.setProjectsHash(hash);
		}

		// Merge requests and shared diagrams have no counters and are driven only by their reload
		// flags.
		if (serverHash.isMergeRequestReload()) {
			SelriTiaFacade twf = new SelriTiaFacade(null, clientHash);
			List<MergeRequestDTO> merges = twf.listMergeRequests();
			uc.setMergeRequests(merges.toArray(new MergeRequestDTO[merges.size()]));
			serverHash.setMergeRequestReload(false);
		}

		if (serverHash.isSharedDiagramsReload()) {
			SelriTiaFacade twf = new SelriTiaFacade(null, clientHash);
			List<DiagramSummaryDTO> sharedDiagrams = twf.listSharedDiagrams();
			uc.setSharedDiagrams(sharedDiagrams.toArray(new DiagramSummaryDTO[sharedDiagrams.size()]));
			serverHash.setSharedDiagramsReload(false);
		}
		
		// The diagram is built only when the flag is set and a diagram is shown. If no record
		// matches the id, nothing is sent but the flag is still cleared. If the access check
		// throws, the error is logged and the flag stays set, so the next poll tries again.
		if (serverHash.isDiagramReload()) {
			if (serverHash.getShowingDiagram() != null) {
				try {
					TWPublishDiagramCriteria tc = new TWPublishDiagramCriteria();
					tc.diagramId.eq(serverHash.getShowingDiagram().getDiagramId());
					TWPublishDiagram tpd = tc.uniqueTWPublishDiagram();
					if (tpd != null) {
						DiagramDTO dto = new DiagramDTO();
						dto.setId(tpd.getDiagramId());
						dto.setName(tpd.getName());
						dto.setType(tpd.getType());
						// The container id comes from the project if there is one, otherwise from
						// the branch.
						dto.setProjectTwId(tpd.getProject() != null ? tpd.getProject().getTwId() : tpd.getBranch().getTwId());
						dto.setShareLayerOption(tpd.getShareLayerOption());
						
						//layer ids
						TWPublishDiagramLayer[] layers = tpd.layers.toArray();
						if (layers != null) {
							String[] layerIds = new String[layers.length];
							for (int i=0; i<layerIds.length; i++) {
								layerIds[i] = layers[i].getLayerId();
							}
							dto.setLayerIds(layerIds);
						}
						
						if (tpd.getLastModifiedAt() != null) {
							dto.setLastModified(tpd.getLastModifiedAt().getTime());
						}
						
						DiagramImageDTO diagramImage = new DiagramImageDTO();
						
						TWProject project = tpd.getProject();
						TWBranch branch = tpd.getBranch();
						// The access check runs after the DTO is partly filled but before it is
						// put into the result. A denied user therefore gets no diagram. The branch
						// id is used in preference to the project id.
						AccessChecker.checkDiagramAccess(VPUserDAO.loadByTwId(session.getRole()).getId(), branch != null ? branch.getTwId() : project.getTwId(), Integer.valueOf(tpd.getId()));
						int bvppRevision = branch != null ? PublisherHelper.getLatestBranchVppRevision(branch) : PublisherHelper.getLatestProjectVppRevision(project);
						
						// For revision and tile directory the branch, when present, wins over the
						// project.
						dto.setProjectRevision(branch != null ? branch.getVersion() : project.getVersion());
						File diagramDir = DiagramCache.getTilesDir(branch != null ? branch.getProjectDir() : project.getProjectDir(), tpd);
						SelriTiaDiagramService.readImageInfo(tpd.getId(), diagramDir, diagramImage);
						dto.setDiagramImage(diagramImage);
						PublishExporter.fillDiagramLayersAndShapes(dto, project, branch, tpd.getId());
						uc.setDiagram(dto);
						
						boolean isShowingDetail = serverHash.getShowingDiagram().isShowingDetail();
						// Detail is added only when requested. With no selected model it is the
						// whole diagram's detail, otherwise the detail of that one model.
						if (isShowingDetail) {
							String selectedModelId = serverHash.getShowingDiagram().getSelectedModelId();
							if (selectedModelId == null) {
								uc.setDiagramDetail(PublishExporter.readDiagramDetail(project, branch, tpd.getId()));
							} else {
								uc.setModelDetail(PublishExporter.readShapeDetail(clientHash.getUserInfoId(), project, branch, selectedModelId));
							}
						}
					}
					
					serverHash.setDiagramReload(false);
					
				} catch (AuthorizationException e) {
					ErrorLogger.error(e);
				}
			}
		}
		
		Integer deletedDiagramId = serverHash.getDeletedDiagramId();
		// The deleted id is reported only if it equals the diagram this client shows. It is
		// cleared either way, so it is seen at most once.
		if (deletedDiagramId != null) {		//diagram was deleted
			if (serverHash.getShowingDiagram() != null && deletedDiagramId == serverHash.getShowingDiagram().getDiagramId()) {
				uc.setDeletedDiagramId(deletedDiagramId);
			}
			serverHash.setDeletedDiagramId(null);
		}
		
		return uc;
	}
}
