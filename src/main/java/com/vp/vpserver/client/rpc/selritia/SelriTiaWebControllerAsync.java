/*
 * Declares the callback form of each call that browser code makes to the SelriTia service. A call
 * returns at once, and its outcome arrives later through the supplied AsyncCallback, so work that
 * needs the result must continue inside onSuccess or onFailure. Most callbacks receive a
 * SelriTiaRequestResult, whose type argument names the payload the caller unpacks.
 */
package com.vp.vpserver.client.rpc.selritia;

import com.google.gwt.user.client.rpc.AsyncCallback;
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

/**
 * Client-side asynchronous twin of SelriTiaWebController. Each method mirrors the synchronous one
 * of the same name with the same parameters in the same order, followed by an AsyncCallback
 * parameterised with the synchronous return type; primitive returns would be boxed, and void maps
 * to AsyncCallback<Void>. Methods return nothing, because the result or the thrown
 * SelriTiaWebException or AuthorizationException arrives through the callback's success or
 * failure path. Parameter names may differ from the synchronous interface, as selriTiaRefreshData
 * does here, but types and order may not.
 */
public interface SelriTiaWebControllerAsync {

	/**
	 * The only call that takes no refresh hash, and it returns SelriTiaLoginResult directly
	 * rather than wrapped in SelriTiaRequestResult.
	 */
	void autoLogin(int shareId, AsyncCallback<SelriTiaLoginResult> callback);

	/**
	 * The callback receives SelriTiaRefreshDataResult, not SelriTiaRequestResult.
	 */
	void refresh(
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRefreshDataResult> callback);

	/**
	 * Takes only the refresh hash; the dashboard DTO comes back inside the wrapper.
	 */
	void openDashboard(SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<SelriTiaDashboardDTO>> callback);

	/**
	 * sinceDate is a long, so the caller supplies the cut-off as a numeric value rather than a
	 * date object.
	 */
	void fetchNotifications(long sinceDate,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<NotificationDTO[]>> callback);

	/**
	 * The callback's payload is the whole DiagramDTO for diagramId.
	 */
	void openDiagram(int diagramId,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<DiagramDTO>> callback);

	/**
	 * The payload is the topic's full detail, unlike showTopics, which returns summaries.
	 */
	void openTopic(int topicId,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<TopicDetailDTO>> callback);

	/**
	 * The sixteen arguments go in this exact order before the callback. diagramTags is an array
	 * but tags is a single String, and files, references and attributes are two-dimensional here,
	 * while postReply takes them as flat arrays. vpModelId is a boxed Integer, so null can be
	 * passed.
	 */
	void postTopic(int diagramId, String title, String body,
			String[] diagramTags, int categoryId, String tags, int visibility,
			int priority, int x, int y, TopicContentDTO[] contents,
			String[][] files, String[][] references, String[][] attributes,
			Integer vpModelId, SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<PostTopicResult>> callback);

	/**
	 * score is a boxed Short, so null can be sent; every other number here is a primitive int.
	 */
	void postReply(int topicId, String body, Short score, String[] tags,
			String[] references, String[] files, int priority, int status,
			int category, int visibility, int versions,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<PostReplyResult>> callback);

	/**
	 * The payload is an array of DiagramSummaryDTO, one element per listed diagram.
	 */
	void listSharedDiagrams(
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<DiagramSummaryDTO[]>> callback);

	/**
	 * The payload is an array of MergeRequestDTO; an id from it is what replyMergeRequest takes.
	 */
	void listMergeRequests(
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<MergeRequestDTO[]>> callback);

	/**
	 * action is a short. The payload type is Void, so the caller reads only the wrapper's other
	 * fields.
	 */
	void replyMergeRequest(int mergeRequestId, short action, String message,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<Void>> callback);

	/**
	 * No arguments besides the refresh hash, and the payload is Void.
	 */
	void hideSharedDiagrams(
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<Void>> callback);

	/**
	 * Same arguments as openDiagramElementDetail, but this returns topic summaries for the element
	 * instead of its shape detail.
	 */
	void selectDiagramElement(int diagramId, String element,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<TopicSummaryDTO[]>> callback);

	/**
	 * element is passed as a String together with the diagram id that contains it.
	 */
	void openDiagramElementDetail(int diagramId, String element,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<ShapeDetailDTO>> callback);

	/**
	 * Returns the same summary type as selectDiagramElement, keyed by the diagram alone.
	 */
	void showTopics(int diagramId,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<TopicSummaryDTO[]>> callback);

	/**
	 * The payload is a plain String, whereas selectNotification returns a NotificationDetailDTO.
	 */
	void showNotificationDetail(int notificationId,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<String>> callback);

	/**
	 * Takes two names, imported and existed, and delivers a boxed Integer id.
	 */
	void resolveDiagramId(String imported, String existed,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<Integer>> callback);

	/**
	 * The payload is DiagramDetailDTO, separate from the DiagramDTO that openDiagram returns.
	 */
	void openDiagramDetail(int diagramId,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<DiagramDetailDTO>> callback);

	/**
	 * files is an array, so several uploads can be removed in one call; a Boolean reports the
	 * outcome.
	 */
	void removeUploadedFile(
			String[] files,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<Boolean>> callback);

	/**
	 * All four profile fields are sent as Strings in this order, and the result is a Boolean.
	 */
	void updateProfile(String nickName, String email, String website,
			String password,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<Boolean>> callback);

	/**
	 * AsyncCallback<Void> means onSuccess receives null, and unlike most calls no refresh hash
	 * comes back.
	 */
	void keepAlive(SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<Void> callback);

	/**
	 * The callback receives a bare SelriTiaClientRefreshHash, not a SelriTiaRequestResult.
	 */
	void followTopic(int topicId, boolean isFollow,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaClientRefreshHash> callback);

	/**
	 * id identifies the notification; the payload is its detail DTO.
	 */
	void selectNotification(int id,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<NotificationDetailDTO>> callback);

	/**
	 * The attachments are flat String arrays, as in postReply, and tags comes after files.
	 */
	void postInstantReply(int topicId, String replyBody,
			String[] references, String[] files, String[] tags,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<PostInstantReplyResult>> callback);

	/**
	 * shareId is a String here, while autoLogin takes it as an int.
	 */
	void openShare(String shareId,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<OpenShareDTO>> callback);

	/**
	 * The callback receives a bare SelriTiaClientRefreshHash, not a SelriTiaRequestResult.
	 */
	void hideDetails(
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaClientRefreshHash> callback);

	/**
	 * The Boolean payload carries the answer for the given diagramId.
	 */
	void canOpenDiagram(int diagramId,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<Boolean>> callback);

	/**
	 * The query text goes with the refresh hash, and a SearchResultDTO comes back.
	 */
	void search(String query,
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<SearchResultDTO>> callback);

	/**
	 * Carries no query of its own, only the refresh hash, and returns the same SearchResultDTO
	 * type as search.
	 */
	void fetchSearch(
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<SearchResultDTO>> callback);

	/**
	 * The payload is an array of SearchHistoryDTO.
	 */
	void listSearchHistories(
			SelriTiaClientRefreshHash selriTiaRefreshData,
			AsyncCallback<SelriTiaRequestResult<SearchHistoryDTO[]>> callback);

}
