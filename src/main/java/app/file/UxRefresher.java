/*
 * Builds one refresh payload for a client session from its Settings, filling each part of a
 * UxRefreshData only when the session calls for it. Each part is driven by a flag on Settings, by
 * comparing a Settings version against the DefaultStats from settings.getStats(), or by both. A
 * set flag fetches the whole list with a null base version. Otherwise, a higher Settings version
 * fetches from the stats version. Several flags are cleared on the caller's Settings as their part
 * is filled, so each call changes that object. Most parts need a Track, getState() picks one
 * view-specific group, and StoryChangeLog entries held by NotificationManager are pruned as
 * matching story data is sent.
 */
package app.file;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWReferencedProject;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.server.uexceler.rest.SprintResource;
import com.vp.vpserver.server.uexceler.rest.UeXcelerClient;
import com.vp.vpserver.server.uexceler.rest.UseCaseResource;
import com.vp.vpserver.server.uexceler.rest.UserStoryResource;
import com.vp.vpserver.shared.uexceler.UxBranchDTO;
import com.vp.vpserver.shared.uexceler.UxMemberDTO;
import com.vp.vpserver.shared.uexceler.UxModificationMessageDTO;
import com.vp.vpserver.shared.uexceler.UxProjectDTO;
import com.vp.vpserver.shared.uexceler.UxProjectTermDTO;
import com.vp.vpserver.shared.uexceler.UxRefreshData;
import com.vp.vpserver.shared.uexceler.UxRefreshDataList;
import com.vp.vpserver.shared.uexceler.UxSprintDTO;
import com.vp.vpserver.shared.uexceler.UxUseCaseStatementDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryDetailDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryModificationDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryShapeDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.BadRequestException;

import org.orm.PersistentException;

import app.org.AppConfig;

import app.profile.DefaultStats;
import app.profile.Frame2;
import app.profile.IntList;
import app.profile.Mode;
import app.profile.Settings;
import app.profile.Slot;
import app.profile.Track;

import story.notify.NotificationManager;
import story.notify.StoryChangeLog;
import story.notify.StoryChangeRegistry;

import v.AppLog.ErrorLogger;

/**
 * Has no fields, so each instance is stateless and all per-session state lives in the Settings
 * passed in.
 */
public class UxRefresher
{
	public UxRefresher()
	{
	}

	/** The client's refresh, as UeXcelerClient asks for it: see buildRefreshData. */
	public UxRefreshData refresh(Settings settings) throws PersistentException
	{
		return buildRefreshData(settings);
	}

	/**
	 * Returns a filled UxRefreshData, or null when nothing was added. A BadRequestException from
	 * the branch check ends the call. So does anything thrown by a call outside the try blocks
	 * below. Flags already cleared before the throw stay cleared.
	 */
	public UxRefreshData buildRefreshData(Settings settings) throws PersistentException
	{
		// The versions in state are the base for incremental fetches. For example, a Settings use
		// case version of 12 against a state version of 9 fetches use cases from 9, marked false;
		// equal versions fetch nothing.
		DefaultStats state = settings.getStats();
		// Set by every part that fills data; decides between returning data and null.
		boolean changed = false;
		UxRefreshData data = new UxRefreshData();
		
		// The project list does not need a Track, so it is filled even when getTrack() is null.
		if(settings.isEnabled()) {
			Collection<UxProjectDTO> projects = ProjectResource.listProjectsInternal(settings.getLevel());
			data.setProjects(projects.toArray(new UxProjectDTO[projects.size()]));
			settings.setEnabled(false);
			changed = true;
		}
		
		// Like the project list, this part does not depend on a Track.
		if(settings.isChanged()) {
			data.setUexcelerModifiedAt(settings.getLastSeen());
			settings.setChanged(false);
			changed = true;
		}
		
		// With no Track, only the project list and modified time can be filled, and none of the
		// version checks below run.
		Track track = settings.getTrack();
		if(track != null) {
			if(settings.isMuted()) {
				// Branches are listed under track.getName(). When the track has a label, that
				// label must equal the twId of one returned branch. If none matches, the throw
				// aborts the whole refresh before branches are set and before muted is cleared, so
				// the same check runs again on the next call.
				UxBranchDTO[] branches = ProjectResource.listBranchesInternal(track.getName());
				if(track.getLabel() != null) {
					boolean mustThrow = true;
					for(UxBranchDTO branch : branches) {
						if(branch.getTwId().equals(track.getLabel())) {
							mustThrow = false;
							break;
						}
					}
					if(mustThrow) {
						throw new BadRequestException("UeXceler Disabled");
					}
				}
				data.setBranches(branches);
				settings.setMuted(false);
				changed = true;
			}
			
			if(settings.isLocked()) {
				// Members are fetched once per set flag, and the flag is then cleared.
				Collection<UxMemberDTO> members = ProjectResource.listMembersInternal(track.getName());
				data.setMembers(members.toArray(new UxMemberDTO[members.size()]));
				settings.setLocked(false);
				changed = true;
			}
			
			// For version-checked parts like this one, this method reads the flag but does not
			// reset it. A set flag means a full list marked true; otherwise the list starts from
			// state's version and is marked false.
			if(settings.isDeleted() || settings.getUseCaseVersion() > state.getUseCaseVersion()) {
				try {
					if(settings.isDeleted()) {
						data.setUseCases(new UxRefreshDataList(new UxUseCaseService(track.getName()).listUseCases(settings, null), true));
					}
					else {
						data.setUseCases(new UxRefreshDataList(new UxUseCaseService(track.getName()).listUseCases(settings, state.getUseCaseVersion()), false));
					}
					changed = true;
				}
				catch (PersistentException ex) {
					ErrorLogger.log(ex);
				}
			}

			// Same full-or-incremental pattern as use cases, with isStopped as the full-list flag
			// and the sprint basics versions.
			if(settings.isStopped() || settings.getSprintBasicsVersion() > state.getSprintBasicsVersion()) {
				try {
					if(settings.isStopped()) {
						data.setSprintBasics(new UxRefreshDataList(ProjectResource.listSprintBasicInternal(track.getName(), settings, null), true));
					}
					else {
						data.setSprintBasics(new UxRefreshDataList(ProjectResource.listSprintBasicInternal(track.getName(), settings, state.getSprintBasicsVersion()), false));
					}
					changed = true;
				}
				catch (PersistentException ex) {
					ErrorLogger.log(ex);
				}
			}

			// Tags follow the same pattern, with isBusy forcing the full list.
			if(settings.isBusy() || settings.getTagVersion() > state.getTagVersion()) {
				try {
					if(settings.isBusy()) {
						data.setTags(new UxRefreshDataList(ProjectResource.listTagsInternal(track.getName(), settings, null), true));
					}
					else {
						data.setTags(new UxRefreshDataList(ProjectResource.listTagsInternal(track.getName(), settings, state.getTagVersion()), false));
					}
					changed = true;
				}
				catch (PersistentException ex) {
					ErrorLogger.log(ex);
				}
			}

			// Statuses follow the same pattern, with isAttached forcing the full list.
			if(settings.isAttached() || settings.getStatusVersion() > state.getStatusVersion()) {
				try {
					if(settings.isAttached()) {
						data.setStatuses(new UxRefreshDataList(ProjectResource.listStatusesInternal(track.getName(), settings, null), true));
					}
					else {
						data.setStatuses(new UxRefreshDataList(ProjectResource.listStatusesInternal(track.getName(), settings, state.getStatusVersion()), false));
					}
					changed = true;
				}
				catch (PersistentException ex) {
					ErrorLogger.log(ex);
				}
			}
			
			// The project is loaded only when the checked flag is set. If no project has that
			// twId, the flag stays set and nothing is added, so the lookup is repeated on the next
			// refresh.
			TWProject checkedProject = settings.isChecked() ? TWProjectDAO.loadByTwId(track.getName()) : null;
			if(checkedProject != null) {
				// Copies the referenced projects' twIds into a same-length array, in the order
				// toArray gives them.
				TWReferencedProject[] referencedProjects = checkedProject.referencedProjects.toArray();
				String[] referencedProjectsTwId = new String[referencedProjects.length];
				for(int i = 0; i < referencedProjectsTwId.length; i++) {
					referencedProjectsTwId[i] = referencedProjects[i].getTwId();
				}
				data.setReferencedProjectsTwId(referencedProjectsTwId);
				settings.setChecked(false);
				changed = true;
			}
		
			// Read once so that every term fetch in this refresh uses the same time.
			long currentTime = System.currentTimeMillis();
			Map<String, UxProjectTermDTO> projectTerms = new HashMap<String, UxProjectTermDTO>();
			// Projects whose flag-table value is true get their terms from version 0. Filling the
			// map first makes the loop below skip them.
			for(Map.Entry<String, Boolean> entry : settings.getFlagTable().entrySet()) {
				if(entry.getValue()) {
			        projectTerms.put(entry.getKey(), ProjectResource.listTermsInternal(entry.getKey(), currentTime, 0L, settings));
				}
			}
			// For the remaining projects, terms are fetched only when the Settings version is
			// above state's. For example, 7 against a state value of 5 fetches from 5. A Settings
			// value of 0 with no state entry gives 0 > 0, which is false, so nothing is fetched.
			for(Map.Entry<String, Long> entry : settings.getTermVersions().entrySet()) {
				if(!projectTerms.containsKey(entry.getKey())) {
					// If a project in getTermVersions has no entry in the stats table, its terms
					// are fetched from version 0.
					Long lastVersion = state.getTermVersions().get(entry.getKey());
					if(lastVersion == null) {
						lastVersion = 0L;
					}
			        if(entry.getValue() > lastVersion) {
				        projectTerms.put(entry.getKey(), ProjectResource.listTermsInternal(entry.getKey(), currentTime, lastVersion, settings));
			        }
				}
			}
			// Terms are keyed by project, so each project appears at most once in the array even
			// if it is in both tables.
			if(!projectTerms.isEmpty()) {
				Collection<UxProjectTermDTO> projectTermsList = projectTerms.values();
				data.setProjectTerms(projectTermsList.toArray(new UxProjectTermDTO[projectTermsList.size()]));
				changed = true;
			}

			// Diagrams come from UeXcelerClient rather than ProjectResource and are sent once per
			// set flag.
			if(settings.isArchived()) {
				data.setUseCaseDiagrams(UeXcelerClient.getUseCaseDiagrams(track.getName()));
				settings.setArchived(false);
				changed = true;
			}

			// Tagged value definitions follow the full-or-incremental pattern, with isWaiting
			// forcing the full list.
			if(settings.isWaiting() || settings.getTaggedValueDefinitionVersion() > state.getTaggedValueDefinitionVersion()) {
				try {
					if(settings.isWaiting()) {
						data.setTaggedValuesDefinition(new UxRefreshDataList(
								ProjectResource.listProjectTaggedValuesInternal(track.getName(), settings, null), true));
					}
					else {
						data.setTaggedValuesDefinition(new UxRefreshDataList(
								ProjectResource.listProjectTaggedValuesInternal(track.getName(), settings,
										state.getTaggedValueDefinitionVersion()), false));
					}
					changed = true;
				}
				catch (PersistentException ex) {
					ErrorLogger.log(ex);
				}
			}

			// Tagged value enums follow the same pattern, with isRunning forcing the full list.
			if(settings.isRunning() || settings.getTaggedValueEnumVersion() > state.getTaggedValueEnumVersion()) {
				try {
					if(settings.isRunning()) {
						data.setTaggedValueEnums(new UxRefreshDataList(
								ProjectResource.listTaggedValueEnumsInternal(track.getName(), settings, null), true));
					}
					else {
						data.setTaggedValueEnums(new UxRefreshDataList(
								ProjectResource.listTaggedValueEnumsInternal(track.getName(), settings,
										state.getTaggedValueEnumVersion()), false));
					}
					changed = true;
				}
				catch (PersistentException ex) {
					ErrorLogger.log(ex);
				}
			}
			
			// getState() selects at most one of the branches below, for the values 3, 2, 1, 4 and
			// 5. Any other value fills none of them, but the sequence, notification and
			// confirmation parts after them still run.
			if(settings.getState() == 3) {
				Slot slot = settings.getSlot();
				// The summary is fetched for the whole Settings, without the track name, even
				// though a Track is present.
				if(settings.isVisible() || settings.getUseCaseSummaryVersion() > state.getUseCaseSummaryVersion()) {
					try {
						if(settings.isVisible()) {
							data.setUseCasesSummary(new UxRefreshDataList(ProjectResource.listUseCaseSummaryInternal(settings, null), true));
						}
						else {
							data.setUseCasesSummary(new UxRefreshDataList(ProjectResource.listUseCaseSummaryInternal(settings, state.getUseCaseSummaryVersion()), false));
						}
						changed = true;
					}
					catch (PersistentException ex) {
						ErrorLogger.log(ex);
					}
				}
				
				// The detail is looked up by slot.getIndex(). The last argument is true only when
				// getKind() is 2. Hidden is cleared so the detail is sent once.
				if(slot != null && settings.isHidden()) {
					UxUseCaseService ucService = new UxUseCaseService(track.getName());
					data.setUseCaseDetail(ucService.getDetailById(slot.getIndex(), null, settings.getKind() == 2));
					settings.setHidden(false);
					changed = true;
				}

				// Needs both an active slot and either the selected flag or a newer
				// user-story-in-use-case version. The slot's index and count bound the stories
				// listed.
				if(slot != null && slot.isActive() && slot.isActive() && (settings.isSelected()
						|| settings.getUserStoryInUseCaseVersion() > state.getUserStoryInUseCaseVersion())) {
					if(settings.isSelected()) {
						data.setUseCaseUserStories(new UxRefreshDataList(UseCaseResource.listUserStoryInternal(settings, slot.getIndex(), slot.getCount(), null), true));
					}
					else {
						data.setUseCaseUserStories(new UxRefreshDataList(UseCaseResource.listUserStoryInternal(settings, slot.getIndex(), slot.getCount(), state.getUserStoryInUseCaseVersion()), false));
					}
					changed = true;
				}
			}
			else if(settings.getState() == 2) {
				// Only a marker is sent here; no diagram data is attached in this branch.
				if(settings.isPinned()) {
					data.setUcDiagramUpdated(true);
					settings.setPinned(false);
					changed = true;
				}
			}
			else if(settings.getState() == 1) {
				// Unlike the version-checked parts above, this fetch has no try block, so a
				// failure leaves the method. The collection is copied to an array before wrapping.
				if(settings.isLoaded() || settings.getUseCaseStatementVersion() > state.getUseCaseStatementVersion()) {
					if(settings.isLoaded()) {
						Collection<UxUseCaseStatementDTO> useCaseStatements = ProjectResource.listUseCaseStatementsInternal(track.getName(), settings, null);
						data.setUseCaseStatements(new UxRefreshDataList(useCaseStatements.toArray(new UxUseCaseStatementDTO[useCaseStatements.size()]), true));
					}
					else {
						Collection<UxUseCaseStatementDTO> useCaseStatements = ProjectResource.listUseCaseStatementsInternal(track.getName(), settings, state.getUseCaseStatementVersion());
						data.setUseCaseStatements(new UxRefreshDataList(useCaseStatements.toArray(new UxUseCaseStatementDTO[useCaseStatements.size()]), false));
					}
					changed = true;
				}
			}
			else if(settings.getState() == 4) {
				// The focused flag and user story version also gate the stories in state 5 and the
				// shapes after this chain, so one newer version can fill several parts in the same
				// refresh.
				if(settings.isFocused() || settings.getUserStoryVersion() > state.getUserStoryVersion()) {
					UxUserStoryDTO[] stories;
					// With a priority and a kind other than 1, the listing is called with 0 and
					// that priority. Otherwise both of those arguments are null.
					if(settings.getTrack().getPriority() != null && (settings.getKind() != 1)) {
						stories = ProjectResource.listUserStoriesInternal(track.getName(), track.getOffsets(), track.getLengths(), track.getCodes(), track.getIndices(),
								track.getWeight(), settings, 0, settings.getTrack().getPriority());
					}
					else {
						stories = ProjectResource.listUserStoriesInternal(track.getName(), track.getOffsets(), track.getLengths(), track.getCodes(), track.getIndices(),
								track.getWeight(), settings, null, null);
					}
					data.setUserStories(stories);
					changed = true;
				}
				Frame2 frame = settings.getFrame();
				if(frame != null) {
					if(settings.isExpanded()) {
						UxUserStoryDetailDTO detail = new UxUserStoryDetailDTO();
						// The detail and its follow-up steps apply only when this call returns
						// true. On false, expanded stays set and the detail is requested again on
						// the next refresh.
						if(UserStoryResource.getUserStoryDetailInternal(frame.getSequence(), detail, settings.getKind() == 2)) {
							data.setUserStoryDetail(detail);
							settings.setExpanded(false);
							// The final false is passed to getStoryChange, and a null result means
							// there is nothing to prune.
							StoryChangeLog storyChanges = NotificationManager.getInstance().getStoryChange(settings.getLevel(), frame.getSequence(), false);
							if(storyChanges != null) {
								// The frame version chooses which change types are dropped from
								// the story's log now that the detail has been sent. For versions
								// 3 and 4, a non-null tag limits removal to entries matching that
								// tag. Other versions remove nothing.
								switch(frame.getVersion()) {
									case 3:
										if(frame.getTag() == null) {
											storyChanges.removeByType(new short[]{15, 18, 16});
										}
										else {
											storyChanges.removeByTypeAndVpId(frame.getTag(), new short[]{16, 17});
										}
										break;
									case 4:
										if(frame.getTag() == null) {
											storyChanges.removeByType(new short[]{19, 22, 24, 23, 20});
										}
										else {
											storyChanges.removeByTypeAndVpId(frame.getTag(), new short[]{20, 21});
										}
										break;
									case 5:
										storyChanges.removeByType(new short[]{25, 26});
										break;
									case 7:
										storyChanges.removeByType(new short[]{1, 5, 2, 4, 3, 31, 32, 33, 34, 35});
										break;
								}
							}
							changed = true;
						}
					}
					// Logs are sent only for a complete frame. A set dirty flag fetches all logs
					// with a null base; otherwise logs are fetched from state's log version.
					if(frame.isComplete() && (settings.isDirty() || settings.getLogVersion() > state.getLogVersion())) {
						if(settings.isDirty()) {
							data.setUserStoryLogs(UserStoryResource.listLogsInternal(frame.getSequence(), null, settings));
						}
						else {
							data.setUserStoryLogs(UserStoryResource.listLogsInternal(frame.getSequence(), state.getLogVersion(), settings));
						}
						changed = true;
					}
					if(settings.isActive() || settings.getConversationVersion() > state.getConversationVersion()) {
						if(settings.isActive()) {
							data.setConversations(new UxRefreshDataList(UserStoryResource.listConverstaionsInternal(frame.getSequence(), null, settings), true));
						}
						else {
							data.setConversations(new UxRefreshDataList(UserStoryResource.listConverstaionsInternal(frame.getSequence(), state.getConversationVersion(), settings), false));
						}
						// Only a frame version of 1 prunes the log here, after conversations have
						// been filled.
						if(frame.getVersion() == 1) {
							StoryChangeLog storyChanges = NotificationManager.getInstance().getStoryChange(settings.getLevel(), frame.getSequence(), false);
							if(storyChanges != null) {
								storyChanges.removeByType(new short[]{12});
							}
						}
						changed = true;
					}
					if(settings.isClosed() || settings.getConfirmationVersion() > state.getConfirmationVersion()) {
						if(settings.isClosed()) {
							data.setConfirmations(new UxRefreshDataList(UserStoryResource.listConfirmationsInternal(frame.getSequence(), null, settings), true));
						}
						else {
							data.setConfirmations(new UxRefreshDataList(UserStoryResource.listConfirmationsInternal(frame.getSequence(), state.getConfirmationVersion(), settings), false));
						}
						// Confirmations prune their own change types only when the frame version
						// is 2.
						if(frame.getVersion() == 2) {
							StoryChangeLog storyChanges = NotificationManager.getInstance().getStoryChange(settings.getLevel(), frame.getSequence(), false);
							if(storyChanges != null) {
								storyChanges.removeByType(new short[]{13, 14});
							}
						}
						changed = true;
					}
					if(settings.isOpen() || settings.getReferenceVersion() > state.getReferenceVersion()) {
						if(settings.isOpen()) {
							data.setReferences(new UxRefreshDataList(UserStoryResource.listReferenceInternal(frame.getSequence(), null, settings), true));
						}
						else {
							data.setReferences(new UxRefreshDataList(UserStoryResource.listReferenceInternal(frame.getSequence(), state.getReferenceVersion(), settings), false));
						}
						// References prune their change types only when the frame version is 6.
						if(frame.getVersion() == 6) {
							StoryChangeLog storyChanges = NotificationManager.getInstance().getStoryChange(settings.getLevel(), frame.getSequence(), false);
							if(storyChanges != null) {
								storyChanges.removeByType(new short[]{27, 29, 28});
							}
						}
						changed = true;
					}
				}
			}
			else if(settings.getState() == 5) {
				Mode mode = settings.getMode();
				// With no Mode, the sprint list filtered by settings.getTitle() is sent. With a
				// Mode, the blocks below send that sprint's detail, members, stories or kanban
				// instead.
				if(mode == null && (settings.isPaused() || settings.getSprintVersion() > state.getSprintVersion())) {
					if(settings.isPaused()) {
						UxSprintDTO[] sprints = ProjectResource.listSprintInternal(track.getName(), settings, settings.getTitle(), null);
						data.setSprints(new UxRefreshDataList(sprints, true));
					}
					else {
						UxSprintDTO[] sprints = ProjectResource.listSprintInternal(track.getName(), settings, settings.getTitle(), state.getSprintVersion());
						data.setSprints(new UxRefreshDataList(sprints, false));
					}
					changed = true;
				}
				if(mode != null && settings.isReady()) {
					// When paired, the full sprint detail is sent. Otherwise the sprint row is
					// copied into a DTO. If no sprint is found, nothing is attached, yet the flags
					// are still reset and the change is recorded.
					if(settings.isPaired()) {
						data.setSprintDetail(SprintResource.getSprintDetailInternal(mode.getLevel()));
					}
					else {
						UxSprint sprint = UxSprintDAO.loadBySprintId(mode.getLevel());
						if(sprint != null) {
							UxSprintDTO dto  = new UxSprintDTO();
							SprintResource.copyDTO(sprint, dto);
							data.setSprint(dto);
						}
					}
					settings.setFlags(false, false);
					changed = true;
				}
				if(mode != null && mode.isPrimary() && settings.isStarted()) {
					data.setSprintMembers(SprintResource.getMembersInternal(mode.getLevel()));
					settings.setStarted(false);
					changed = true;
				}
				// Uses the same listing rule as state 4, but only for a flagged Mode.
				if(mode != null && mode.isFlagged() && (settings.isFocused() || settings.getUserStoryVersion() > state.getUserStoryVersion())) {
					UxUserStoryDTO[] stories;
					if(settings.getTrack().getPriority() != null && (settings.getKind() != 1)) {
						stories = ProjectResource.listUserStoriesInternal(track.getName(), track.getOffsets(), track.getLengths(), track.getCodes(), track.getIndices(),
								track.getWeight(), settings, 0, settings.getTrack().getPriority());
					}
					else {
						stories = ProjectResource.listUserStoriesInternal(track.getName(), track.getOffsets(), track.getLengths(), track.getCodes(), track.getIndices(),
								track.getWeight(), settings, null, null);
					}
					data.setUserStories(stories);
					changed = true;
				}
				// Working-sprint stories are sent only with no Mode, once per set valid flag.
				if(mode == null && settings.isValid()) {
					data.setUserStoriesInWorkingSprint(UeXcelerClient.getUserStoriesInWorkingSprintInternal(track.getName()));
					settings.setValid(false);
					changed = true;
				}
				// Kanban data is keyed by the mode's level together with the track name.
				if(mode != null && mode.isSecondary() && settings.isSynced()) {
					data.setKanbanStatues(SprintResource.getKanbanInternal(mode.getLevel(), track.getName()));
					settings.setSynced(false);
					changed = true;
				}
			}
			// Runs for every state. The IntList values are unboxed into an int array of ids for
			// the shape lookup, and an empty sequence still makes the call with no ids.
			IntList sequence = settings.getSequence();
			if(sequence != null && (settings.isFocused() || settings.getUserStoryVersion() > state.getUserStoryVersion())) {
				List<Integer> seq = sequence.getValues();
				int[] ids = new int[seq.size()];
				for(int i = 0; i < ids.length; i++) {
					ids[i] = seq.get(i);
				}
				if(settings.isFocused()) {
					UxUserStoryShapeDTO[] shapes = UeXcelerClient.listUserStoryShapes(ids, settings, null);
					data.setUserStoryShapes(new UxRefreshDataList(shapes, true));
				}
				else {
					UxUserStoryShapeDTO[] shapes = UeXcelerClient.listUserStoryShapes(ids, settings, state.getUserStoryVersion());
					data.setUserStoryShapes(new UxRefreshDataList(shapes, false));
				}
				changed = true;
			}
			// removeStoryChanges takes the registry for this level, and pruning it happens only on
			// this kind. Story ids with no stored user story are skipped, and notifications are
			// set only when at least one remains.
			if(settings.getKind() == 1) {
				StoryChangeRegistry registry = NotificationManager.getInstance().removeStoryChanges(settings.getLevel());
				if(registry != null) {
					List<UxUserStoryModificationDTO> notifications = new ArrayList<UxUserStoryModificationDTO>();
					Map<Integer, StoryChangeLog> table = registry.getStoryChanges();
					if(!table.isEmpty()) {
						for(Map.Entry<Integer, StoryChangeLog> entry : table.entrySet()) {
							Integer level = entry.getKey();
							UxUserStory userStory = UxUserStoryDAO.loadByUserStoryId(level);
							if(userStory != null) {
								UxUserStoryModificationDTO modification = new UxUserStoryModificationDTO();
								modification.setUserStoryId(level);
								modification.setModelId(userStory.getModelId());
								modification.setName(userStory.getName());
								List<?> messages = entry.getValue().getMessages();
								// Each StoryChangeLog's messages are copied into a
								// UxModificationMessageDTO array, so they must be of that type for
								// toArray to succeed.
								modification.setMessages(messages.toArray(new UxModificationMessageDTO[messages.size()]));
								notifications.add(modification);
							}
						}
						if(!notifications.isEmpty()) {
							data.setNotifications(notifications.toArray(new UxUserStoryModificationDTO[notifications.size()]));
							changed = true;
						}
					}
				}
			}
			if(settings.isConfirmed()) {
				// The project is loaded again here, separately from the checked-project lookup
				// above.
				TWProject project = TWProjectDAO.loadByTwId(track.getName());
				// The ixrevan flag is true only when it is enabled globally and the project
				// exists and has it set.
				data.setIxrevan(AppConfig.ixrevanEnabled && project != null && project.getIxrevan());
				settings.setConfirmed(false);
				changed = true;
			}
			
			// Runs on every refresh that has a Track and gets this far, whether or not any part
			// was filled.
			RecentUpdateCache.getInstance().touch(track.getName(), settings.getLevel());
		}

		// Only return data when at least one part was filled in.
		return changed ? data : null;
	}
}
