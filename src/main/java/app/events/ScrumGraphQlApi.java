/*
 * Serves the agile planning models over GraphQL through annotated queries and mutations. Queries
 * resolve `twProjectId` to its parent project and list that project's rows, optionally only those
 * changed after a client-supplied stamp. Update mutations follow one order: `authorize`, scoped
 * lookup, an optimistic `modifiedAt` check, applying only the input fields marked as set, stamping
 * the server time, saving, then notifying project sessions and often pushing a DTO through
 * `ScClientController`. Creates and deletes either delegate to resource helpers or run here in
 * their own transaction, which also adjusts disk-usage accounting in cloud or embedded mode, marks
 * the project modified, commits and only then notifies. A `PersistentException` is logged and
 * answered with null, while `GraphQLException` and `BadRequestException` reach the caller.
 */
package app.events;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScCardDAO;
import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScReleaseCriteria;
import com.vp.vpserver.server.model.ScReleaseDAO;
import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamCriteria;
import com.vp.vpserver.server.model.ScSprintTeamDAO;
import com.vp.vpserver.server.model.ScSprintTeamMember;
import com.vp.vpserver.server.model.ScSprintTeamMemberCriteria;
import com.vp.vpserver.server.model.ScSprintTeamMemberDAO;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamCriteria;
import com.vp.vpserver.server.model.ScTeamDAO;
import com.vp.vpserver.server.model.ScTeamMember;
import com.vp.vpserver.server.model.ScTeamMemberDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxConfirmationStepDAO;
import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxFollowerDAO;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagCriteria;
import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDAO;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.UxUserStoryConversationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConversationDAO;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusDAO;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagCriteria;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.server.scrum.rest.ScConfirmationResource;
import com.vp.vpserver.server.scrum.rest.ScConversationResource;
import com.vp.vpserver.server.scrum.rest.ScProjectResource;
import com.vp.vpserver.server.scrum.rest.ScResource;
import com.vp.vpserver.server.scrum.rest.ScSprintResource;
import com.vp.vpserver.server.scrum.rest.ScStoryMapResource;
import com.vp.vpserver.server.scrum.rest.ScUserStoryResource;
import com.vp.vpserver.server.scrum.rest.StoryMapStructureHelper;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;
import com.vp.vpserver.shared.graphql.input.ScCardInput;
import com.vp.vpserver.shared.graphql.input.ScReleaseInput;
import com.vp.vpserver.shared.graphql.input.ScSprintTeamInput;
import com.vp.vpserver.shared.graphql.input.ScSprintTeamMemberInput;
import com.vp.vpserver.shared.graphql.input.ScTeamInput;
import com.vp.vpserver.shared.graphql.input.ScTeamMemberInput;
import com.vp.vpserver.shared.graphql.input.UxConfirmationStepInput;
import com.vp.vpserver.shared.graphql.input.UxSprintInput;
import com.vp.vpserver.shared.graphql.input.UxTagInput;
import com.vp.vpserver.shared.graphql.input.UxUserStoryConfirmationInput;
import com.vp.vpserver.shared.graphql.input.UxUserStoryConversationInput;
import com.vp.vpserver.shared.graphql.input.UxUserStoryInput;
import com.vp.vpserver.shared.graphql.input.UxUserStoryStatusInput;
import com.vp.vpserver.shared.scrum.ScConstants;
import com.vp.vpserver.shared.scrum.ScTagDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryDTO;

import graphql.GraphQLException;

import io.leangen.graphql.annotations.GraphQLArgument;
import io.leangen.graphql.annotations.GraphQLContext;
import io.leangen.graphql.annotations.GraphQLMutation;
import io.leangen.graphql.annotations.GraphQLQuery;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.NotFoundException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.diskusage.OrganizationIdSequencer;
import app.diagram.render.TeamService;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import core.edition.EditionNames;
import util.size.SizeFormatter;

/**
 * Holds no fields, so every call works only from its arguments, the session found by token and the
 * database. The same class answers both read queries and authorized mutations.
 */
public class ScrumGraphQlApi {

	/**
	 * Lists story-map cards of the parent project by its numeric project id. With `from` set, only
	 * rows whose `modifiedAt` is strictly greater are returned: a client passing its last seen
	 * stamp 5000 gets rows stamped 5001 and later but not 5000 itself. A null `from` returns every
	 * card.
	 */
	@GraphQLQuery(name = "allScCards")
	public ScCard[] allScCards(@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "from") Long from) {
		try {
			// `findTarget` resolves the given id and `getParentProject` climbs to the owning
			// project. All filters below use the parent project's ids, not those of the resolved
			// target.
			int pid = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();

			ScCardCriteria c = new ScCardCriteria();
			c.projectId.eq(pid);
			if (from != null) {
				c.modifiedAt.gt(from);
			}
			return c.listScCard();
		} catch (PersistentException e) {
			// A database failure is logged and reported as a null field result rather than as a
			// GraphQL error.
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Same incremental pattern as `allScCards`, for releases keyed by numeric project id.
	 */
	@GraphQLQuery(name = "allScReleases")
	public ScRelease[] allScReleases(@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "from") Long from) {
		try {
			int pid = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();

			ScReleaseCriteria c = new ScReleaseCriteria();
			c.projectId.eq(pid);
			if (from != null) {
				c.modifiedAt.gt(from);
			}
			return c.listScRelease();
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Same incremental pattern for teams; team members are not listed by any query here and travel
	 * with their team.
	 */
	@GraphQLQuery(name = "allScTeams")
	public ScTeam[] allScTeams(@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "from") Long from) {
		try {
			int pid = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();

			ScTeamCriteria c = new ScTeamCriteria();
			c.projectId.eq(pid);
			if (from != null) {
				c.modifiedAt.gt(from);
			}
			return c.listScTeam();
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Unlike the `Sc*` queries, the `Ux*` models are scoped by the project's `twId` string.
	 * Stories flagged deleted are excluded, so a story deleted after the client's last sync does
	 * not appear in this result at all.
	 */
	@GraphQLQuery(name = "allUxUserStories")
	public UxUserStory[] allUxUserStories(@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "from") Long from) {
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();

			UxUserStoryCriteria c = new UxUserStoryCriteria();
			c.deleted.eq(false);
			c.twProjectId.eq(p.getTwId());
			if (from != null) {
				c.modifiedAt.gt(from);
			}
			return c.listUxUserStory();

		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	// uxTag

	@GraphQLQuery(name = "allUxTags")
	public UxTag[] allUxTags(@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "from") Long from) {
		try {
			// Tags have no deleted filter, and inactive tags are not filtered either, so every tag
			// of the project is listed.
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();

			UxTagCriteria c = new UxTagCriteria();
			c.twProjectId.eq(p.getTwId());
			if (from != null) {
				c.modifiedAt.gt(from);
			}
			return c.listUxTag();
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Status definitions are scoped by `twId` like tags, with the same optional `from` filter.
	 */
	@GraphQLQuery(name = "allUxUserStoryStatus")
	public UxUserStoryStatus[] allUxUserStoryStatus(@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "from") Long from) {
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();

			UxUserStoryStatusCriteria c = new UxUserStoryStatusCriteria();
			c.twProjectId.eq(p.getTwId());
			if (from != null) {
				c.modifiedAt.gt(from);
			}
			return c.listUxUserStoryStatus();
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Sprints are listed by `twId` with no status or date filter.
	 */
	@GraphQLQuery(name = "allUxSprints")
	public UxSprint[] allUxSprints(@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "from") Long from) {
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();

			UxSprintCriteria c = new UxSprintCriteria();
			c.twProjectId.eq(p.getTwId());
			if (from != null) {
				c.modifiedAt.gt(from);
			}
			return c.listUxSprint();

		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * `createUserStoryCriteria` joins each conversation to its owning story, and the `twId` filter
	 * applies to that join. The `from` filter applies to the conversation's own `modifiedAt`.
	 * Deleted stories are not excluded here, so their conversations are still listed.
	 */
	@GraphQLQuery(name = "allUxUserStoryConversations")
	public UxUserStoryConversation[] allUxUserStoryConversations(@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "from") Long from) {
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			UxUserStoryConversationCriteria c = new UxUserStoryConversationCriteria();
			UxUserStoryCriteria usc = c.createUserStoryCriteria();
			usc.twProjectId.eq(p.getTwId());
			if (from != null) {
				c.modifiedAt.gt(from);
			}
			return c.listUxUserStoryConversation();

		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Confirmations use the same join through the owning story as conversations. A step edit that
	 * saves its confirmation with a new stamp makes that confirmation reappear in incremental
	 * reads.
	 */
	@GraphQLQuery(name = "allUxUserStoryConfirmations")
	public UxUserStoryConfirmation[] allUxUserStoryConfirmations(@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "from") Long from) {
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			UxUserStoryConfirmationCriteria c = new UxUserStoryConfirmationCriteria();
			UxUserStoryCriteria usc = c.createUserStoryCriteria();
			usc.twProjectId.eq(p.getTwId());
			if (from != null) {
				c.modifiedAt.gt(from);
			}
			return c.listUxUserStoryConfirmation();

		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Sprint teams are reached through their sprint, whose `twId` is matched; `from` tests the
	 * sprint team's own stamp.
	 */
	@GraphQLQuery(name = "allScSprintTeams")
	public ScSprintTeam[] allScSprintTeams(@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "from") Long from) {
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			ScSprintTeamCriteria c = new ScSprintTeamCriteria();
			UxSprintCriteria sc = c.createSprintCriteria();
			sc.twProjectId.eq(p.getTwId());
			if (from != null) {
				c.modifiedAt.gt(from);
			}
			return c.listScSprintTeam();
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}

	}

	/**
	 * Returns the teams of one sprint. It matches `sprintId` against the sprint's `vpId` string,
	 * not its numeric `sprintId`, and has no `from` filter.
	 */
	@GraphQLQuery(name = "listScSprintTeamsBySprint")
	public ScSprintTeam[] listScSprintTeamsBySprint(@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "sprintId") String sprintId) {

		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();

			ScSprintTeamCriteria cri = new ScSprintTeamCriteria();
			UxSprintCriteria sc = cri.createSprintCriteria();
			sc.twProjectId.eq(p.getTwId());
			sc.vpId.eq(sprintId);

			return cri.listScSprintTeam();
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}

	}

	/**
	 * Members sit two joins away from the project: member to sprint team to sprint, where `twId`
	 * is matched.
	 */
	@GraphQLQuery(name = "allScSprintTeamMembers")
	public ScSprintTeamMember[] allScSprintTeamMembers(@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "from") Long from) {
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			ScSprintTeamMemberCriteria c = new ScSprintTeamMemberCriteria();
			ScSprintTeamCriteria stc = c.createSprintTeamCriteria();
			stc.createSprintCriteria().twProjectId.eq(p.getTwId());
			if (from != null) {
				c.modifiedAt.gt(from);
			}
			return c.listScSprintTeamMember();

		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	// mutation

	@GraphQLMutation(name = "updateScCard")
	public ScCard updateScCard(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "cardId") int cardId, @GraphQLArgument(name = "modifiedAt") long newModifiedAt,
			@GraphQLArgument(name = "input") ScCardInput i) {
		// `authorize` throws before any lookup when the token has no session or the session fails
		// the level check, so a rejected caller causes no database work.
		authorize(auth, 7);
		try {
			int pid = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();
			ScCardCriteria c = new ScCardCriteria();
			c.projectId.eq(pid);
			c.cardId.eq(cardId);
			// `uniqueScCard` yields null when no card with this id exists in the project, and the
			// mutation then answers null without an error.
			ScCard m = c.uniqueScCard();
			if (m == null) {
				return null;
			}

			// Optimistic check: the client sends the `modifiedAt` it last saw. With a stored 1000,
			// sending 999 throws "Model out of sync", while 1000 or later proceeds. The stamp
			// written below is the server clock, not the client value.
			if (newModifiedAt < m.getModifiedAt()) {
				throw new GraphQLException("Model out of sync.");
			}
			// Each field is applied only when the input marks it set, so omitted fields keep their
			// stored values. A set null clears name or description but is ignored for status.
			if (i.isNameSet()) {
				m.setName(i.getName());
			}
			if (i.isDescriptionSet()) {
				m.setDescription(i.getDescription());
			}
			if (i.isStatusSet() && i.getStatus() != null) {
				m.setStatus(i.getStatus());
			}
			if (i.isReleaseIdSet()) {
				// A release is attached only to cards of type 3; for other types a set `releaseId`
				// is silently ignored. A null id detaches the release, and an id not found in this
				// project also yields null and detaches it.
				if (m.getCardType() == 3) {
					m.setRelease(i.getReleaseId() == null ? null : findScRelease(i.getReleaseId(), pid));
				}
			}
			// The parent changes only when a non-null id names a card of this project. A null
			// `parentId` or an unknown id leaves the current parent, so this path cannot detach a
			// card.
			if (i.isParentIdSet()) {
				if (i.getParentId() != null) {
					ScCard parent = findScCard(i.getParentId(), pid);
					if (parent != null) {
						m.setParent(parent);
					}
				}
			}
			// The stamp is refreshed after all edits and before the save, so the next client
			// compare is against the server time of this write.
			m.setModifiedAt(System.currentTimeMillis());
			ScCardDAO.save(m);
			// After saving, project sessions are told of the change, and the card's DTO is pushed
			// to story-map clients together with its card type.
			ProjectSessionRegistry.getInstance().notifyProjectModified(m.getProjectId());
			ScClientController.instance().storyMapCardUpdated(m.getProjectId(), m.getCardType(),
					ScStoryMapResource.toDto(m), null);
			return m;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}

	}

	/**
	 * Looks up a card by id inside one project and returns null when absent. It serves parent and
	 * epic lookups, so ids belonging to other projects never match.
	 */
	private ScCard findScCard(Integer parentId, int pid) throws PersistentException {
		ScCardCriteria c = new ScCardCriteria();
		c.projectId.eq(pid);
		c.cardId.eq(parentId);
		return c.uniqueScCard();
	}

	/**
	 * Team counterpart of `findScCard`, scoped by numeric project id and used by `updateScCard`'s
	 * sibling `updateUxUserStory`.
	 */
	private ScTeam findScTeam(int teamId, int pid) throws PersistentException {
		ScTeamCriteria c = new ScTeamCriteria();
		c.projectId.eq(pid);
		c.teamId.eq(teamId);
		return c.uniqueScTeam();
	}

	/**
	 * Release lookup scoped to the project. A null result is passed straight to the setters by its
	 * callers, which detaches the release.
	 */
	private ScRelease findScRelease(int releaseId, int pid) throws PersistentException {
		ScReleaseCriteria c = new ScReleaseCriteria();
		c.projectId.eq(pid);
		c.releaseId.eq(releaseId);
		return c.uniqueScRelease();
	}

	/**
	 * Follows the same lookup, sync-check and set-field pattern as `updateScCard`. A set
	 * `releaseDate` is copied without a null check, then the release DTO is pushed to story-map
	 * clients.
	 */
	@GraphQLMutation(name = "updateScRelease")
	public ScRelease updateScRelease(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "releaseId") int releaseId,
			@GraphQLArgument(name = "modifiedAt") long newModifiedAt, @GraphQLArgument(name = "input") ScReleaseInput i) {
		authorize(auth, 7);
		try {
			int pid = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();
			ScReleaseCriteria c = new ScReleaseCriteria();
			c.projectId.eq(pid);
			c.releaseId.eq(releaseId);
			ScRelease m = c.uniqueScRelease();
			if (m == null) {
				return null;
			}
			if (newModifiedAt < m.getModifiedAt()) {
				throw new GraphQLException("Model out of sync.");
			}
			if (i.isNameSet()) {
				m.setName(i.getName());
			}
			if (i.isReleaseDateSet()) {
				m.setReleaseDate(i.getReleaseDate());
			}
			m.setModifiedAt(System.currentTimeMillis());
			ScReleaseDAO.save(m);
			ProjectSessionRegistry.getInstance().notifyProjectModified(m.getProjectId());
			ScClientController.instance().storyMapReleaseUpdated(m.getProjectId(), ScStoryMapResource.toDto(m), null);
			return m;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Edits a team's fields and, when requested, its whole member list in one save.
	 */
	@GraphQLMutation(name = "updateScTeam")
	public ScTeam updateScTeam(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "teamId") int teamId, @GraphQLArgument(name = "modifiedAt") long newModifiedAt,
			@GraphQLArgument(name = "input") ScTeamInput i) {
		authorize(auth, 7);
		try {
			int pid = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();
			ScTeamCriteria c = new ScTeamCriteria();
			c.projectId.eq(pid);
			c.teamId.eq(teamId);
			ScTeam m = c.uniqueScTeam();
			if (m == null) {
				return null;
			}
			if (newModifiedAt < m.getModifiedAt()) {
				throw new GraphQLException("Model out of sync.");
			}
			if (i.isNameSet()) {
				m.setName(i.getName());
			}
			if (i.isDescriptionSet()) {
				m.setDescription(i.getDescription());
			}
			if (i.isStatusSet()) {
				m.setStatus(i.getStatus());
			}
			// Membership is replaced by the input list. Existing members are indexed by
			// `userInfoId`; each input entry either takes its match out of the map and gets its
			// role updated, or creates a new member. Members still in the map were not listed and
			// are deleted. Example: stored users 1, 2, 3 with input 2, 4 keep 2, create 4 and
			// delete 1 and 3.
			if (i.isTeamMembersSet()) {

				Map<Integer, ScTeamMember> teamMembers = new HashMap<>();
				for (ScTeamMember tm : m.teamMembers.toArray()) {
					teamMembers.put(tm.getUserInfoId(), tm);
				}
				ScTeamMemberInput[] tmInputs = i.getTeamMembers();
				// A set but null list is treated as empty, which deletes every member.
				if (tmInputs == null) {
					tmInputs = new ScTeamMemberInput[0];
				}
				for (ScTeamMemberInput tmi : tmInputs) {
					// A `userInfoId` repeated in the input finds nothing on its second pass,
					// because the first pass removed it from the map, so a second member row is
					// created for it.
					ScTeamMember tm = teamMembers.remove(tmi.getUserInfoId());

					if (tm == null) {
						tm = ScTeamMemberDAO.createScTeamMember();
						tm.setUserInfoId(tmi.getUserInfoId());
						m.teamMembers.add(tm);
					}
					tm.setRole(tmi.getRole());
				}
				for (ScTeamMember tm : teamMembers.values()) {
					m.teamMembers.remove(tm);
					ScTeamMemberDAO.delete(tm);
				}
			}
			m.setModifiedAt(System.currentTimeMillis());
			ScTeamDAO.save(m);
			// Only project sessions are notified here; no DTO is pushed to clients for team edits.
			ProjectSessionRegistry.getInstance().notifyProjectModified(m.getProjectId());
			return m;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Edits a tag inside an explicit transaction and broadcasts the project's full tag list after
	 * commit.
	 */
	@GraphQLMutation(name = "updateUxTag")
	public UxTag updateUxTag(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "tagId") int tagId, @GraphQLArgument(name = "modifiedAt") long newModifiedAt,
			@GraphQLArgument(name = "input") UxTagInput i) {
		authorize(auth, 7);
		PersistentTransaction t = null;
		try {
			// This mutation opens its own transaction, so each early exit below rolls it back
			// before returning or throwing.
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			UxTagCriteria c = new UxTagCriteria();
			c.twProjectId.eq(p.getTwId());
			c.tagId.eq(tagId);
			UxTag m = c.uniqueUxTag();
			if (m == null) {
				t.rollback();
				return null;
			}
			if (newModifiedAt < m.getModifiedAt()) {
				t.rollback();
				// `GraphQLException` is unchecked and not a `PersistentException`, so it leaves
				// the method without passing through the catch block. That is why the rollback
				// happens here.
				throw new GraphQLException("Model out of sync.");
			}
			if (i.isNameSet()) {
				m.setName(i.getName());
			}
			if (i.isDescriptionSet()) {
				m.setDescription(i.getDescription());
			}
			// Colors and `inactive` are only replaced by non-null values; a set null leaves the
			// stored value.
			if (i.isFgColorSet() && i.getFgColor() != null) {
				m.setFgColor(i.getFgColor());
			}
			if (i.isBgColorSet() && i.getBgColor() != null) {
				m.setBgColor(i.getBgColor());
			}
			if (i.isInactiveSet() && i.getInactive() != null) {
				m.setInactive(i.getInactive());
			}
			m.setModifiedAt(System.currentTimeMillis());
			UxTagDAO.save(m);
			// Commit comes before the tag list is read and broadcast, so clients are told only of
			// a change already committed.
			t.commit();
			// The whole tag list of the project is re-read and pushed, not just the edited tag.
			ScTagDTO[] tags = ScProjectResource.listTagsInteral(p.getTwId());
			int projectId = p.getProjectId();
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			ScClientController.instance().projectTagsUpdated(projectId, tags, null);
			return m;
		} catch (PersistentException e) {
			// On a database error the transaction is rolled back if it was opened. A failure of
			// that rollback is logged on its own, so the original exception is still logged after
			// it.
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e1) {
					ErrorLogger.logException(e1);
				}
			}
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Edits a status definition. Name and description follow the usual set rule, and every flag
	 * and color is applied only when set and non-null. After saving, it returns without any
	 * session or client notification call.
	 */
	@GraphQLMutation(name = "updateUxUserStoryStatus")
	public UxUserStoryStatus updateUxUserStoryStatus(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "statusId") short statusId, @GraphQLArgument(name = "modifiedAt") long newModifiedAt,
			@GraphQLArgument(name = "input") UxUserStoryStatusInput i) {
		authorize(auth, 7);
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			UxUserStoryStatusCriteria c = new UxUserStoryStatusCriteria();
			c.twProjectId.eq(p.getTwId());
			c.statusId.eq(statusId);
			UxUserStoryStatus m = c.uniqueUxUserStoryStatus();
			if (m == null) {
				return null;
			}
			if (newModifiedAt < m.getModifiedAt()) {
				throw new GraphQLException("Model out of sync.");
			}
			if (i.isNameSet()) {
				m.setName(i.getName());
			}
			if (i.isDescriptionSet()) {
				m.setDescription(i.getDescription());
			}
			if (i.isFgColorSet() && i.getFgColor() != null) {
				m.setFgColor(i.getFgColor());
			}
			if (i.isBgColorSet() && i.getBgColor() != null) {
				m.setBgColor(i.getBgColor());
			}
			if (i.isAllConfirmationsCompletedSet() && i.getAllConfirmationsCompleted() != null) {
				m.setAllConfirmationsCompleted(i.getAllConfirmationsCompleted());
			}
			if (i.isReadOnlySet() && i.getReadOnly() != null) {
				m.setReadOnly(i.getReadOnly());
			}
			if (i.isReadOnlyExceptConfirmationsSet() && i.getReadOnlyExceptConfirmations() != null) {
				m.setReadOnlyExceptConfirmations(i.getReadOnlyExceptConfirmations());
			}
			m.setModifiedAt(System.currentTimeMillis());
			UxUserStoryStatusDAO.save(m);
			return m;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "updateUxSprint")
	public UxSprint updateUxSprint(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "sprintId") int sprintId, @GraphQLArgument(name = "modifiedAt") long newModifiedAt,
			@GraphQLArgument(name = "input") UxSprintInput i) {
		// Sprint edits are scoped by `twId` and numeric `sprintId`; name and both dates accept
		// null when set.
		authorize(auth, 7);
		try {
			UxSprintCriteria c = new UxSprintCriteria();
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			c.twProjectId.eq(p.getTwId());
			c.sprintId.eq(sprintId);
			UxSprint m = c.uniqueUxSprint();
			if (m == null) {
				return null;
			}
			if (newModifiedAt < m.getModifiedAt()) {
				throw new GraphQLException("Model out of sync.");
			}
			if (i.isNameSet()) {
				m.setName(i.getName());
			}
			if (i.isStartDateSet()) {
				m.setStartDate(i.getStartDate());
			}
			if (i.isFinishDateSet()) {
				m.setFinishDate(i.getFinishDate());
			}
			if (i.isStatusSet() && i.getStatus() != null) {
				// Status goes through `ScSprintResource.setSprintStatusImpl` rather than a plain
				// setter, so whatever rules that helper applies to status changes also hold for
				// GraphQL edits.
				ScSprintResource.setSprintStatusImpl(m, i.getStatus());
			}
			m.setModifiedAt(System.currentTimeMillis());
			UxSprintDAO.save(m);
			int projectId = p.getProjectId();
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			ScClientController.instance().sprintUpdated(projectId, ScSprintResource.toDto(m), null);
			return m;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "updateUxUserStoryConversation")
	public UxUserStoryConversation updateUxUserStoryConversation(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "conversationId") int conversationId,
			@GraphQLArgument(name = "modifiedAt") long newModifiedAt,
			@GraphQLArgument(name = "input") UxUserStoryConversationInput i) {
		authorize(auth, 7);
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			UxUserStoryConversationCriteria c = new UxUserStoryConversationCriteria();
			// The conversation is searched for only among those whose story belongs to this
			// project, so an id from another project yields null.
			UxUserStoryCriteria usc = c.createUserStoryCriteria();
			usc.twProjectId.eq(p.getTwId());
			c.conversationId.eq(conversationId);
			UxUserStoryConversation m = c.uniqueUxUserStoryConversation();
			if (m == null) {
				return null;
			}
			if (newModifiedAt < m.getModifiedAt()) {
				throw new GraphQLException("Model out of sync.");
			}
			if (i.isNameSet()) {
				m.setName(i.getName());
			}
			// A set null indent is ignored; only a non-null value replaces the stored indent.
			if (i.isIndentSet() && i.getIndent() != null) {
				m.setIndent(i.getIndent());
			}
			m.setModifiedAt(System.currentTimeMillis());
			UxUserStoryConversationDAO.save(m);
			int projectId = p.getProjectId();
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			// The owning story's detail DTO is rebuilt with the value 2 and pushed with the same
			// value; the confirmation mutation makes the same calls with 4.
			ScClientController.instance().userStoryDetailUpdated(projectId,
					ScUserStoryResource.toDetailDto(m.getUserStory(), 2),
					2, null);
			return m;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "updateUxUserStoryConfirmation")
	public UxUserStoryConfirmation updateUxUserStoryConfirmation(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "confirmationId") int confirmationId,
			@GraphQLArgument(name = "modifiedAt") long newModifiedAt,
			@GraphQLArgument(name = "input") UxUserStoryConfirmationInput i) {
		authorize(auth, 7);
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			UxUserStoryConfirmationCriteria c = new UxUserStoryConfirmationCriteria();
			UxUserStoryCriteria usc = c.createUserStoryCriteria();
			usc.twProjectId.eq(p.getTwId());
			c.confirmationId.eq(confirmationId);
			UxUserStoryConfirmation m = c.uniqueUxUserStoryConfirmation();
			if (m == null) {
				return null;
			}
			if (newModifiedAt < m.getModifiedAt()) {
				throw new GraphQLException("Model out of sync.");
			}
			if (i.isNameSet()) {
				m.setName(i.getName());
			}
			if (i.isConfirmedSet() && i.getConfirmed() != null) {
				m.setConfirmed(i.getConfirmed());
			}
			// Steps are synced whenever the input array is non-null, without consulting
			// `isStepsSet`. An empty array deletes every step.
			UxConfirmationStepInput[] steps = i.getSteps();
			if (steps != null) {
				// Stored steps are read in `confirmationListIndex` order so they can be matched to
				// input positions one to one.
				UxConfirmationStep[] esteps = m.steps.toArray("confirmationListIndex");
				final int ns = steps.length;
				final int es = esteps.length;
				// Stored steps beyond the input length are removed from the collection and
				// deleted. Example: 3 stored and 2 sent deletes the third and reuses the first
				// two.
				if (ns < es) {
					for (int idx = ns; idx < es; ++idx) {
						m.steps.remove(esteps[idx]);
						UxConfirmationStepDAO.delete(esteps[idx]);
					}
				}
				// Positions are renumbered 100, 200, 300 and so on at every save, for reused and
				// new steps alike. With 3 stored and 5 sent, three are overwritten in place and
				// two new steps get fresh ids from the organization sequencer and indexes 400 and
				// 500.
				int confirmationListIndex = 100;
				for (int idx = 0; idx < steps.length; ++idx) {
					UxConfirmationStep s;
					if (idx < es) {
						s = esteps[idx];
					} else {
						s = UxConfirmationStepDAO.createUxConfirmationStep();
						s.setStepId(OrganizationIdSequencer.getCurrent().nextStepId());
						m.steps.add(s);
					}
					s.setConfirmationListIndex(confirmationListIndex);
					confirmationListIndex += 100;
					s.setStep(steps[idx].getStep());
					s.setExpectedResult(steps[idx].getExpectedResult());
					UxConfirmationStepDAO.save(s);
				}
			}
			m.setModifiedAt(System.currentTimeMillis());
			UxUserStoryConfirmationDAO.save(m);
			int projectId = p.getProjectId();
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			ScClientController.instance().userStoryDetailUpdated(projectId,
					ScUserStoryResource.toDetailDto(m.getUserStory(), 4),
					4, null);
			return m;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "updateUxUserStory")
	public UxUserStory updateUxUserStory(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "userStoryId") int userStoryId,
			@GraphQLArgument(name = "modifiedAt") long newModifiedAt, @GraphQLArgument(name = "input") UxUserStoryInput i) {
		// The session is kept because its access level goes into each change-log entry written
		// below.
		UserSession session = authorize(auth, 7);
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			int projectId = p.getProjectId();

			UxUserStoryCriteria c = new UxUserStoryCriteria();
			c.twProjectId.eq(p.getTwId());
			c.userStoryId.eq(userStoryId);
			UxUserStory m = c.uniqueUxUserStory();
			if (m == null) {
				return null;
			}
			// A value of -1 disables the sync check. `createUxUserStory` passes it so a freshly
			// created story can receive its remaining input fields.
			if ((newModifiedAt != -1) && (newModifiedAt < m.getModifiedAt())) {
				throw new GraphQLException("Model out of sync.");
			}
			if (i.isNameSet()) {
				// `checkAllowModify` is consulted before each content change. Its two flags are
				// false for name, description, assignee and user id, and true for followers.
				ScUserStoryResource.checkAllowModify(m, false, false);
				// The old name is captured before the setter so the log entry gets both the old
				// and the new value.
				String nname = m.getName();
				m.setName(i.getName());
				UxLogHelper.nameChanged(m, session.getAccessLevel(), nname, i.getName());
			}
			if (i.isDescriptionSet()) {
				ScUserStoryResource.checkAllowModify(m, false, false);
				m.setDescription(i.getDescription());
				UxLogHelper.descriptionChanged(m, session.getAccessLevel(), i.getDescription());
			}
			if (i.isStatusSet() && i.getStatus() != null) {
				// The status id is resolved within the project. An unknown id is ignored silently;
				// a known one must pass `validateStatus` before it is stored and logged along with
				// the previous status.
				UxUserStoryStatus ustatus = ProjectResource.loadStatus(p.getTwId(), i.getStatus());
				if (ustatus != null) {
					ScUserStoryResource.validateStatus(m, ustatus);
					short ostatus = m.getStatus();
					m.setStatus(i.getStatus());
					UxLogHelper.statusChanged(m, session.getAccessLevel(), ostatus, i.getStatus());
				}
			}
			if (i.isAssigneeUserInfoIdSet()) {
				// Compares by int value because both ids are `Integer` objects and `==` would
				// compare references. Example: stored 5 and input 5 is no change and skips
				// `checkAllowModify`, while stored null with input 5, or stored 5 with input null,
				// both count as a change.
				boolean changed = false;
				if (i.getAssigneeUserInfoId() != null) {
					if (m.getAssigneeUserInfoId() == null) {
						changed = true;
					} else if (i.getAssigneeUserInfoId().intValue() != m.getAssigneeUserInfoId().intValue()) {
						changed = true;
					}
				} else if (m.getAssigneeUserInfoId() != null) {
					changed = true;
				}
				if (changed) {
					ScUserStoryResource.checkAllowModify(m, false, false);
					m.setAssigneeUserInfoId(i.getAssigneeUserInfoId());
				}
			}
			// A null `userId` in the input is ignored, so this path cannot clear it.
			if (i.isUserIdSet() && i.getUserId() != null) {
				ScUserStoryResource.checkAllowModify(m, false, false);

				// Uniqueness check: counts non-deleted stories of the project that already use the
				// requested `userId`, excluding this story itself. One or more throws
				// `BadRequestException`, which the catch block does not intercept.
				UxUserStoryCriteria tc = new UxUserStoryCriteria();
				tc.deleted.eq(false);
				tc.twProjectId.eq(p.getTwId());
				tc.userId.eq(i.getUserId());
				tc.userStoryId.ne(userStoryId);
				tc.setProjection(Projections.rowCount());
				Number num = (Number) tc.uniqueResult();
				if (num.intValue() > 0) {
					throw new BadRequestException("Non unique user id.");
				}
				String nid = m.getUserId();
				m.setUserId(i.getUserId());
				UxLogHelper.idChanged(m, session.getAccessLevel(), nid, i.getUserId());
			}
			if (i.isTeamIdSet()) {
				// Team and release ids are resolved with the numeric project id. A null id, or one
				// not found in the project, detaches them.
				m.setTeam(i.getTeamId() == null ? null : findScTeam(i.getTeamId(), projectId));
			}
			if (i.isReleaseIdSet()) {
				m.setRelease(i.getReleaseId() == null ? null : findScRelease(i.getReleaseId(), projectId));
			}
			// The story-map structure is read once and used both to validate the epic and to
			// decide on the story-map push after saving.
			short structure = StoryMapStructureHelper.getStoryMapStructure(p);
			if (i.isEpicIdSet()) {
				ScCard epic = (i.getEpicId() == null) ? null : findScCard(i.getEpicId(), projectId);
				// Because `&&` binds tighter than `||`, an epic is accepted when it is null, when
				// it is card type 3 and the structure is not 1, or when it is card type 2 and the
				// structure is 1. An unknown id finds null and so detaches the epic. A found card
				// of any other combination is ignored silently; for example, structure 1 with a
				// type 3 card changes nothing.
				if (epic == null || epic.getCardType() == 3 && structure != 1
					|| epic.getCardType() == 2 && structure == 1) {
					m.setEpic(epic);
				}
			}
			// Only a non-null id naming a sprint of this project moves the story, and backlog is
			// set true along with the sprint. A null `sprintId` never removes a story from its
			// sprint here.
			if (i.isSprintIdSet() && i.getSprintId() != null) {
				UxSprintCriteria sc = new UxSprintCriteria();
				sc.twProjectId.eq(p.getTwId());
				sc.sprintId.eq(i.getSprintId());
				UxSprint sprint = sc.uniqueUxSprint();
				if (sprint != null) {
					m.setBacklog(true);
					m.setSprint(sprint);
					UxLogHelper.addToSprint(m, session.getAccessLevel(), i.getSprintId());
				}
			}

			// Tag links are synced like team members. Existing links are indexed by `tagId`;
			// matched ids are kept, new ids create a link plus a log entry, and leftover links are
			// deleted and logged. A set null list removes every tag.
			if (i.isTagIdsSet()) {
				Map<Integer, UxUserStoryTag> taggings = new HashMap<>();
				for (UxUserStoryTag ust : m.tags.toArray()) {
					taggings.put(ust.getTagId(), ust);
				}
				Integer[] tagIds = i.getTagIds();
				if (tagIds == null) {
					tagIds = new Integer[0];
				}
				for (int tagId : tagIds) {
					UxUserStoryTag ust = taggings.remove(tagId);
					if (ust == null) {
						ust = UxUserStoryTagDAO.createUxUserStoryTag();
						ust.setTagId(tagId);
						m.tags.add(ust);
						UxLogHelper.addTag(m, session.getAccessLevel(), tagId);
					}
				}
				for (UxUserStoryTag ust : taggings.values()) {
					m.tags.remove(ust);
					UxUserStoryTagDAO.delete(ust);
					UxLogHelper.removeTag(m, session.getAccessLevel(), ust.getTagId());
				}
			}
			if (i.isFollowerIdsSet()) {

				// Follower edits need `checkAllowModify` with both flags true, and the check runs
				// whenever the list is set, even when it equals the stored followers.
				ScUserStoryResource.checkAllowModify(m, true, true);

				Map<Integer, UxFollower> followers = new HashMap<>();
				for (UxFollower ufollower : m.followers.toArray()) {
					followers.put(ufollower.getUserInfoId(), ufollower);
				}
				Integer[] followerIds = i.getFollowerIds();
				if (followerIds == null) {
					followerIds = new Integer[0];
				}
				// Followers are synced by `userInfoId` the same way as tags, but without log
				// entries. A set null list removes them all.
				for (int autorId : followerIds) {
					UxFollower ufollower = followers.remove(autorId);

					if (ufollower == null) {
						ufollower = UxFollowerDAO.createUxFollower();
						ufollower.setUserInfoId(autorId);
						m.followers.add(ufollower);
					}
				}
				for (UxFollower ufollower : followers.values()) {
					m.followers.remove(ufollower);
					UxFollowerDAO.delete(ufollower);
				}
			}

			// One stamp and one save cover every change applied above, so a thrown check earlier
			// in this method leaves nothing saved by this call.
			m.setModifiedAt(System.currentTimeMillis());
			UxUserStoryDAO.save(m);
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);

			// The story is pushed to story-map clients as card type 3 only for structures 1 and 2.
			// The plain user-story push below happens in every case.
			if (structure == 1 || structure == 2){
				ScClientController.instance().storyMapCardUpdated(p.getProjectId(), (short) 3,
						ScStoryMapResource.toDto(m), null);
			}
			ScClientController.instance().userStoryUpdated(projectId, ScUserStoryResource.toDto(m), null);
			return m;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * Resolves the caller's session from the context token and throws "Unauthorized" when there is
	 * none. With a non-null `requiredStatus`, a read-only session, or one whose
	 * `getSessionTimeout` value is below `requiredStatus`, is rejected with a message built from
	 * `EditionNames.nameOf(requiredStatus)`. Every mutation calls this with 7; no query calls it.
	 */
	private UserSession authorize(AuthContext auth, Integer requiredStatus) {
		UserSession session = ServerCommFacade.getInstance().findSessionById(auth.getToken());
		if (session == null) {
			throw new GraphQLException("Unauthorized");
		}

		if (requiredStatus != null) {
			if (session.isReadOnly() || session.getSessionTimeout() < requiredStatus) {
				throw new GraphQLException(EditionNames.nameOf(requiredStatus)
						+ " is required in order to edit/delete Agile related models.");
			}
		}

		return session;
	}

	/**
	 * The sprint team is found through its sprint's `twId`. Only the two process references can
	 * change, and only project sessions are notified.
	 */
	@GraphQLMutation(name = "updateScSprintTeam")
	public ScSprintTeam updateScSprintTeam(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "sprintTeamId") int sprintTeamId,
			@GraphQLArgument(name = "modifiedAt") long newModifiedAt, @GraphQLArgument(name = "input") ScSprintTeamInput i) {
		authorize(auth, 7);
		try {
			ScSprintTeamCriteria c = new ScSprintTeamCriteria();
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			UxSprintCriteria usc = c.createSprintCriteria();
			usc.twProjectId.eq(p.getTwId());
			c.sprintTeamId.eq(sprintTeamId);
			ScSprintTeam m = c.uniqueScSprintTeam();
			if (m == null) {
				return null;
			}
			if (newModifiedAt < m.getModifiedAt()) {
				throw new GraphQLException("Model out of sync.");
			}
			if (i.isProcessProcessIdSet()) {
				m.setProcessProcessId(i.getProcessProcessId());
			}
			if (i.isProcessTwProjectIdSet()) {
				m.setProcessTwProjectId(i.getProcessTwProjectId());
			}
			m.setModifiedAt(System.currentTimeMillis());
			ScSprintTeamDAO.save(m);
			int projectId = p.getProjectId();
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			return m;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * The member is scoped through its sprint team and that team's sprint. Only the role is
	 * editable, and a set null role is stored as given.
	 */
	@GraphQLMutation(name = "updateScSprintTeamMember")
	public ScSprintTeamMember updateScSprintTeamMember(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "sprintTeamMemberId") int sprintTeamMemberId,
			@GraphQLArgument(name = "modifiedAt") long newModifiedAt, @GraphQLArgument(name = "input") ScSprintTeamMemberInput i) {
		authorize(auth, 7);
		try {
			ScSprintTeamMemberCriteria c = new ScSprintTeamMemberCriteria();
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			ScSprintTeamCriteria stc = c.createSprintTeamCriteria();
			UxSprintCriteria sc = stc.createSprintCriteria();
			sc.twProjectId.eq(p.getTwId());
			c.sprintTeamMemberId.eq(sprintTeamMemberId);
			ScSprintTeamMember m = c.uniqueScSprintTeamMember();
			if (m == null) {
				return null;
			}
			if (newModifiedAt < m.getModifiedAt()) {
				throw new GraphQLException("Model out of sync.");
			}

			if (i.isRoleSet()) {
				m.setRole(i.getRole());
			}
			m.setModifiedAt(System.currentTimeMillis());
			ScSprintTeamMemberDAO.save(m);
			int projectId = p.getProjectId();
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);

			return m;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "createScCard")
	public ScCard createScCard(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "input") ScCardInput i) {
		authorize(auth, 7);
		// A missing card type is logged and answered with null before the project is even looked
		// up.
		if (i.getCardType() == null) {
			ErrorLogger.logError("Create card without type");
			return null;
		}
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();

			// Under story-map structure 1, a type 3 card is refused with a logged error and a null
			// result.
			if (StoryMapStructureHelper.getStoryMapStructure(p) == 1
					&& i.getCardType() == 3) {
				ErrorLogger.logError("Project exposed user story, cannot create epic.");
				return null;
			}

			int projectId = p.getProjectId();
			// Status comes from the input when set and non-null. Otherwise type 1 defaults to 1,
			// type 3 defaults to 3 without a parent or 0 with one, and any other type keeps 0.
			// Example: type 3 with `parentId` 12 and no status gets 0.
			int status = 0;
			if (i.isStatusSet() && i.getStatus() != null) {
				status = i.getStatus(); //take any provided status
			} else { //default status by card type
				switch (i.getCardType()) {
				case 1:
					status = 1;
					break;
				case 3:
					status = i.getParentId() == null ? 3 : 0;
					break;
				}
			}
			// `createCardImpl` builds and saves the card; the nulls fill the parameters this API
			// does not supply.
			return ScStoryMapResource.createCardImpl(projectId, i.getName(),
				i.getCardType(), status, i.getParentId(), i.getReleaseId(), null, i.getVpId(), i.getBaggageId(), null, null);
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}

	}

	@GraphQLMutation(name = "createScRelease")
	public ScRelease createScRelease(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "input") ScReleaseInput i) {
		// Creation is delegated to `createReleaseImpl`; this method adds only authorization and
		// project resolution.
		authorize(auth, 7);
		try {
			int projectId = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();
			return ScStoryMapResource.createReleaseImpl(projectId, i.getName(), i.getReleaseDate(), null, i.getVpId(),
				i.getBaggageId(), null);
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "createScTeam")
	public ScTeam createScTeam(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "input") ScTeamInput i) {
		// Team creation is delegated to `TeamService` with the numeric project id.
		authorize(auth, 7);
		try {
			int projectId = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();
			return TeamService.createTeam(projectId, i.getName(), i.getDescription(), i.getVpId(), i.getBaggageId());
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "createUxTag")
	public UxTag createUxTag(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "input") UxTagInput i) {
		authorize(auth, 7);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			int projectId = p.getProjectId();
			UxTag m = UxTagDAO.createUxTag();
			// The new tag id comes from the organization sequencer, not from the database.
			m.setTagId(OrganizationIdSequencer.getCurrent().nextUxTagId());
			m.setVpId(i.getVpId());
			m.setBaggageId(i.getBaggageId());
			m.setName(i.getName());
			m.setDescription(i.getDescription());
			// Input colors are used only when both are given. Otherwise one random index picks a
			// matching pair from the two color arrays, so `TAG_FOREGROUND_COLOR` must be at least
			// as long as `TAG_BACKGROUND_COLOR`.
			if (i.getBgColor() != null && i.getFgColor() != null) {
				m.setFgColor(i.getFgColor());
				m.setBgColor(i.getBgColor());
			} else {
				int idx = (int) (ScConstants.TAG_BACKGROUND_COLOR.length * Math.random());
				m.setFgColor(ScConstants.TAG_FOREGROUND_COLOR[idx]);
				m.setBgColor(ScConstants.TAG_BACKGROUND_COLOR[idx]);
			}
			// A null `inactive` defaults to false.
			m.setInactive(i.getInactive() == null ? false : i.getInactive());
			m.setModifiedAt(System.currentTimeMillis());
			m.setTwProjectId(p.getTwId());

			// A false result from `save` is turned into a `PersistentException` so the catch block
			// rolls the transaction back.
			if (!UxTagDAO.save(m)) {
				throw new PersistentException("Save UxTag failed.");
			}
			// In cloud or embedded mode, the project's disk usage grows by
			// `SizeFormatter.convert(4096)`. `deleteUxTag` subtracts the same 4096 base for the
			// tag, so a create followed by a delete nets to zero for the tag itself.
			if (InstanceConfig.isCloudOrEmbedded()) {
				long size = SizeFormatter.convert(4096L);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), p.getTwId(),
					size, true);
			}
			// The project is marked modified inside the transaction, before the commit, so a
			// failing commit leaves no separate notification behind.
			ScResource.projectModified(p.getTwId());
			t.commit();
			ScTagDTO[] tags = ScProjectResource.listTagsInteral(p.getTwId());
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			ScClientController.instance().projectTagsUpdated(projectId, tags, null);
			return m;
		} catch (PersistentException e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e1) {
					ErrorLogger.logException(e1);
				}
			}
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "createUxUserStoryStatus")
	public UxUserStoryStatus createUxUserStoryStatus(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "input") UxUserStoryStatusInput i) {
		authorize(auth, 7);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			int projectId = p.getProjectId();

			UxUserStoryStatusCriteria c = new UxUserStoryStatusCriteria();
			c.twProjectId.eq(p.getTwId());
			// One projection query returns the project's maximum `statusId` and maximum
			// `projectListIndex`, and the new status takes each plus one. Example: maxima 4 and 7
			// give `statusId` 5 and index 8. A null result leaves both at 1.
			c.setProjection(Projections.projectionList().add(Projections.max("statusId"))
				.add(Projections.max("projectListIndex")));
			Object resp = c.uniqueResult();
			short statusId = 1;
			short projectListIndex = 1;
			if (resp != null) {
				Object[] res = (Object[]) resp;
				statusId = (short) (((Number) res[0]).shortValue() + 1);
				projectListIndex = (short) (((Number) res[1]).intValue() + 1);
			}

			UxUserStoryStatus m = UxUserStoryStatusDAO.createUxUserStoryStatus();
			m.setVpId(i.getVpId());
			m.setBaggageId(i.getBaggageId());
			// The post-increments pass the current values to the setters; the incremented locals
			// are not read afterwards.
			m.setStatusId(statusId++);
			m.setProjectListIndex(projectListIndex++);
			m.setName(i.getName());
			m.setDescription(i.getDescription());
			if (i.getBgColor() != null && i.getFgColor() != null) {
				m.setFgColor(i.getFgColor());
				m.setBgColor(i.getBgColor());
			} else {
				int idx = (int) (ScConstants.TAG_BACKGROUND_COLOR.length * Math.random());
				m.setFgColor(ScConstants.TAG_FOREGROUND_COLOR[idx]);
				m.setBgColor(ScConstants.TAG_BACKGROUND_COLOR[idx]);
			}
			// Null boolean flags default to false, and colors follow the same both-or-random rule
			// as tag creation.
			m.setAllConfirmationsCompleted(i.getAllConfirmationsCompleted() == null ? false : i.getAllConfirmationsCompleted());
			m.setReadOnlyExceptConfirmations(i.getReadOnlyExceptConfirmations() == null ? false : i.getReadOnlyExceptConfirmations());
			m.setReadOnly(i.getReadOnly() == null ? false : i.getReadOnly());
			m.setModifiedAt(System.currentTimeMillis());
			m.setTwProjectId(p.getTwId());

			if (!UxUserStoryStatusDAO.save(m)) {
				throw new PersistentException("Save UxUserStoryStatus failed.");
			}
			if (InstanceConfig.isCloudOrEmbedded()) {
				long size = SizeFormatter.convert(4096L);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), p.getTwId(),
					size, true);
			}
			ScResource.projectModified(p.getTwId());
			t.commit();

			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);

			return m;
		} catch (PersistentException e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e1) {
					ErrorLogger.logException(e1);
				}
			}
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "createUxSprint")
	public UxSprint createUxSprint(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "input") UxSprintInput i) {
		authorize(auth, 7);
		try {
			int projectId = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();
			// Sprint creation, including any status handling, is left to `createSprintImpl`.
			return ScSprintResource.createSprintImpl(projectId, i.getName(), i.getStartDate(), i.getFinishDate(), i.getStatus(),
				i.getVpId(), i.getBaggageId(), null);
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "createUxUserStory")
	public UxUserStory createUxUserStory(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "input") UxUserStoryInput i) {
		UserSession session = authorize(auth, 7);
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			// The story is first created unclassified with only a name and ids. A null DTO ends
			// the call with null.
			ScUserStoryDTO userStory = ScProjectResource.createUnclassifiedUserStory(p.getProjectId(), i.getName(),
				i.getVpId(), i.getBaggageId(), null, session.getAccessLevel());
			if (userStory == null) {
				return null;
			}
			// All other input fields are then applied by `updateUxUserStory` with `modifiedAt` -1,
			// which skips the sync check. That call authorizes again, finds the project by its
			// `twId`, and, when the name is set, applies it a second time and writes a name-change
			// log entry.
			return updateUxUserStory(auth, p.getTwId(), userStory.getId(), -1, i);
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "createUxUserStoryConversation")
	public UxUserStoryConversation createUxUserStoryConversation(@GraphQLContext AuthContext auth,
			@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "input") UxUserStoryConversationInput i) {
		UserSession session = authorize(auth, 7);

		// Without a story id nothing is created; the error is logged and null is returned.
		if (i.getUserStoryId() == null) {
			ErrorLogger.logError("Create conversation missing user story id");
			return null;
		}
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();

			// A null indent defaults to 0. `createConversation` receives the numeric project id
			// and the session.
			UxUserStoryConversation conversation = ScUserStoryResource.createConversation(i.getUserStoryId(), i.getName(),
				(i.getIndent() == null ? 0 : i.getIndent()), null, i.getVpId(), i.getBaggageId(), null, p.getProjectId(), session);
			return conversation;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "createUxUserStoryConfirmation")
	public UxUserStoryConfirmation createUxUserStoryConfirmation(@GraphQLContext AuthContext auth,
			@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "input") UxUserStoryConfirmationInput i) {
		UserSession session = authorize(auth, 7);

		if (i.getUserStoryId() == null) {
			ErrorLogger.logError("Create confirmation missing user story id");
			return null;
		}
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();

			UxUserStoryConfirmation confirmation = ScUserStoryResource.createConfirmation(i.getUserStoryId(), i.getName(), null,
				i.getVpId(), i.getBaggageId(), null, p.getProjectId(), session);

			// The confirmed flag is saved separately after creation, and only when it is set and
			// non-null.
			if (i.isConfirmedSet() && i.getConfirmed() != null) {
				confirmation.setConfirmed(i.getConfirmed());
				UxUserStoryConfirmationDAO.save(confirmation);
			}
			UxConfirmationStepInput[] steps = i.getSteps();
			// Steps are added only when the input marks them set and sends at least one. Each step
			// gets a new sequenced id and index 100, 200 and so on, the same numbering
			// `updateUxUserStoryConfirmation` uses. The confirmation is saved once, after all
			// steps are attached.
			if (i.isStepsSet() && steps != null && steps.length > 0) {
				int idx = 100;
				for (int j = 0; j < steps.length; ++j) {
					UxConfirmationStep step = UxConfirmationStepDAO.createUxConfirmationStep();
					confirmation.steps.add(step);
					step.setStepId(OrganizationIdSequencer.getCurrent().nextStepId());
					step.setConfirmationListIndex(idx);
					idx += 100;
					step.setStep(steps[j].getStep());
					step.setExpectedResult(steps[j].getExpectedResult());
				}
				UxUserStoryConfirmationDAO.save(confirmation);
			}
			return confirmation;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "createScSprintTeam")
	public ScSprintTeam createScSprintTeam(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "input") ScSprintTeamInput i) {
		authorize(auth, 7);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			
			// The sprint is loaded by its `sprintId` alone, and the team below by `teamId` alone;
			// neither lookup adds a project filter.
			UxSprint sprint = UxSprintDAO.loadBySprintId(i.getSprintId());
			
			// A missing sprint or team rolls back and throws `GraphQLException`, which does not
			// pass through the catch block.
			if (sprint == null) {
				t.rollback();
				throw new GraphQLException("Sprint " + i.getSprintId() + " not found.");
			}

			ScTeamCriteria m = new ScTeamCriteria();
			m.teamId.eq(i.getTeamId());
			ScTeam team = m.uniqueScTeam();

			if (team == null) {
				t.rollback();
				throw new GraphQLException("Team " + i.getTeamId() + " not found.");
			}

			ScSprintTeam sprintTeam = ScSprintResource.createSprintTeam(sprint, team, i.getProcessProcessId(),
				i.getProcessTwProjectId(), i.getVpId(), i.getBaggageId());
			
			// Disk usage grows by `SizeFormatter.convert(1024)`, the same base figure
			// `deleteScSprintTeam` subtracts for each sprint team.
			if (InstanceConfig.isCloudOrEmbedded()) {
				long size = SizeFormatter.convert(1024L);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), p.getTwId(),
					size, true);
			}
			ScResource.projectModified(p.getTwId());
			t.commit();
			ProjectSessionRegistry.getInstance().notifyProjectModified(p.getProjectId());

			// After commit, a `ChangeNotifier` registered for this sprint under its `twProjectId`
			// and `vpId` receives CREATED with the new team. With no observer registered, nothing
			// is published.
			ChangeNotifier cn = SprintTeamChanges.observers.get(SprintTeamChanges.key(sprint.getTwProjectId(), sprint.getVpId()));
			if (cn != null) {
				cn.publish("CREATED", sprintTeam);
			}
			
			
			return sprintTeam;
		} catch (PersistentException e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e1) {
					ErrorLogger.logException(e1);
				}
			}
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "createScSprintTeamMember")
	public ScSprintTeamMember createScSprintTeamMember(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "input") ScSprintTeamMemberInput i) {
		authorize(auth, 7);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();

			ScSprintTeamCriteria m = new ScSprintTeamCriteria();
			m.sprintTeamId.eq(i.getSprintTeamId());
			ScSprintTeam team = m.uniqueScSprintTeam();

			if (team == null) {
				t.rollback();
				throw new GraphQLException("Sprint Team " + i.getSprintTeamId() + " not found.");
			}

			ScSprintTeamMember teamMember = ScSprintTeamMemberDAO.createScSprintTeamMember();
			// All ids are generated here: the member id comes from the organization sequencer, and
			// fresh `vpId` and `baggageId` values come from `IdGenerator`. The input does not
			// supply them.
			teamMember.setSprintTeamMemberId(OrganizationIdSequencer.getCurrent().nextSprintTeamMemberId());
			teamMember.setSprintTeam(team);
			teamMember.setUserInfoId(i.getUserInfoId());
			teamMember.setRole(i.getRole());
			teamMember.setVpId(IdGenerator.newId());
			teamMember.setBaggageId(IdGenerator.newId());
			teamMember.setModifiedAt(System.currentTimeMillis());

			ScSprintTeamMemberDAO.save(teamMember);

			// Adds 1024 before conversion, which `deleteScSprintTeamMember` later subtracts.
			if (InstanceConfig.isCloudOrEmbedded()) {
				long size = SizeFormatter.convert(1024L);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), p.getTwId(),
					size, true);
			}
			ScResource.projectModified(p.getTwId());
			t.commit();
			ProjectSessionRegistry.getInstance().notifyProjectModified(p.getProjectId());

			return teamMember;
		} catch (PersistentException e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e1) {
					ErrorLogger.logException(e1);
				}
			}
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "deleteScCard")
	public ScCard deleteScCard(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "cardId") int cardId) {
		authorize(auth, 7);
		try {
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();

			int projectId = p.getProjectId();
			// `deleteCardImpl` does the work and its result is returned. A `NotFoundException`
			// from it becomes a null answer rather than an error.
			return ScStoryMapResource.deleteCardImpl(cardId, p, null);
		} catch (NotFoundException ex) {
			return null;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "deleteScRelease")
	public ScRelease deleteScRelease(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "releaseId") int releaseId) {
		authorize(auth, 7);
		try {
			int projectId = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();
			// Release deletion is delegated; a missing release surfaces as `NotFoundException` and
			// yields null.
			return ScStoryMapResource.deleteReleaseImpl(projectId, releaseId, null);
		} catch (NotFoundException ex) {
			return null;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "deleteScTeam")
	public ScTeam deleteScTeam(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "teamId") int teamId) {
		authorize(auth, 7);
		try {
			int projectId = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();
			// The answer is null whether or not a team was removed, since `removeTeam`'s outcome
			// is not returned.
			TeamService.removeTeam(projectId, teamId);
			return null;
		} catch (NotFoundException ex) {
			return null;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "deleteUxTag")
	public UxTag deleteUxTag(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "tagId") int tagId) {
		authorize(auth, 7);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			long totalSize = 0;
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			int projectId = p.getProjectId();
			UxTagCriteria tc = new UxTagCriteria();
			tc.twProjectId.eq(p.getTwId());
			tc.tagId.eq(tagId);
			UxTag m = tc.uniqueUxTag();
			if (m == null) {
				t.rollback();
				return null;
			}

			// Every story link to the tag is deleted first, each subtracting 1024 from the running
			// total, and the tag itself then subtracts 4096. Example: 3 links give -3072 - 4096 =
			// -7168, converted by `SizeFormatter` and applied as a decrease.
			UxUserStoryTagCriteria c = new UxUserStoryTagCriteria();
			c.tagId.eq(tagId);
			UxUserStoryTag[] tags = c.listUxUserStoryTag();
			for (UxUserStoryTag ust : tags) {
				UxUserStoryTagDAO.delete(ust);
				totalSize -= 1024L;
			}

			// A false result from the tag delete rolls back the link deletions too, since they all
			// share this transaction.
			if (!UxTagDAO.delete(m)) {
				ErrorLogger.logError("Delete UxTag failed.");
				t.rollback();
				return null;
			}
			totalSize -= 4096L;
			// The log entry takes the project, id and name from the deleted tag object.
			UxLogHelper.tagDeleted(m.getTwProjectId(), tagId, m.getName());

			if (totalSize != 0 && InstanceConfig.isCloudOrEmbedded()) {
				long size = SizeFormatter.convert(totalSize);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), p.getTwId(),
					size, true);
			}
			ScResource.projectModified(p.getTwId());
			t.commit();
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			return m;
		} catch (PersistentException e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e1) {
					ErrorLogger.logException(e1);
				}
			}
			ErrorLogger.logException(e);
			return null;
		}

	}

	@GraphQLMutation(name = "deleteUxUserStoryStatus")
	public UxUserStoryStatus deleteUxUserStoryStatus(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "statusId") short statusId) {
		authorize(auth, 7);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			long totalSize = 0;
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			int projectId = p.getProjectId();
			// A status still used by any non-deleted story is refused: a positive row count rolls
			// back with a logged error. Stories flagged deleted do not block the delete.
			UxUserStoryCriteria sc = new UxUserStoryCriteria();
			sc.deleted.eq(false);
			sc.twProjectId.eq(p.getTwId());
			sc.status.eq(statusId);
			sc.setProjection(Projections.rowCount());
			Object rowCount = sc.uniqueResult();

			// The `instanceof` test means a null result, or one of another type, is treated as not
			// in use.
			if (rowCount instanceof Number) {
				if (((Number) rowCount).intValue() > 0) {
					ErrorLogger.logError("Status in use, delete failed.");
					t.rollback();
					return null;
				}
			}

			UxUserStoryStatusCriteria c = new UxUserStoryStatusCriteria();
			c.twProjectId.eq(p.getTwId());
			c.statusId.eq(statusId);
			UxUserStoryStatus m = c.uniqueUxUserStoryStatus();
			if (m == null) {
				t.rollback();
				return null;
			}

			if (!UxUserStoryStatusDAO.delete(m)) {
				ErrorLogger.logError("Delete UxUserStoryStatus failed.");
				t.rollback();
				return null;
			}
			totalSize -= 4096L;

			// The remaining statuses are counted after the delete, inside the same transaction.
			// Zero means the last one was removed, and the rollback undoes that delete.
			UxUserStoryStatusCriteria sconly = new UxUserStoryStatusCriteria();
			sconly.twProjectId.eq(p.getTwId());
			sconly.setProjection(Projections.rowCount());
			Number count = (Number) sconly.uniqueResult();
			if (count.intValue() == 0) {
				ErrorLogger.logError("Cannot delete all statuses.");
				t.rollback();
				return null;
			}

			if (totalSize != 0 && InstanceConfig.isCloudOrEmbedded()) {
				long size = SizeFormatter.convert(totalSize);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), p.getTwId(),
					size, true);
			}

			// The log entry and the modified mark are written only after both guards pass, still
			// before the commit.
			UxLogHelper.statusDeleted(p.getTwId(), statusId, m.getName());
			ScResource.projectModified(p.getTwId());
			t.commit();

			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			return m;
		} catch (PersistentException e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e1) {
					ErrorLogger.logException(e1);
				}
			}
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "deleteUxSprint")
	public UxSprint deleteUxSprint(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "sprintId") int sprintId) {
		authorize(auth, 7);
		try {
			int projectId = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();
			// Sprint deletion is delegated. A `NotFoundException` from it yields null, and a
			// `PersistentException` is logged.
			return ScSprintResource.deleteSprintImpl(projectId, sprintId, null);
		} catch (NotFoundException ex) {
			return null;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "deleteUxUserStory")
	public UxUserStory deleteUxUserStory(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "userStoryId") int userStoryId) {
		authorize(auth, 7);
		try {
			MergeSource p = ProjectLookup.findTarget(twProjectId, false);
			// Only this delete checks the lookup result for null before climbing to the parent
			// project.
			if (p == null) {
				return null;
			}
			int projectId = p.getParentProject().getProjectId();
			return ScUserStoryResource.deleteUserStoryImpl(userStoryId, projectId, null);
		} catch (NotFoundException ex) {
			return null;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "deleteUxUserStoryConversation")
	public UxUserStoryConversation deleteUxUserStoryConversation(@GraphQLContext AuthContext auth,
			@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "conversationId") int conversationId) {
		UserSession session = authorize(auth, 7);
		try {
			int projectId = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();
			// `deleteImpl` takes an array of ids; a one-element array is passed and its first
			// result is returned.
			return ScConversationResource.deleteImpl(new int[] { conversationId }, session, null)[0];
		} catch (NotFoundException ex) {
			return null;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "deleteUxUserStoryConfirmation")
	public UxUserStoryConfirmation deleteUxUserStoryConfirmation(@GraphQLContext AuthContext auth,
			@GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "confirmationId") int confirmationId) {
		UserSession session = authorize(auth, 7);
		try {
			int projectId = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();
			// Uses the batch delete with a single id in the same way as the conversation delete,
			// passing the caller's session.
			return ScConfirmationResource.deleteImpl(new int[] { confirmationId }, session, null)[0];
		} catch (NotFoundException ex) {
			return null;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "splitUxUserStory")
	public UxUserStory splitUxUserStory(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "userStoryId") int userStoryId) {
		UserSession session = authorize(auth, 7);
		try {
			int projectId = ProjectLookup.findTarget(twProjectId, false).getParentProject().getProjectId();
			// `splitUserStoryImpl` returns a user story id, which is then loaded and returned. The
			// split runs under the caller's access level.
			UxUserStory uStory = UxUserStoryDAO
				.loadByUserStoryId(ScUserStoryResource.splitUserStoryImpl(userStoryId, projectId, session.getAccessLevel(), null));
			return uStory;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "deleteScSprintTeam")
	public ScSprintTeam deleteScSprintTeam(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "sprintTeamId") int sprintTeamId) {
		authorize(auth, 7);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			long totalSize = 0;
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			int projectId = p.getProjectId();
			ScSprintTeamCriteria c = new ScSprintTeamCriteria();
			c.sprintTeamId.eq(sprintTeamId);
			ScSprintTeam m = c.uniqueScSprintTeam();
			if (m == null) {
				t.rollback();
				return null;
			}

			// Members are deleted and dissociated before the team, each subtracting 1024, and the
			// team adds another -1024. Example: 2 members give -3072.
			ScSprintTeamMemberCriteria stmc = new ScSprintTeamMemberCriteria();
			stmc.sprintTeamId.eq(m.getId());
			ScSprintTeamMember[] teamMembers = stmc.listScSprintTeamMember();
			for (ScSprintTeamMember teamMember : teamMembers) {
				ScSprintTeamMemberDAO.deleteAndDissociate(teamMember);
				totalSize -= 1024L;
			}
			
			// The sprint is captured before the delete because its `twProjectId` and `vpId` form
			// the observer key used after commit.
			UxSprint sprint = m.getSprint();

			if (!ScSprintTeamDAO.delete(m)) {
				ErrorLogger.logError("Delete ScSprintTeam failed.");
				t.rollback();
				return null;
				
			}
			totalSize -= 1024L;

			if (totalSize != 0 && InstanceConfig.isCloudOrEmbedded()) {
				long size = SizeFormatter.convert(totalSize);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), p.getTwId(),
					size, true);
			}
			ScResource.projectModified(p.getTwId());
			t.commit();
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			
			// Observers of that sprint receive DELETED with the removed team object, only after
			// the commit succeeds.
			ChangeNotifier cn = SprintTeamChanges.observers.get(SprintTeamChanges.key(sprint.getTwProjectId(), sprint.getVpId()));
			if (cn != null) {
				cn.publish("DELETED", m);
			}
			
			return m;
		} catch (PersistentException e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e1) {
					ErrorLogger.logException(e1);
				}
			}
			ErrorLogger.logException(e);
			return null;
		}
	}

	@GraphQLMutation(name = "deleteScSprintTeamMember")
	public ScSprintTeamMember deleteScSprintTeamMember(@GraphQLContext AuthContext auth, @GraphQLArgument(name = "twProjectId") String twProjectId,
			@GraphQLArgument(name = "sprintTeamMemberId") int sprintTeamMemberId) {
		authorize(auth, 7);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			long totalSize = 0;
			TWProject p = ProjectLookup.findTarget(twProjectId, false).getParentProject();
			int projectId = p.getProjectId();
			ScSprintTeamMemberCriteria c = new ScSprintTeamMemberCriteria();
			c.sprintTeamMemberId.eq(sprintTeamMemberId);
			ScSprintTeamMember m = c.uniqueScSprintTeamMember();

			if (m == null) {
				t.rollback();
				return null;
			}

			// A false result from `deleteAndDissociate` rolls back. On success, 1024 is subtracted
			// from disk usage, the same figure `createScSprintTeamMember` adds.
			if (!ScSprintTeamMemberDAO.deleteAndDissociate(m)) {
				ErrorLogger.logError("Delete ScSprintTeamMember failed.");
				t.rollback();
				return null;
			}
			totalSize -= 1024L;

			if (totalSize != 0 && InstanceConfig.isCloudOrEmbedded()) {
				long size = SizeFormatter.convert(totalSize);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), p.getTwId(),
					size, true);
			}
			ScResource.projectModified(p.getTwId());
			t.commit();
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			return m;
		} catch (PersistentException e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e1) {
					ErrorLogger.logException(e1);
				}
			}
			ErrorLogger.logException(e);
			return null;
		}
	}
}
