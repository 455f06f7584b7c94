package com.vp.vpserver.client.rpc.selritia;

import com.google.gwt.user.client.rpc.RemoteService;
import com.vp.vpserver.client.model.selritia.DiagramDTO;
import com.vp.vpserver.client.model.selritia.DiagramDetailDTO;
import com.vp.vpserver.client.model.selritia.DiagramSummaryDTO;
import com.vp.vpserver.client.model.selritia.MergeRequestDTO;
import com.vp.vpserver.client.model.selritia.NotificationDTO;
import com.vp.vpserver.client.model.selritia.NotificationDetailDTO;
import com.vp.vpserver.client.model.selritia.OpenShareDTO;
import com.vp.vpserver.client.model.selritia.PostInstantReplyResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SelriTiaDashboardDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaLoginResult;
import com.vp.vpserver.client.model.selritia.PostReplyResult;
import com.vp.vpserver.client.model.selritia.PostTopicResult;
import com.vp.vpserver.client.model.selritia.SearchHistoryDTO;
import com.vp.vpserver.client.model.selritia.SearchResultDTO;
import com.vp.vpserver.client.model.selritia.ShapeDetailDTO;
import com.vp.vpserver.client.model.selritia.TopicContentDTO;
import com.vp.vpserver.client.model.selritia.TopicDetailDTO;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRefreshDataResult;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.client.rpc.AuthorizationException;

/**
 * GWT RPC service interface; SelriTiaWebControllerAsync must declare a method of the same name
 * for each method here, with the same parameters plus a trailing AsyncCallback whose type argument
 * is this method's return type, or GWT cannot bind the pair. Every method except autoLogin takes
 * the client's SelriTiaClientRefreshHash, and most hand a hash back, either inside
 * SelriTiaRequestResult or as the return value itself, so the client can keep its refresh state
 * in step after each call. Every argument and return type, including the DTOs and
 * SelriTiaWebException, must be GWT-serializable. Renaming or reordering a parameter here means
 * changing the async twin as well.
 */
public interface SelriTiaWebController extends RemoteService {
	/**
	 * Automatically login(if exists open share session).
	 * @param shareId
	 * @return result
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaLoginResult autoLogin(int shareId) throws SelriTiaWebException,
			AuthorizationException;

	/**
	 * Refresh data in SelriTiaClientRefreshHash.
	 * @param selriTiaRefreshHash
	 * @return refresh hash and result
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRefreshDataResult refresh(
			SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Fetch dashboard information.
	 * @return dashboard information and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<SelriTiaDashboardDTO> openDashboard(
			SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Fetch notifications since specified date.
	 * @param sinceDate
	 * @return array of notification dto and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<NotificationDTO[]> fetchNotifications(long sinceDate,
			SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Download diagram with specified diagram id.
	 * @param diagramId
	 * @return diagram dto and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<DiagramDTO> openDiagram(int diagramId,
			SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Open a topic of given id.
	 * @param topicId
	 * @return topic detail dto and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<TopicDetailDTO> openTopic(int topicId, SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;
	
	/**
	 * Post a topic directly to diagram.
	 * @param priority
	 * @param diagramId
	 * @param title
	 * @param contents
	 * @param x
	 * @param y
	 * @param tags
	 * @return post topic result and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<PostTopicResult> postTopic(int diagramId, String title,
			String body, String[] diagramTags, int categoryId, String tags,
			int visibility, int priority, int x, int y,
			TopicContentDTO[] contents, String[][] files, String[][] references,
			String[][] attributes, Integer vpModelId, SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;
	
	/**
	 * Post a reply to an topic.
	 * @param tags
	 * @return post reply result and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<PostReplyResult> postReply(int topicId, String body,
			Short score, String[] tags, String[] references, String[] files,
			int priority, int status, int category, int visibility, int versions,
			SelriTiaClientRefreshHash selriTiaRefreshHash) 
					throws SelriTiaWebException, AuthorizationException;
	
	/**
	 * List all the diagrams which were shared.
	 * @return array of summary and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<DiagramSummaryDTO[]> listSharedDiagrams(SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;
	
	/**
	 * List all the merge requests.
	 * @return array of merge requests and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<MergeRequestDTO[]> listMergeRequests(SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Reply to merge request.
	 * @param action
	 * @param message
	 * @return null, refresh hash and result
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<Void> replyMergeRequest(int mergeRequestId, short action,
			String message, SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Hide shared diagrams.
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<Void> hideSharedDiagrams(SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;
	
	/**
	 * Select an diagram element for topics.
	 * @return array of summary and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<TopicSummaryDTO[]> selectDiagramElement(int diagramId, String element, 
			SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Open diagram element.
	 * @return element detail and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<ShapeDetailDTO> openDiagramElementDetail(int diagramId,
			String element, SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Show topics of given diagram.
	 * @return array of summary and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<TopicSummaryDTO[]> showTopics(int diagramId,
			SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Show notification detail.
	 * @param notificationId
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<String> showNotificationDetail(int notificationId, 
			SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Resolve diagram vp model id by diagram name and path.
	 * @return resolved id and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<Integer> resolveDiagramId(String imported,
			String existed, SelriTiaClientRefreshHash selriTiaRefreshHash) 
			throws SelriTiaWebException, AuthorizationException;
	
	/**
	 * Open diagram detailed information.
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<DiagramDetailDTO> openDiagramDetail(int diagramId,
			SelriTiaClientRefreshHash selriTiaRefreshHash) 
			throws SelriTiaWebException, AuthorizationException;
	
	/**
	 * Remove files uploaded previous but failed to post.
	 * @param files
	 * @return operation succeeds, refresh hash and result
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<Boolean> removeUploadedFile(
			String[] files,
			SelriTiaClientRefreshHash selriTiaRefreshHash) 
			throws SelriTiaWebException, AuthorizationException;
	
	
	/**
	 * Update current user profile.
	 * @param nickName
	 * @param email
	 * @param website
	 * @param password
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<Boolean> updateProfile(String nickName,
			String email, String website, String password,
			SelriTiaClientRefreshHash selriTiaRefreshHash) 
			throws SelriTiaWebException, AuthorizationException;
	
	/**
	 * Keep alive.
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	void keepAlive(SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;
	
	/**
	 * Set follow status of specified topic.
	 * @param isFollow
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaClientRefreshHash followTopic(int topicId, boolean isFollow,
			SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Select specified notification.
	 * @param id
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<NotificationDetailDTO> selectNotification(
			int id, SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException,
			AuthorizationException;

	/**
	 * Post an instant reply.
	 * @param topicId
	 * @param replyBody
	 * @param references
	 * @param files
	 * @return post instant reply result and refresh hash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<PostInstantReplyResult> postInstantReply(
			int topicId, String replyBody, String[] references,
			String[] files, String[] tags,
			SelriTiaClientRefreshHash selriTiaRefreshHash) 
					throws SelriTiaWebException, AuthorizationException;

	/**
	 * Open share with given share id.
	 * @param shareId
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<OpenShareDTO> openShare(String shareId, 
			SelriTiaClientRefreshHash selriTiaRefreshHash) 
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Hide details.
	 * @param selriTiaRefreshHash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaClientRefreshHash hideDetails(SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException,
			AuthorizationException;

	/**
	 * Check whether client can open a diagram with diagramId in client side repository folder
	 * @param selriTiaRefreshHash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<Boolean> canOpenDiagram(int diagramId,
			SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Search query.
	 * @param query
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<SearchResultDTO> search(String query,
			SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * Fetch more search results.
	 * @param selriTiaRefreshHash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<SearchResultDTO> fetchSearch(
			SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;

	/**
	 * List search histories
	 * @param selriTiaRefreshHash
	 * @throws SelriTiaWebException
	 * @throws AuthorizationException
	 */
	SelriTiaRequestResult<SearchHistoryDTO[]> listSearchHistories(
			SelriTiaClientRefreshHash selriTiaRefreshHash)
			throws SelriTiaWebException, AuthorizationException;
}
