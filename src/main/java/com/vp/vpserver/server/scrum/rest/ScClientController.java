/*
 * Keeps one in-memory registry of connected scrum clients and pushes refresh messages over their
 * websockets when project data changes. Each ScClientInfo records a client's organization,
 * project, current view (Showing) and the ids it is looking at. Each change method picks
 * recipients through the listClientFor* filters, which narrow by organization, project,
 * originating client, view type and then a specific id. It builds a DTO only when at least one
 * recipient exists and sends it asynchronously. A closed websocket starts a delayed cleanup, and
 * member or team notices wait until an active Hibernate transaction completes.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo.Showing;
import com.vp.vpserver.shared.processmap.PmProcessMapDTO;
import com.vp.vpserver.shared.processmap.PmProcessMapListUpdatedDTO;
import com.vp.vpserver.shared.processmap.PmProcessMapThumbnailUpdatedDTO;
import com.vp.vpserver.shared.processmap.PmProcessMapUpdatedDTO;
import com.vp.vpserver.shared.scrum.ScCardDTO;
import com.vp.vpserver.shared.scrum.ScMemberDTO;
import com.vp.vpserver.shared.scrum.ScReleaseDTO;
import com.vp.vpserver.shared.scrum.ScSpikePosition;
import com.vp.vpserver.shared.scrum.ScSprintDTO;
import com.vp.vpserver.shared.scrum.ScSprintTaskBoardDTO;
import com.vp.vpserver.shared.scrum.ScTagDTO;
import com.vp.vpserver.shared.scrum.ScTeamDTO;
import com.vp.vpserver.shared.scrum.ScUseCaseStatementDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryDetailDTO;
import com.vp.vpserver.shared.scrum.refresh.ScCardCreatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScCardDeletedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScCardReorderedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScCardUpdatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScEpicDescriptionUpdatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScProjectExposeUserStoryDTO;
import com.vp.vpserver.shared.scrum.refresh.ScProjectMembersUpdatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScProjectTagsUpdatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScProjectTeamsUpdatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScProjectsUpdatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScRefreshMessageDTO;
import com.vp.vpserver.shared.scrum.refresh.ScReleaseCreatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScReleaseDeletedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScReleaseUpdatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScSpikeUserStoryMovedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScSprintCreatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScSprintDeletedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScSprintTaskBoardUpdateDTO;
import com.vp.vpserver.shared.scrum.refresh.ScSprintUpdatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScSprintUserStoryMovedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScUseCaseStatementCreatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScUseCaseStatementDeletedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScUseCaseStatementReorderedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScUseCaseStatementUpdatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScUserStoryCreatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScUserStoryDeletedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScUserStoryDetailUpdatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScUserStoryReorderedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScUserStoryShapeUpdatedDTO;
import com.vp.vpserver.shared.scrum.refresh.ScUserStoryUpdatedDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryShapeDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import javax.transaction.Synchronization;
import javax.websocket.Session;

import org.hibernate.Transaction;
import org.hibernate.resource.transaction.spi.TransactionStatus;
import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.diagram.render.RenderClient;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

public class ScClientController {
	/**
	 * Created eagerly when the class loads, so every caller of instance() shares this one object
	 * and therefore one client registry.
	 */
	private final static ScClientController instance = new ScClientController();

	public static ScClientController instance() {
		return instance;
	}

	/**
	 * Builds the info with a fresh generated id, the caller's client id, project and time zone,
	 * always under the default organization, and stamps the current time as last access. It then
	 * registers the info under whatever getClientId() returns after setClientId, and returns it so
	 * the caller can attach a session.
	 */
	public ScClientInfo createClientInfo(int projectId, String clientId, TimeZone clientTimeZone) {
		ScClientInfo clientInfo = new ScClientInfo();
		clientInfo.setClientId(IdGenerator.nextId(), clientId, projectId, clientTimeZone);
		int orgId = InstanceConfig.getDefaultOrganizationId();
		clientInfo.setOrgId(orgId);
		clientInfo.setLastAccessAt(System.currentTimeMillis());
		// The map is a plain HashMap, so every read and write in this class locks on it; an
		// unsynchronized put here could corrupt it while another thread copies values.
		synchronized (clientInfos) {
			clientInfos.put(clientInfo.getClientId(), clientInfo);
		}
		return clientInfo;
	}

	/**
	 * Registry keyed by client id. A second put with the same id replaces the earlier info. Every
	 * access locks this map itself, and readers copy the values out under the lock and work on the
	 * copy.
	 */
	private HashMap<String, ScClientInfo> clientInfos = new HashMap<String, ScClientInfo>();

	/**
	 * Copies all infos under the lock, then filters outside it, so slow work and sends never hold
	 * the lock. An info removed after the copy can still appear in the result. With clients in
	 * organizations 1, 1 and 2 and a default id of 1, two infos come back; an empty registry gives
	 * an empty array, never null.
	 */
	public ScClientInfo[] listClientForOrganization() {
		int orgId = InstanceConfig.getDefaultOrganizationId();
		long time = System.currentTimeMillis();
		ScClientInfo[] all = null;
		synchronized (clientInfos) {
			all = clientInfos.values().toArray(new ScClientInfo[clientInfos.size()]);
		}

		List<ScClientInfo> list = new ArrayList<ScClientInfo>();
		for (ScClientInfo i : all) {
			if (orgId == i.getOrgId()) {
				list.add(i);
			}
		}

		return list.toArray(new ScClientInfo[list.size()]);
	}

	/**
	 * Matches on the list of diagram user story ids a client has open, whatever its Showing value.
	 * It also takes no excluded client, so the client that made the change is included when it has
	 * that shape open. Clients with a null id list are skipped before contains is called.
	 */
	public ScClientInfo[] listClientForShowingUserStoryShape(int projectId, int showingUserStoryShapeId) {
		List<ScClientInfo> list = new ArrayList<ScClientInfo>();
		for (ScClientInfo i : listClientForOrganization()) {
			if (i.getProjectId() != projectId) {
				continue;
			}
			List<Integer> ids = i.getShowingDiagramUserStoryIds();
			if (ids == null) {
				continue;
			}
			if (!ids.contains(showingUserStoryShapeId)) {
				continue;
			}
			list.add(i);
		}
		return list.toArray(new ScClientInfo[list.size()]);
	}

	/**
	 * Checks run in order: excluded originator, then project, then view. When no view types are
	 * passed, every client of the project except the originator matches. For example, with
	 * excludeClientId "A" and types StoryMap and Epic, client "B" of the same project showing Epic
	 * is kept, while "B" showing Sprint is dropped. A null excludeClientId excludes nobody.
	 */
	public ScClientInfo[] listClientForShowing(int projectId, String excludeClientId, Showing... showingTypes) {
		List<ScClientInfo> list = new ArrayList<ScClientInfo>();
		// The label lets the inner loop move to the next client after its first matching view
		// type, so a client is added at most once even if a type is passed twice.
		nextInfo: for (ScClientInfo i : listClientForOrganization()) {
			if (excludeClientId != null && excludeClientId.equals(i.getClientId())) {
				continue;
			}
			if (i.getProjectId() != projectId) {
				continue;
			}
			if (showingTypes == null || showingTypes.length == 0) {
				list.add(i);
				continue;
			}
			Showing showing = i.getShowing();
			for (Showing s : showingTypes) {
				if (showing == s) {
					list.add(i);
					continue nextInfo;
				}
			}
		}
		return list.toArray(new ScClientInfo[list.size()]);
	}

	/**
	 * Narrows the EpicDetail viewers of the project to those whose showing epic id equals the
	 * given id. Clients with another Showing value never reach the id test, so a stale epic id
	 * left on them has no effect. The three methods below follow the same pattern for user story
	 * detail, sprint task board and process map.
	 */
	public ScClientInfo[] listClientForShowingEpicDetail(int projectId, String excludeClientId,
			int showingEpicId) {
		List<ScClientInfo> list = new ArrayList<ScClientInfo>();
		for (ScClientInfo i : listClientForShowing(projectId, excludeClientId,
				Showing.EpicDetail)) {
			if (i.getShowingEpicId() == showingEpicId) {
				list.add(i);
			}
		}
		return list.toArray(new ScClientInfo[list.size()]);
	}

	public ScClientInfo[] listClientForShowingUserStoryDetail(int projectId, String excludeClientId,
			int showingUserStoryId) {
		List<ScClientInfo> list = new ArrayList<ScClientInfo>();
		for (ScClientInfo i : listClientForShowing(projectId, excludeClientId,
				Showing.UserStoryDetail)) {
			if (i.getShowingUserStoryId() == showingUserStoryId) {
				list.add(i);
			}
		}
		return list.toArray(new ScClientInfo[list.size()]);
	}

	public ScClientInfo[] listClientForShowingSprintTaskBoard(int projectId, String excludeClientId,
			int showingSprintId) {
		List<ScClientInfo> list = new ArrayList<ScClientInfo>();
		for (ScClientInfo i : listClientForShowing(projectId, excludeClientId,
				Showing.SprintTaskBoard)) {
			if (i.getShowingSprintId() == showingSprintId) {
				list.add(i);
			}
		}
		return list.toArray(new ScClientInfo[list.size()]);
	}

	public ScClientInfo[] listClientForShowingProcessMap(int projectId, String excludeClientId,
			int showingProcessMapId) {
		List<ScClientInfo> list = new ArrayList<ScClientInfo>();
		for (ScClientInfo i : listClientForShowing(projectId, excludeClientId,
				Showing.ProcessMap)) {
			if (i.getShowingProcessMapId() == showingProcessMapId) {
				list.add(i);
			}
		}
		return list.toArray(new ScClientInfo[list.size()]);
	}

	/**
	 * Returns null when no client is registered under the id.
	 */
	public ScClientInfo getClient(String clientId) {
		synchronized (clientInfos) {
			return clientInfos.get(clientId);
		}
	}

	/**
	 * Removes the client under the lock but runs the render check outside it. An unknown id
	 * removes nothing and triggers no render.
	 */
	public void deleteClient(String clientId) {
		ScClientInfo clientInfo = null;
		synchronized (clientInfos) {
			clientInfo = clientInfos.remove(clientId);
		}
		if (clientInfo != null) {
			checkRenderCJM(clientInfo);
		}
	}

	/**
	 * Acts only when the departing client was showing a process map flagged as CJM. In that case
	 * it asks the render client to render that map for the client's organization, user and
	 * project.
	 */
	public void checkRenderCJM(ScClientInfo clientInfo) {
		try {
			if (clientInfo.getShowing() != Showing.ProcessMap) {
				return;
			}

			if (!clientInfo.isCJM()) {
				return;
			}

			UserSession userSession = ServerCommFacade.getInstance().findSessionById(
					clientInfo.getSessionId());
			// No task is submitted when the session can no longer be found, or when it comes from
			// a host named "render-server". A client connected from the render server therefore
			// does not queue another render of the map.
			if (userSession != null && !"render-server".equals(userSession.getClientHost())) {
				RenderClient.instance.submitTask(clientInfo.getOrgId(),
						clientInfo.getUserInfoId(), clientInfo.getProjectId(),
						clientInfo.getShowingProcessMapId(), null);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	/**
	 * Finds the info holding this exact session object, compared by identity, and detaches it. The
	 * loop stops at the first match, so only one info per closed session is cleaned up.
	 */
	public void sessionClosed(Session session) {
		ScClientInfo[] infos = null;
		synchronized (clientInfos) {
			infos = clientInfos.values().toArray(new ScClientInfo[clientInfos.size()]);
		}
		for (ScClientInfo i : infos) {
			if (i.getWebSocketSession() == session) {
				i.setWebSocketSession(null);
				// Deletion happens on a separate thread after a delay. A client that gets a new
				// session set on its info within that time is kept.
				new ClosedSessionCleanupThread(this, "Websocket session closed thread", i).start();
				break;
			}
		}
	}

	public void storyMapCardCreated(int projectId, short cardType, ScCardDTO card, Integer parentCardId,
			Integer releaseId, Integer beforeId, String clientId) {
		// Only the epic-view widening for card type 3 differs between branches. The originating
		// client is excluded in both branches.
		ScClientInfo[] clients = null;
		// card type 3 is also shown in the epic view
		if (cardType == 3) {
			clients = listClientForShowing(projectId, clientId, Showing.StoryMap, Showing.Epic);
		} else {
			clients = listClientForShowing(projectId, clientId, Showing.StoryMap);
		}
		// The DTO is only built when someone will receive it; with no recipients the call does
		// nothing.
		if (clients.length > 0) {
			ScCardCreatedDTO dto = new ScCardCreatedDTO();
			dto.setParentCardId(parentCardId);
			dto.setReleaseId(releaseId);
			dto.setBeforeId(beforeId);
			dto.setCardType(cardType);
			dto.setCard(card);
			sendToClients(dto, clients);
		}
	}

	public void storyMapCardUpdated(int projectId, short cardType, ScCardDTO card, String clientId) {
		ScClientInfo[] clients = null;
		// card type 3 is also shown in the epic view and epic detail
		if (cardType == 3) {
			clients = listClientForShowing(projectId, clientId, Showing.StoryMap, Showing.Epic);
		} else {
			clients = listClientForShowing(projectId, clientId, Showing.StoryMap);
		}
		if (clients.length > 0) {
			ScCardUpdatedDTO dto = new ScCardUpdatedDTO();
			dto.setCardType(cardType);
			dto.setCard(card);
			sendToClients(dto, clients);
		}

		// The epic detail send happens separately because it must match the card id. A client has
		// a single Showing value, so a client viewing EpicDetail was not in the first list and
		// receives this message once. An empty array makes sendToClients a no-op, so no length
		// check is needed here.
		if (cardType == 3) {
			clients = listClientForShowingEpicDetail(projectId, clientId, card.getId());
			ScCardUpdatedDTO dto = new ScCardUpdatedDTO();
			dto.setCardType(cardType);
			dto.setCard(card);
			sendToClients(dto, clients);
		}
	}

	/**
	 * Reorders only reach story map viewers, even for card type 3, unlike create, update and
	 * delete.
	 */
	public void storyMapCardReordered(int projectId, int cardId, short cardType, Integer newParentId,
			Integer releaseId, Integer beforeId, String clientId) {
		ScClientInfo[] clients = listClientForShowing(projectId, clientId, Showing.StoryMap);
		if (clients.length > 0) {
			ScCardReorderedDTO dto = new ScCardReorderedDTO();
			dto.setCardId(cardId);
			dto.setCardType(cardType);
			dto.setNewParentId(newParentId);
			dto.setReleaseId(releaseId);
			dto.setBeforeId(beforeId);
			sendToClients(dto, clients);
		}
	}

	public void storyMapCardDeleted(int projectId, int cardId, short cardType, String clientId) {
		ScClientInfo[] clients = null;
		// card type 3 is also shown in the epic view
		if (cardType == 3) {
			clients = listClientForShowing(projectId, clientId, Showing.StoryMap, Showing.Epic);
		} else {
			clients = listClientForShowing(projectId, clientId, Showing.StoryMap);
		}
		if (clients.length > 0) {
			ScCardDeletedDTO dto = new ScCardDeletedDTO();
			dto.setCardId(cardId);
			sendToClients(dto, clients);
		}
	}

	public void storyMapReleaseCreated(int projectId, ScReleaseDTO release, Integer beforeId,
			String clientId) {
		ScClientInfo[] clients = listClientForShowing(projectId, clientId, Showing.StoryMap);
		if (clients.length > 0) {
			ScReleaseCreatedDTO dto = new ScReleaseCreatedDTO();
			dto.setBeforeId(beforeId);
			dto.setRelease(release);
			sendToClients(dto, clients);
		}
	}

	public void storyMapReleaseUpdated(int projectId, ScReleaseDTO release, String clientId) {
		ScClientInfo[] clients = listClientForShowing(projectId, clientId, Showing.StoryMap);
		if (clients.length > 0) {
			ScReleaseUpdatedDTO dto = new ScReleaseUpdatedDTO();
			dto.setRelease(release);
			sendToClients(dto, clients);
		}
	}

	public void storyMapReleaseDeleted(int projectId, int releaseId, String clientId) {
		ScClientInfo[] clients = listClientForShowing(projectId, clientId, Showing.StoryMap);
		if (clients.length > 0) {
			ScReleaseDeletedDTO dto = new ScReleaseDeletedDTO();
			dto.setReleaseId(releaseId);
			sendToClients(dto, clients);
		}
	}

	/**
	 * Skips clients with no session or a closed one. Sends use the async remote, so this returns
	 * without waiting, and any send failure is not seen here. The same DTO object is passed to
	 * every recipient.
	 */
	private void sendToClients(ScRefreshMessageDTO dto, ScClientInfo... clients) {
		for (ScClientInfo i : clients) {
			Session ws = i.getWebSocketSession();
			if (ws != null && ws.isOpen()) {
				ws.getAsyncRemote().sendObject(dto);
			}
		}
	}

	/**
	 * Only clients in the Epic view are told, with the target epic id and the story as given.
	 */
	public void epicUserStoryCreated(int projectId, Integer targetEpicId, ScUserStoryDTO userStory, String clientId) {
		ScClientInfo[] clients = null;
		clients = listClientForShowing(projectId, clientId, Showing.Epic);

		if (clients.length > 0) {
			ScUserStoryCreatedDTO dto = new ScUserStoryCreatedDTO();
			dto.setEpicId(targetEpicId);
			dto.setUserStory(userStory);
			sendToClients(dto, clients);
		}
	}

	public void epicUserStoryReordered(int projectId, int[] userStoryIds, int targetEpicId, Integer beforeId,
			String clientId) {
		ScClientInfo[] clients = null;
		clients = listClientForShowing(projectId, clientId, Showing.Epic);

		if (clients.length > 0) {
			ScUserStoryReorderedDTO dto = new ScUserStoryReorderedDTO();
			dto.setUserStoryIds(userStoryIds);
			dto.setTargetEpicId(targetEpicId);
			dto.setBeforeId(beforeId);
			sendToClients(dto, clients);
		}
	}

	/**
	 * Each client has one Showing value, so a client gets at most one of the first four messages:
	 * Epic, Spike, Sprint (only when the story has a sprint) or the detail view of this story.
	 * Each message is a separate DTO.
	 */
	public void userStoryUpdated(int projectId, ScUserStoryDTO userStory, String clientId) {
		ScClientInfo[] clients = null;
		clients = listClientForShowing(projectId, clientId, Showing.Epic);

		if (clients.length > 0) {
			ScUserStoryUpdatedDTO dto = new ScUserStoryUpdatedDTO();
			dto.setUserStory(userStory);
			sendToClients(dto, clients);
		}

		clients = listClientForShowing(projectId, clientId, Showing.Spike);
		if (clients.length > 0) {
			ScUserStoryUpdatedDTO dto = new ScUserStoryUpdatedDTO();
			dto.setUserStory(userStory);
			sendToClients(dto, clients);
		}

		if (userStory.getSprint() != null) {
			clients = listClientForShowing(projectId, clientId, Showing.Sprint);
			if (clients.length > 0) {
				ScUserStoryUpdatedDTO dto = new ScUserStoryUpdatedDTO();
				dto.setUserStory(userStory);
				sendToClients(dto, clients);
			}
		}

		clients = listClientForShowingUserStoryDetail(projectId, clientId, userStory.getId());
		if (clients.length > 0) {
			ScUserStoryUpdatedDTO dto = new ScUserStoryUpdatedDTO();
			dto.setUserStory(userStory);
			sendToClients(dto, clients);
		}

		// The shape message goes out independently of views, and the originator is not excluded. A
		// client in the Epic view that also has this shape open gets both messages.
		clients = listClientForShowingUserStoryShape(projectId, userStory.getId());
		if (clients.length > 0) {
			ScUserStoryShapeUpdatedDTO dto = new ScUserStoryShapeUpdatedDTO();
			// The shape DTO is built only from fields of the updated story: model id, name,
			// status, tags, user id and story id.
			UxUserStoryShapeDTO shape = new UxUserStoryShapeDTO();
			shape.setModelId(userStory.getModelId());
			shape.setName(userStory.getName());
			shape.setStatus(userStory.getStatus());
			shape.setTags(userStory.getTags());
			shape.setUserId(userStory.getUserId());
			shape.setUserStoryId(userStory.getId());
			dto.setUserStoryShape(shape);
			sendToClients(dto, clients);
		}
	}

	/**
	 * Only viewers of this sprint's task board get the new board; the originator is excluded.
	 */
	public void sprintTaskBoardUpdated(int projectId, int sprintId, ScSprintTaskBoardDTO taskBoard,
			String clientId) {
		ScClientInfo[] clients = null;
		clients = listClientForShowingSprintTaskBoard(projectId, clientId, sprintId);

		if (clients.length > 0) {
			ScSprintTaskBoardUpdateDTO dto = new ScSprintTaskBoardUpdateDTO();
			dto.setSprintTaskBoard(taskBoard);
			sendToClients(dto, clients);
		}
	}

	/**
	 * Epic viewers exclude the originator but shape viewers do not. One DTO goes to both arrays,
	 * so a client found in both receives it once per array.
	 */
	public void userStoryDeleted(int projectId, int userStoryId, String clientId) {
		ScClientInfo[] clients1 = listClientForShowing(projectId, clientId, Showing.Epic);
		ScClientInfo[] clients2 = listClientForShowingUserStoryShape(projectId, userStoryId);
		if (clients1.length > 0 || clients2.length > 0) {
			ScUserStoryDeletedDTO dto = new ScUserStoryDeletedDTO();
			dto.setUserStoryId(userStoryId);
			sendToClients(dto, clients1);
			sendToClients(dto, clients2);
		}
	}

	/**
	 * All four use-case statement notices and the epic description notice go only to clients
	 * viewing the detail of that epic, never to the originator.
	 */
	public void useCaseStatementCreated(int projectId, int epicId, ScUseCaseStatementDTO useCaseStatement,
			String clientId) {
		ScClientInfo[] clients = null;
		clients = listClientForShowingEpicDetail(projectId, clientId, epicId);

		if (clients.length > 0) {
			ScUseCaseStatementCreatedDTO dto = new ScUseCaseStatementCreatedDTO();
			dto.setEpicId(epicId);
			dto.setUseCaseStatement(useCaseStatement);
			sendToClients(dto, clients);
		}
	}

	public void useCaseStatementUpdated(int projectId, int epicId, ScUseCaseStatementDTO useCaseStatement,
			String clientId) {
		ScClientInfo[] clients = null;
		clients = listClientForShowingEpicDetail(projectId, clientId, epicId);

		if (clients.length > 0) {
			ScUseCaseStatementUpdatedDTO dto = new ScUseCaseStatementUpdatedDTO();
			dto.setUseCaseStatement(useCaseStatement);
			sendToClients(dto, clients);
		}
	}

	public void useCaseStatementReordered(int projectId, int epicId, int statementId, Integer beforeId,
			String clientId) {
		ScClientInfo[] clients = null;
		clients = listClientForShowingEpicDetail(projectId, clientId, epicId);

		if (clients.length > 0) {
			ScUseCaseStatementReorderedDTO dto = new ScUseCaseStatementReorderedDTO();
			dto.setId(statementId);
			dto.setBeforeId(beforeId);
			sendToClients(dto, clients);
		}
	}

	public void useCaseStatementDeleted(int projectId, int epicId, int statementId, String clientId) {
		ScClientInfo[] clients = null;
		clients = listClientForShowingEpicDetail(projectId, clientId, epicId);

		if (clients.length > 0) {
			ScUseCaseStatementDeletedDTO dto = new ScUseCaseStatementDeletedDTO();
			dto.setId(statementId);
			sendToClients(dto, clients);
		}
	}

	public void epicDescriptionUpdated(int projectId, int epicId, String description, String clientId) {
		ScClientInfo[] clients = null;
		clients = listClientForShowingEpicDetail(projectId, clientId, epicId);

		if (clients.length > 0) {
			ScEpicDescriptionUpdatedDTO dto = new ScEpicDescriptionUpdatedDTO();
			dto.setId(epicId);
			dto.setDescription(description);
			sendToClients(dto, clients);
		}
	}

	/**
	 * Only Spike view clients get the new position.
	 */
	public void spikeUserStoryMoved(int projectId, int userStoryId, ScSpikePosition spikePosition, String clientId) {
		ScClientInfo[] clients = null;
		clients = listClientForShowing(projectId, clientId, Showing.Spike);

		if (clients.length > 0) {
			ScSpikeUserStoryMovedDTO dto = new ScSpikeUserStoryMovedDTO();
			dto.setUserStoryId(userStoryId);
			dto.setSpikePosition(spikePosition);
			sendToClients(dto, clients);
		}
	}

	/**
	 * Creation and deletion reach only Sprint view clients, while sprintUpdated also includes
	 * SprintTaskBoard clients of any sprint, since that filter does not check sprint ids.
	 */
	public void sprintCreated(int projectId, ScSprintDTO sprint, String clientId) {
		ScClientInfo[] clients = listClientForShowing(projectId, clientId, Showing.Sprint);
		if (clients.length > 0) {
			ScSprintCreatedDTO dto = new ScSprintCreatedDTO();
			dto.setSprint(sprint);
			sendToClients(dto, clients);
		}

	}

	public void sprintUpdated(int projectId, ScSprintDTO sprint, String clientId) {
		ScClientInfo[] clients = listClientForShowing(projectId, clientId, Showing.Sprint,
				Showing.SprintTaskBoard);
		if (clients.length > 0) {
			ScSprintUpdatedDTO dto = new ScSprintUpdatedDTO();
			dto.setSprint(sprint);
			sendToClients(dto, clients);
		}
	}

	public void sprintDeleted(int projectId, int sprintId, String clientId) {
		ScClientInfo[] clients = listClientForShowing(projectId, clientId, Showing.Sprint);
		if (clients.length > 0) {
			ScSprintDeletedDTO dto = new ScSprintDeletedDTO();
			dto.setSprintId(sprintId);
			sendToClients(dto, clients);
		}
	}

	/**
	 * The same sprint id, story ids and before id are sent to Sprint and then to Spike viewers.
	 * Each group gets its own DTO, and a client has one Showing value, so none receives it twice.
	 */
	public void sprintUserStoryMoved(int projectId, int[] userStoryIds, int sprintId, Integer beforeId,
			String clientId) {
		ScClientInfo[] clients = listClientForShowing(projectId, clientId, Showing.Sprint);
		if (clients.length > 0) {
			ScSprintUserStoryMovedDTO dto = new ScSprintUserStoryMovedDTO();
			dto.setSprintId(sprintId);
			dto.setUserStoryIds(userStoryIds);
			dto.setBeforeId(beforeId);
			sendToClients(dto, clients);
		}

		clients = listClientForShowing(projectId, clientId, Showing.Spike);
		if (clients.length > 0) {
			ScSprintUserStoryMovedDTO dto = new ScSprintUserStoryMovedDTO();
			dto.setSprintId(sprintId);
			dto.setUserStoryIds(userStoryIds);
			dto.setBeforeId(beforeId);
			sendToClients(dto, clients);
		}

	}

	/**
	 * Recipients are viewers of this story's detail other than the originator; updatedPart is
	 * passed through unchanged.
	 */
	public void userStoryDetailUpdated(int projectId, ScUserStoryDetailDTO detail, int updatedPart,
			String clientId) {
		ScClientInfo[] clients = null;
		clients = listClientForShowingUserStoryDetail(projectId, clientId, detail.getId());

		if (clients.length > 0) {
			ScUserStoryDetailUpdatedDTO dto = new ScUserStoryDetailUpdatedDTO();
			dto.setUpdatedPart(updatedPart);
			dto.setUserStoryDetail(detail);
			sendToClients(dto, clients);
		}
	}

	/**
	 * Nobody is excluded here. The story is loaded from the database only when someone is viewing
	 * its detail. The value 16 is used as the updated part and again to build the detail. If no
	 * story is found, nothing is sent, and a persistence error is only logged.
	 */
	public void userStoryDetailUpdatedFromVp(int projectId, Integer id) {
		ScClientInfo[] clients = null;
		clients = listClientForShowingUserStoryDetail(projectId, null, id);

		if (clients.length > 0) {
			try {
				UxUserStory uxUserStory = UxUserStoryDAO.loadByUserStoryId(id);
				if (uxUserStory != null) {
					ScUserStoryDetailUpdatedDTO dto = new ScUserStoryDetailUpdatedDTO();
					dto.setUpdatedPart(16);
					dto.setUserStoryDetail(ScUserStoryResource.toDetailDto(uxUserStory, 16));
					sendToClients(dto, clients);
				}
			} catch (PersistentException e) {
				ErrorLogger.logError(e);
			}
		}

	}

	/**
	 * Targets every client of the project, including the one that made the change. The recipient
	 * array is fixed now, but members are listed only when the sender runs, so a deferred send
	 * reads data after the transaction ends.
	 */
	public void projectMemberChanged(final int projectId) {
		final ScClientInfo[] clients = listClientForShowing(projectId, null);
		if (clients.length > 0) {
			final Runnable listProjects = new ProjectMembersUpdateSender(this, projectId, clients);

			try {
				// Getting the session may throw PersistentException. In that case nothing is sent
				// and the error is only logged.
				Transaction tx = VPServerDesignPersistentManager.instance().getSession().getTransaction();
				// defer the notification until the active transaction completes
				if (tx != null && tx.getStatus() == TransactionStatus.ACTIVE) {
					// The listener runs the sender after completion. When no transaction is
					// active, the sender runs at once on this thread.
					tx.registerSynchronization(new MembersUpdateCompletionListener(this, listProjects));
				} else {
					listProjects.run();
				}
			} catch (PersistentException e) {
				ErrorLogger.logError(e);
			}
		}
	}

	/**
	 * Same flow as projectMemberChanged, but sends the project's team list instead of its members.
	 */
	public void projectTeamChanged(final int projectId) {
		final ScClientInfo[] clients = listClientForShowing(projectId, null);
		if (clients.length > 0) {
			final Runnable listProjects = new ProjectTeamsUpdateSender(this, projectId, clients);

			try {
				Transaction tx = VPServerDesignPersistentManager.instance().getSession().getTransaction();

				// defer the notification until the active transaction completes
				if (tx != null && tx.getStatus() == TransactionStatus.ACTIVE) {
					tx.registerSynchronization(new TeamsUpdateCompletionListener(this, listProjects));
				} else {
					listProjects.run();
				}
			} catch (PersistentException e) {
				ErrorLogger.logError(e);
			}
		}
	}

	/**
	 * Tags go to every view of the project except the originator's.
	 */
	public void projectTagsUpdated(int projectId, ScTagDTO[] tags, String clientId) {
		ScClientInfo[] clients = listClientForShowing(projectId, clientId);
		if (clients.length > 0) {
			ScProjectTagsUpdatedDTO dto = new ScProjectTagsUpdatedDTO();
			dto.setTags(tags);
			sendToClients(dto, clients);
		}
	}

	/**
	 * A null userInfoId means every client of the organization; otherwise only clients of that
	 * user. Projects are listed per client because the list depends on the user. A persistence
	 * error for one client is logged and the loop goes on to the next.
	 */
	public void projectsUpdated(Integer userInfoId) {
		ScClientInfo[] clients = listClientForOrganization();
		if (clients.length > 0) {
			for (ScClientInfo i : clients) {
				if (userInfoId != null && i.getUserInfoId() != userInfoId) {
					continue;
				}
				try {
					ScProjectsUpdatedDTO dto = new ScProjectsUpdatedDTO();
					dto.setProjects(ScProjectResource.listProjects(i.getUserInfoId(), false));
					sendToClients(dto, i);
				} catch (PersistentException e) {
					ErrorLogger.logError(e);
				}
			}
		}
	}

	/**
	 * Only viewers of this process map id get the updated map; the originator is excluded.
	 */
	public void processMapUpdated(int projectId, PmProcessMapDTO processMap, String clientId) {
		ScClientInfo[] clients = listClientForShowingProcessMap(projectId, clientId,
				processMap.getId());
		if (clients.length > 0) {
			PmProcessMapUpdatedDTO dto = new PmProcessMapUpdatedDTO();
			dto.setProcessMap(processMap);
			sendToClients(dto, clients);
		}
	}

	/**
	 * The current map list of this type is loaded once per call, and only when some client is
	 * viewing a list of this type.
	 */
	public void processMapListUpdated(int projectId, short type, String clientId) {
		ScClientInfo[] clients = listClientForProcessMapList(projectId, clientId, type);
		if (clients.length > 0) {
			try {
				PmProcessMapListUpdatedDTO dto = new PmProcessMapListUpdatedDTO();
				dto.setMapList(ProcessMapResource.listProcessMapImpl(projectId, type));
				sendToClients(dto, clients);
			} catch (PersistentException e) {
				ErrorLogger.logError(e);
			}
		}
	}

	/**
	 * Keeps ProcessMapList viewers of the project whose list type equals the given type.
	 */
	private ScClientInfo[] listClientForProcessMapList(int projectId, String clientId, short type) {
		List<ScClientInfo> list = new ArrayList<ScClientInfo>();
		for (ScClientInfo i : listClientForShowing(projectId, clientId, Showing.ProcessMapList)) {
			// The list type is a wrapper that can be null. Comparing it with the short unboxes it,
			// so a null would throw NullPointerException without this check.
			if (i.getShowingProcessMapListType() == null) {
				continue;
			}
			if (i.getShowingProcessMapListType() == type) {
				list.add(i);
			}
		}

		return list.toArray(new ScClientInfo[list.size()]);
	}

	/**
	 * Every view of the project except the originator's receives the new story map structure
	 * value.
	 */
	public void projectExposedUserStory(int projectId, short storyMapStructure, String clientId) {
		ScClientInfo[] clients = listClientForShowing(projectId, clientId);
		if (clients.length > 0) {
			ScProjectExposeUserStoryDTO dto = new ScProjectExposeUserStoryDTO();
			dto.setStoryMapStructure(storyMapStructure);
			sendToClients(dto, clients);
		}
	}

	/**
	 * Looks up the map by project and map id to learn its type, since list viewers are filtered by
	 * type. When no map matches, uniquePmMap gives null and nothing is sent.
	 */
	public void processMapThumbnailUpdated(int projectId, int id, String clientId) {
		try {
            PmMapCriteria crit = new PmMapCriteria();
            crit.projectId.eq(projectId);
            crit.mapId.eq(id);
            PmMap map = crit.uniquePmMap();
            if (map != null) {
                ScClientInfo[] clients = listClientForProcessMapList(projectId, clientId, map.getType());
                if (clients.length > 0) {
                    PmProcessMapThumbnailUpdatedDTO dto = new PmProcessMapThumbnailUpdatedDTO();
                    dto.setMapId(id);
                    sendToClients(dto, clients);
                }
            }
        } catch (PersistentException e) {
            ErrorLogger.logError(e);
        }
	}

	/**
	 * Waits, then removes the client only if no session has been set on its info in the meantime.
	 */
	static class ClosedSessionCleanupThread extends Thread
	{
	  final ScClientInfo clientInfo;
	  final ScClientController controller;

	  ClosedSessionCleanupThread(ScClientController controller, String threadName, ScClientInfo clientInfo)
	  {
	    super(threadName);
	    this.controller = controller; this.clientInfo = clientInfo; 
	  }
	  public void run() {
	    // The wait is 3000 ms. If the thread is interrupted, the exception is logged and the check
	    // runs early.
	    try { Thread.sleep(3000L);
	    } catch (InterruptedException e) {
	      ErrorLogger.logException(e);
	    }

	    // A non-null session here means the info has been given a session again, so the registry
	    // entry stays.
	    if (this.clientInfo.getWebSocketSession() == null)
	      this.controller.deleteClient(this.clientInfo.getClientId());
	  }
	}

	/**
	 * Holds the recipients fixed at construction and loads the project's members only when run,
	 * then sends them to those clients. A load failure is logged and nothing is sent.
	 */
	static class ProjectMembersUpdateSender
	  implements Runnable
	{
	  final ScClientInfo[] clientInfos;
	  final int projectId;
	  final ScClientController controller;

	  ProjectMembersUpdateSender(ScClientController controller, int projectId, ScClientInfo[] clientInfos)
	  {
	    this.controller = controller; this.projectId = projectId; this.clientInfos = clientInfos; 
	  }
	  public void run() {
	    try {
	      ScMemberDTO[] members = ScProjectResource.listMembersInternal(this.projectId);
	      ScProjectMembersUpdatedDTO dto = new ScProjectMembersUpdatedDTO();
	      dto.setMembers(members);
	      this.controller.sendToClients(dto, this.clientInfos);
	    } catch (PersistentException e) {
	      ErrorLogger.logException(e);
	    }
	  }
	}

	/**
	 * Transaction callback that defers the member sender until the transaction has finished.
	 */
	static class MembersUpdateCompletionListener
	  implements Synchronization
	{
	  final Runnable task;
	  final ScClientController controller;

	  MembersUpdateCompletionListener(ScClientController controller, Runnable task)
	  {
	    this.controller = controller; this.task = task; }

	  public void beforeCompletion() {  } 
	  /**
	   * The status is not inspected, so the task runs after commit and rollback alike.
	   */
	  public void afterCompletion(int status) { this.task.run();
	  }
	}

	/**
	 * Same as ProjectMembersUpdateSender, but loads and sends the project's teams.
	 */
	static class ProjectTeamsUpdateSender
	  implements Runnable
	{
	  final ScClientInfo[] clientInfos;
	  final int projectId;
	  final ScClientController controller;

	  ProjectTeamsUpdateSender(ScClientController controller, int projectId, ScClientInfo[] clientInfos)
	  {
	    this.controller = controller; this.projectId = projectId; this.clientInfos = clientInfos; 
	  }
	  public void run() {
	    try {
	      ScTeamDTO[] teams = ScProjectResource.listTeamsInternal(this.projectId);
	      ScProjectTeamsUpdatedDTO dto = new ScProjectTeamsUpdatedDTO();
	      dto.setTeams(teams);
	      this.controller.sendToClients(dto, this.clientInfos);
	    } catch (PersistentException e) {
	      ErrorLogger.logException(e);
	    }
	  }
	}

	/**
	 * Transaction callback for the team sender; it also runs its task whatever the completion
	 * status.
	 */
	static class TeamsUpdateCompletionListener
	  implements Synchronization
	{
	  final Runnable task;
	  final ScClientController controller;

	  TeamsUpdateCompletionListener(ScClientController controller, Runnable task)
	  {
	    this.controller = controller; this.task = task; }

	  public void beforeCompletion() {  } 
	  public void afterCompletion(int status) { this.task.run();
	  }
	}
}
